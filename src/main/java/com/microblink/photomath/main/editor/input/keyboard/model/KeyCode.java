/*
 * Lists every key the editor keyboard can produce, grouped by comments into controls, digits,
 * operators, variables, constants, sheet helpers and subscripts. The enum is the element type of
 * the EnumSets in EnabledKeysConfig and the key of the EnumMap in KeyNodeMapper, so declaration
 * order sets their iteration order.
 */
package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * Enum of available keys in application. Used when determined what to type as response to user click.
 */
public enum KeyCode {
    // controls

    CONTROL_KEYBOARD_DOWN,
    CONTROL_NEW_LINE,
    CONTROL_MOVE_LEFT,
    CONTROL_MOVE_RIGHT,
    CONTROL_DELETE,

    // digits

    DIGIT_ONE,
    DIGIT_TWO,
    DIGIT_THREE,
    DIGIT_FOUR,
    DIGIT_FIVE,
    DIGIT_SIX,
    DIGIT_SEVEN,
    DIGIT_EIGHT,
    DIGIT_NINE,
    /**
     * DIGIT_ZERO follows DIGIT_NINE, so ordinal order is not numeric order.
     */
    DIGIT_ZERO,
    /**
     * The integer and natural-number presets blacklist DIGIT_DOT, so it stays disabled even when
     * its type is whitelisted.
     */
    DIGIT_DOT,

    // operators

    BASIC_INFIX_OPERATOR_PLUS,
    /**
     * allowIntegerOnly whitelists this key on its own, so a minus sign can be entered alongside
     * digits.
     */
    BASIC_INFIX_OPERATOR_MINUS,
    BASIC_INFIX_OPERATOR_MULTIPLY,
    BASIC_INFIX_OPERATOR_DIVIDE,
    BASIC_INFIX_OPERATOR_EQUALS,
    BASIC_INFIX_OPERATOR_LESS_THAN,
    BASIC_INFIX_OPERATOR_LESS_THAN_OR_EQUAL,
    BASIC_INFIX_OPERATOR_GREATER_THAN,
    BASIC_INFIX_OPERATOR_GREATER_THAN_OR_EQUAL,
    BASIC_INFIX_OPERATOR_FACTORIAL,
    BASIC_INFIX_OPERATOR_DEGREE,
    OPERATOR_LEFT_BRACKET,
    OPERATOR_RIGHT_BRACKET,
    OPERATOR_FRACTION,
    OPERATOR_FRACTION_MIXED,
    OPERATOR_POWER,
    OPERATOR_POWER_TWO,
    OPERATOR_POWER_THREE,
    OPERATOR_ROOT,
    OPERATOR_ROOT_TWO,
    OPERATOR_ROOT_THREE,

    /**
     * Of this group, only OPERATOR_ABS, OPERATOR_DERIVATIVE and both integral keys have nodes in
     * KeyNodeMapper. The trigonometric, hyperbolic, exponential and sign keys return null there.
     */
    OPERATOR_ABS,
    OPERATOR_COT,
    OPERATOR_TAN,
    OPERATOR_COS,
    OPERATOR_SIN,
    OPERATOR_DERIVATIVE,
    OPERATOR_INTEGRAL_INDEFINITE,
    OPERATOR_INTEGRAL_DEFINITE,
    OPERATOR_SINH,
    OPERATOR_COSH,
    OPERATOR_TANH,
    OPERATOR_COTH,
    OPERATOR_EXP,
    OPERATOR_SIGN,

    /**
     * OPERATOR_LN has no node in KeyNodeMapper, unlike the three other logarithm keys below. The
     * inverse, hyperbolic-inverse and reciprocal trigonometric keys that follow have none either.
     */
    OPERATOR_LN,
    OPERATOR_LOG10,
    OPERATOR_LOG2,
    OPERATOR_LOG,

    OPERATOR_ACOTH,
    OPERATOR_ATANH,
    OPERATOR_ACOSH,
    OPERATOR_ASINH,

    OPERATOR_ACOT,
    OPERATOR_ATAN,
    OPERATOR_ACOS,
    OPERATOR_ASIN,

    OPERATOR_SEC,
    OPERATOR_CSC,
    OPERATOR_ASEC,
    OPERATOR_ACSC,

    // primary keys

    // variables
    VARIABLE_X_LOW,
    VARIABLE_Y_LOW,
    VARIABLE_Z_LOW,

    CONSTANT_PI,
    CONSTANT_INFINITY,

    // helpers

    HELPER_ABC_SHEET,
    /**
     * allowVariableOnly whitelists HELPER_ABC_SHEET and HELPER_SHOW_SUBSCRIPT_SHEET, but not this
     * key.
     */
    HELPER_SHOW_SECONDARY_SHEET,
    HELPER_SHOW_SUBSCRIPT_SHEET,

    // secondary keys

    // alphabet

    VARIABLE_A_LOW,
    VARIABLE_B_LOW,
    VARIABLE_C_LOW,
    VARIABLE_D_LOW,
    /**
     * CONSTANT_E and CONSTANT_I sit in alphabetical position among the letter variables.
     */
    CONSTANT_E,
    VARIABLE_F_LOW,
    VARIABLE_G_LOW,
    VARIABLE_H_LOW,
    CONSTANT_I,
    VARIABLE_J_LOW,
    VARIABLE_K_LOW,
    VARIABLE_L_LOW,
    VARIABLE_M_LOW,
    VARIABLE_N_LOW,
    VARIABLE_O_LOW,
    VARIABLE_P_LOW,
    VARIABLE_Q_LOW,
    VARIABLE_R_LOW,
    VARIABLE_S_LOW,
    VARIABLE_T_LOW,
    VARIABLE_U_LOW,
    VARIABLE_V_LOW,
    VARIABLE_W_LOW,

    // subscript digits

    SUBSCRIPT_ZERO,
    SUBSCRIPT_ONE,
    SUBSCRIPT_TWO,
    SUBSCRIPT_THREE,
    SUBSCRIPT_FOUR,
    SUBSCRIPT_FIVE,
    SUBSCRIPT_SIX,
    SUBSCRIPT_SEVEN,
    SUBSCRIPT_EIGHT,
    SUBSCRIPT_NINE,

    // return helpers

    RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_SECONDARY,
    RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_ABC,
    RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT
}
