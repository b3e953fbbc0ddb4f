/*
 * Builds two tables once, in a static block: one maps each key location to its codes, and one
 * holds display texts for codes whose text can't be derived from their names. Every public method
 * is a lookup over these two maps. row registers the cells of one row of one sheet, wrapping a
 * single code in a one-element array. A sheet's size is the largest column and row index found
 * among its registered locations. getKeyCodeText checks the text table first and otherwise derives
 * the text from the code's enum name and ordinal.
 */
package com.microblink.photomath.main.editor.input.keyboard.model;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.microblink.photomath.main.editor.input.keyboard.model.KeyCode.*;

/**
 * The key layout of every keyboard sheet. Each location holds its default code first and then the
 * alternatives its press preview offers; decor cells hold null.
 */
public final class KeyboardModel {

    /**
     * In insertion order, so the control row is built left to right.
     */
    private static final Map<KeyLocation, KeyCode[]> LOCATIONS = new LinkedHashMap<>();
    /**
     * Only codes listed here get a fixed text; the rest are derived in getKeyCodeText.
     */
    private static final Map<KeyCode, String> TEXTS = new EnumMap<>(KeyCode.class);

    static {
        KeyboardSheet sheet = KeyboardSheet.PRIMARY_SHEET;
        // The three sheet keys sit in columns 0, 1 and 2 of the bottom row, where the sheets'
        // reveal starts.
        row(sheet, 0, VARIABLE_X_LOW, DIGIT_SEVEN, DIGIT_EIGHT, DIGIT_NINE, BASIC_INFIX_OPERATOR_DIVIDE,
                alt(OPERATOR_FRACTION, OPERATOR_FRACTION_MIXED), alt(OPERATOR_POWER, OPERATOR_POWER_TWO, OPERATOR_POWER_THREE));
        row(sheet, 1, VARIABLE_Y_LOW, DIGIT_FOUR, DIGIT_FIVE, DIGIT_SIX, BASIC_INFIX_OPERATOR_MULTIPLY,
                alt(OPERATOR_ROOT_TWO, OPERATOR_ROOT, OPERATOR_ROOT_THREE), OPERATOR_LEFT_BRACKET);
        row(sheet, 2, VARIABLE_Z_LOW, DIGIT_ONE, DIGIT_TWO, DIGIT_THREE, BASIC_INFIX_OPERATOR_MINUS,
                alt(BASIC_INFIX_OPERATOR_EQUALS, BASIC_INFIX_OPERATOR_LESS_THAN, BASIC_INFIX_OPERATOR_LESS_THAN_OR_EQUAL,
                        BASIC_INFIX_OPERATOR_GREATER_THAN, BASIC_INFIX_OPERATOR_GREATER_THAN_OR_EQUAL), OPERATOR_RIGHT_BRACKET);
        row(sheet, 3, HELPER_SHOW_SECONDARY_SHEET, HELPER_ABC_SHEET, HELPER_SHOW_SUBSCRIPT_SHEET, DIGIT_ZERO, DIGIT_DOT,
                BASIC_INFIX_OPERATOR_PLUS, alt(CONSTANT_PI, CONSTANT_INFINITY));

        sheet = KeyboardSheet.SECONDARY_SHEET;
        row(sheet, 0, alt(OPERATOR_SIN, OPERATOR_ASIN, OPERATOR_SINH, OPERATOR_ASINH),
                alt(OPERATOR_COS, OPERATOR_ACOS, OPERATOR_COSH, OPERATOR_ACOSH),
                alt(OPERATOR_TAN, OPERATOR_ATAN, OPERATOR_TANH, OPERATOR_ATANH),
                alt(OPERATOR_COT, OPERATOR_ACOT, OPERATOR_COTH, OPERATOR_ACOTH),
                alt(OPERATOR_SEC, OPERATOR_ASEC), alt(OPERATOR_CSC, OPERATOR_ACSC), OPERATOR_ABS);
        row(sheet, 1, alt(OPERATOR_LOG, OPERATOR_LOG10, OPERATOR_LOG2), OPERATOR_LN, OPERATOR_EXP, OPERATOR_SIGN,
                OPERATOR_DERIVATIVE, alt(OPERATOR_INTEGRAL_INDEFINITE, OPERATOR_INTEGRAL_DEFINITE),
                BASIC_INFIX_OPERATOR_FACTORIAL);
        // The null cells are still registered locations, so the secondary sheet keeps its 7
        // columns in rows 2 and 3.
        row(sheet, 2, BASIC_INFIX_OPERATOR_DEGREE, null, null, null, null, null, null);
        row(sheet, 3, RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_SECONDARY, null, null, null, null, null, null);

        sheet = KeyboardSheet.ALPHABET_SHEET;
        row(sheet, 0, VARIABLE_A_LOW, VARIABLE_B_LOW, VARIABLE_C_LOW, VARIABLE_D_LOW, CONSTANT_E, VARIABLE_F_LOW, VARIABLE_G_LOW);
        row(sheet, 1, VARIABLE_H_LOW, CONSTANT_I, VARIABLE_J_LOW, VARIABLE_K_LOW, VARIABLE_L_LOW, VARIABLE_M_LOW, VARIABLE_N_LOW);
        row(sheet, 2, VARIABLE_O_LOW, VARIABLE_P_LOW, VARIABLE_Q_LOW, VARIABLE_R_LOW, VARIABLE_S_LOW, VARIABLE_T_LOW, VARIABLE_U_LOW);
        // The alphabet runs over rows 0 to 3, and e and i come in as CONSTANT_E and CONSTANT_I in
        // their alphabetical places.
        row(sheet, 3, RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_ABC, VARIABLE_V_LOW, VARIABLE_W_LOW, null, null, null, null);

        sheet = KeyboardSheet.SUBSCRIPT_SHEET;
        row(sheet, 0, SUBSCRIPT_SEVEN, SUBSCRIPT_EIGHT, SUBSCRIPT_NINE, null, null, null, null);
        row(sheet, 1, SUBSCRIPT_FOUR, SUBSCRIPT_FIVE, SUBSCRIPT_SIX, null, null, null, null);
        row(sheet, 2, SUBSCRIPT_ONE, SUBSCRIPT_TWO, SUBSCRIPT_THREE, null, null, null, null);
        row(sheet, 3, RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT, SUBSCRIPT_ZERO, null, null, null, null, null);

        // The control sheet has a single row of five keys, so its sizes come out as 5 columns and
        // 1 row.
        row(KeyboardSheet.CONTROL_SHEET, 0, CONTROL_KEYBOARD_DOWN, CONTROL_NEW_LINE, CONTROL_MOVE_LEFT,
                CONTROL_MOVE_RIGHT, CONTROL_DELETE);

        text(CONTROL_KEYBOARD_DOWN, "hide");
        text(CONTROL_NEW_LINE, "enter");
        // Arrows, the minus sign, math symbols and superscripts are written as Unicode escapes.
        text(CONTROL_MOVE_LEFT, "\u2190");
        text(CONTROL_MOVE_RIGHT, "\u2192");
        text(CONTROL_DELETE, "del");
        text(DIGIT_DOT, ".");
        text(BASIC_INFIX_OPERATOR_PLUS, "+");
        text(BASIC_INFIX_OPERATOR_MINUS, "\u2212");
        text(BASIC_INFIX_OPERATOR_MULTIPLY, "\u00D7");
        text(BASIC_INFIX_OPERATOR_DIVIDE, "\u00F7");
        text(BASIC_INFIX_OPERATOR_EQUALS, "=");
        text(BASIC_INFIX_OPERATOR_LESS_THAN, "<");
        text(BASIC_INFIX_OPERATOR_LESS_THAN_OR_EQUAL, "\u2264");
        text(BASIC_INFIX_OPERATOR_GREATER_THAN, ">");
        text(BASIC_INFIX_OPERATOR_GREATER_THAN_OR_EQUAL, "\u2265");
        text(BASIC_INFIX_OPERATOR_FACTORIAL, "!");
        text(BASIC_INFIX_OPERATOR_DEGREE, "\u00B0");
        text(OPERATOR_LEFT_BRACKET, "(");
        text(OPERATOR_RIGHT_BRACKET, ")");
        text(OPERATOR_FRACTION, "a/b");
        text(OPERATOR_FRACTION_MIXED, "a b/c");
        text(OPERATOR_POWER, "x^y");
        text(OPERATOR_POWER_TWO, "x\u00B2");
        text(OPERATOR_POWER_THREE, "x\u00B3");
        text(OPERATOR_ROOT, "\u207F\u221A");
        text(OPERATOR_ROOT_TWO, "\u221A");
        text(OPERATOR_ROOT_THREE, "\u221B");
        text(OPERATOR_ABS, "|x|");
        text(OPERATOR_DERIVATIVE, "d/dx");
        text(OPERATOR_INTEGRAL_INDEFINITE, "\u222B");
        text(OPERATOR_INTEGRAL_DEFINITE, "\u222Bab");
        text(CONSTANT_PI, "\u03C0");
        text(CONSTANT_INFINITY, "\u221E");
        text(HELPER_SHOW_SECONDARY_SHEET, "f(x)");
        text(HELPER_ABC_SHEET, "abc");
        text(HELPER_SHOW_SUBSCRIPT_SHEET, "x\u2081");
        text(RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_SECONDARY, "123");
        text(RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_ABC, "123");
        text(RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT, "abc");
    }

