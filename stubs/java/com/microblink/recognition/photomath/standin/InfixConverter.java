/*
 * Stand-in for the native solver library libPhotomath: converts plain infix text, and the text the
 * editor writes, to the prefix form.
 */
package com.microblink.recognition.photomath.standin;

/**
 * Recursive descent over numbers, single letters, + - * / ^ ( ) = and spaces. Precedence from
 * lowest: = (or a comparison), then + -, then * / (or the editor's signs), then unary minus, then ^
 * (right-associative). The editor's form adds {...} groups and name(a,b) calls, as in
 * frac({1},{2}), which keep their name.
 */
final class InfixConverter {

    private static final int END = -1;
    private static final String RELATIONS = "=<>\u2264\u2265";
    private static final String[] RELATION_NAMES = {"equals", "lt", "gt", "lte", "gte"};

    private final String mText;
    private int mPos = 0;

    private InfixConverter(String text) {
        mText = text;
    }

    /**
     * @return the prefix form, or null if the text cannot be parsed
     */
    static String convert(String infix) {
        if (infix == null) {
            return null;
        }
        InfixConverter converter = new InfixConverter(infix);
        String left = converter.readRelation();
        return left != null && converter.peek() == END ? left : null;
    }

    private String readRelation() {
        String left = readSum();
        int relation = peek() == END ? -1 : RELATIONS.indexOf(peek());
        if (left != null && relation >= 0) {
            mPos++;
            String right = readSum();
            left = right == null ? null : RELATION_NAMES[relation] + "(" + left + ";" + right + ")";
        }
        return left;
    }

    /**
     * Skips spaces and returns the next character without consuming it, or END.
     */
    private int peek() {
        while (mPos < mText.length() && mText.charAt(mPos) == ' ') {
            mPos++;
        }
        return mPos < mText.length() ? mText.charAt(mPos) : END;
    }

    private String readSum() {
        String left = readProduct();
        while (left != null && (peek() == '+' || peek() == '-')) {
            String name = mText.charAt(mPos++) == '+' ? "add" : "sub";
            String right = readProduct();
            left = right == null ? null : name + "(" + left + ";" + right + ")";
        }
        return left;
    }

    private String readProduct() {
        String left = readUnary();
        while (left != null && (peek() == '*' || peek() == '/' || peek() == '\u00D7' || peek() == '\u00F7')) {
            char sign = mText.charAt(mPos++);
            String name = sign == '*' || sign == '\u00D7' ? "mul" : sign == '/' ? "frac" : "div";
            String right = readUnary();
            left = right == null ? null : name + "(" + left + ";" + right + ")";
        }
        return left;
    }

    private String readUnary() {
        int c = peek();
        if (c == '-' || c == '+') {
            mPos++;
            String operand = readUnary();
            return operand == null ? null : (c == '-' ? "neg(" : "pos(") + operand + ")";
        }
        return readPower();
    }

    private String readPower() {
        String base = readPrimary();
        if (base == null || peek() != '^') {
            return base;
        }
        mPos++;
        String exponent = readUnary();
        return exponent == null ? null : "pow(" + base + ";" + exponent + ")";
    }

    private String readPrimary() {
        int c = peek();
        if (c == '(') {
            mPos++;
            String inner = readSum();
            if (inner == null || peek() != ')') {
                return null;
            }
            mPos++;
            return "bracket(" + inner + ")";
        }
        if (c == '{') {
            mPos++;
            String inner = readSum();
            if (inner == null || peek() != '}') {
                return null;
            }
            mPos++;
            return inner;
        }
        if (isLetter(c)) {
            int start = mPos;
            while (mPos < mText.length() && isLetter(mText.charAt(mPos))) {
                mPos++;
            }
            return mPos - start == 1 ? "var(" + (char) c + ")" : readCall(mText.substring(start, mPos));
        }
        int start = mPos;
        skipDigits();
        if (mPos == start) {
            return null;
        }
        if (mPos + 1 < mText.length() && mText.charAt(mPos) == '.' && isDigit(mText.charAt(mPos + 1))) {
            mPos++;
            skipDigits();
        }
        return "const(" + mText.substring(start, mPos) + ")";
    }

    /**
     * Reads the arguments of name(a,b,...) after the name.
     */
    private String readCall(String name) {
        if (peek() != '(') {
            return null;
        }
        StringBuilder call = new StringBuilder(name);
        char separator = '(';
        do {
            // Skips the '(' or ','.
            mPos++;
            String argument = readRelation();
            if (argument == null) {
                return null;
            }
            call.append(separator).append(argument);
            separator = ';';
        } while (peek() == ',');
        if (peek() != ')') {
            return null;
        }
        mPos++;
        return call.append(')').toString();
    }

    private static boolean isLetter(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private void skipDigits() {
        while (mPos < mText.length() && isDigit(mText.charAt(mPos))) {
            mPos++;
        }
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
