/*
 * Stand-in for the native solver library libPhotomath: converts plain infix text to the prefix
 * form.
 */
package com.microblink.recognition.photomath.standin;

/**
 * Recursive descent over numbers, single letters, + - * / ^ ( ) = and spaces. Precedence from
 * lowest: =, then + -, then * /, then unary minus, then ^ (right-associative).
 */
final class InfixConverter {

    private static final int END = -1;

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
        String left = converter.readSum();
        if (left != null && converter.peek() == '=') {
            converter.mPos++;
            String right = converter.readSum();
            left = right == null ? null : "equals(" + left + ";" + right + ")";
        }
        return left != null && converter.peek() == END ? left : null;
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
        while (left != null && (peek() == '*' || peek() == '/')) {
            String name = mText.charAt(mPos++) == '*' ? "mul" : "frac";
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
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            mPos++;
            return "var(" + (char) c + ")";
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

    private void skipDigits() {
        while (mPos < mText.length() && isDigit(mText.charAt(mPos))) {
            mPos++;
        }
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