    private KeyboardModel() {
    }

    /**
     * A cell is a KeyCode, an array of codes (default first) or null for decor.
     */
    private static void row(KeyboardSheet sheet, int row, Object... cells) {
        // The row needs KeyboardColumn to have at least as many values as it has cells, and
        // KeyboardRow more values than its index; otherwise the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int column = 0; column < cells.length; column++) {
            // A null cell fails the instanceof test and, cast to an array, is stored as null. An
            // array made by alt is stored as it is, with its default first.
            KeyCode[] codes = cells[column] instanceof KeyCode ? new KeyCode[]{(KeyCode) cells[column]} : (KeyCode[]) cells[column];
            // If a location is put twice, the later codes replace the earlier ones but keep the
            // first insertion position.
            LOCATIONS.put(KeyLocation.create(KeyboardColumn.values()[column], KeyboardRow.values()[row], sheet), codes);
        }
    }

    private static KeyCode[] alt(KeyCode... codes) {
        // Varargs make this an array, which is how row tells a key with alternatives from a single
        // code.
        return codes;
    }

    private static void text(KeyCode keyCode, String text) {
        TEXTS.put(keyCode, text);
    }

    /**
     * The type is the prefix of the code's name; subscript digits count as variables. Null gives
     * null.
     */
    public static KeyType getKeyCodeType(KeyCode keyCode) {
        if (keyCode == null) {
            return null;
        }
        String name = keyCode.name();
        // Tested before the loop, so subscript digits never match a DIGIT-like prefix.
        if (name.startsWith("SUBSCRIPT_")) {
            return KeyType.VARIABLE;
        }
        for (KeyType type : KeyType.values()) {
            // The trailing underscore means the type name has to be a whole leading word of the
            // code's name; the first matching type in declaration order wins.
            if (name.startsWith(type.name() + "_")) {
                return type;
            }
        }
        return null;
    }

    /**
     * The text a key shows and, for digits, variables and constants, the text it types. Named
     * functions give their lowercase name.
     */
    public static String getKeyCodeText(KeyCode keyCode) {
        // Fixed texts win over every derived one, so DIGIT_DOT gives "." before the digit
        // arithmetic is reached.
        String text = TEXTS.get(keyCode);
        if (text != null) {
            return text;
        }
        String name = keyCode.name();
        if (name.startsWith("SUBSCRIPT_")) {
            // The character is the subscript zero U+2080 moved by the code's distance from
            // SUBSCRIPT_ZERO, so a code three places after it gives U+2083, subscript three.
            return String.valueOf((char) ('\u2080' + keyCode.ordinal() - SUBSCRIPT_ZERO.ordinal()));
        }
        switch (getKeyCodeType(keyCode)) {
            case DIGIT:
                // DIGIT_ZERO follows DIGIT_NINE.
                return String.valueOf((keyCode.ordinal() - DIGIT_ONE.ordinal() + 1) % 10);
            case VARIABLE:
                // Only the single letter after the prefix is kept, so VARIABLE_X_LOW gives "x".
                return name.substring("VARIABLE_".length(), "VARIABLE_".length() + 1).toLowerCase(Locale.US);
            default:
                // Everything after the first underscore is lowercased, so OPERATOR_LN gives "ln"
                // and OPERATOR_LOG10 gives "log10".
                return name.substring(name.indexOf('_') + 1).toLowerCase(Locale.US);
        }
    }

    public static KeyCode[] getKeyCodesForLocation(KeyLocation keyLocation) {
        // Gives null both for decor cells and for locations that were never registered; otherwise
        // it returns the stored array itself.
        return LOCATIONS.get(keyLocation);
    }

    public static KeyType getKeyLocationType(KeyLocation keyLocation) {
        // The location's type is the type of its default code.
        return getKeyCodeType(keyLocation.getDefaultKeyCode());
    }

    public static int getSheetColumnCount(KeyboardSheet sheet) {
        // A sheet with no registered locations counts 0 columns; the primary sheet, with 7 cells
        // in each row, counts 7.
        int count = 0;
        for (KeyLocation location : LOCATIONS.keySet()) {
            if (location.getSheet() == sheet) {
                count = Math.max(count, location.getColumnIdx() + 1);
            }
        }
        return count;
    }

    public static int getSheetRowCount(KeyboardSheet sheet) {
        // Counted the same way from row indexes, so the primary, secondary, alphabet and subscript
        // sheets each give 4.
        int count = 0;
        for (KeyLocation location : LOCATIONS.keySet()) {
            if (location.getSheet() == sheet) {
                count = Math.max(count, location.getRowIdx() + 1);
            }
        }
        return count;
    }

    public static Set<Map.Entry<KeyLocation, KeyCode[]>> getKeyLocationsEntrySet() {
        // The set follows insertion order, so the sheets and their rows come back in the order the
        // static block registered them.
        return LOCATIONS.entrySet();
    }
}
