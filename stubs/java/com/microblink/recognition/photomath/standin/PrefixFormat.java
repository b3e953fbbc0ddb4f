/*
 * Stand-in for the native solver library libPhotomath: reads and writes the prefix text form of
 * solver trees and writes their LaTeX form.
 */
package com.microblink.recognition.photomath.standin;

import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Prefix form such as {@code add(const(1);mul(var(x);const(2)))}: a lowercase name, then the
 * children separated by ';' in parentheses. The leaves const and var hold their text instead.
 */
final class PrefixFormat {

    private static final String TYPE_PREFIX = "PHOTOMATH_SOLVER_";
    private static final String TYPE_SUFFIX = "_NODE";
    private static final String CONSTANT_PATTERN = "[0-9]+(\\.[0-9]+)?";
    private static final String VARIABLE_PATTERN = "[^();\\s]+";
    /** Names that differ from the lowercase middle part of their type's enum name. */
    private static final Map<String, PhotoMathSolverNodeType> SPECIAL_NAMES = new LinkedHashMap<>();
    /** LaTeX written between the children of infix operations. */
    private static final Map<PhotoMathSolverNodeType, String> LATEX_SEPARATORS = new EnumMap<>(PhotoMathSolverNodeType.class);

    static {
        SPECIAL_NAMES.put("const", PhotoMathSolverNodeType.PHOTOMATH_SOLVER_CONSTANT_NODE);
        SPECIAL_NAMES.put("var", PhotoMathSolverNodeType.PHOTOMATH_SOLVER_VARIABLE_NODE);
        SPECIAL_NAMES.put("pow", PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POWER_NODE);
        SPECIAL_NAMES.put("neg", PhotoMathSolverNodeType.PHOTOMATH_SOLVER_NEGATIVE_NODE);
        SPECIAL_NAMES.put("pos", PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POSITIVE_NODE);
        LATEX_SEPARATORS.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ADD_NODE, "+");
        LATEX_SEPARATORS.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_SUB_NODE, "-");
        LATEX_SEPARATORS.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_MUL_NODE, "\\cdot ");
        LATEX_SEPARATORS.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DIV_NODE, "\\div ");
        LATEX_SEPARATORS.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_EQUALS_NODE, "=");
    }

    private final String mText;
    private int mPos = 0;

    private PrefixFormat(String text) {
        mText = text;
    }

    /**
     * @return the tree of the whole text, or null if the text is not in the prefix form
     */
    static PhotoMathSolverNode parse(String text) {
        if (text == null) {
            return null;
        }
        PrefixFormat parser = new PrefixFormat(text);
        PhotoMathSolverNode node = parser.readNode();
        return node != null && parser.mPos == text.length() ? node : null;
    }

    static String print(PhotoMathSolverNode node) {
        StringBuilder out = new StringBuilder();
        appendPrefix(out, node);
        return out.toString();
    }

    static String latex(PhotoMathSolverNode node) {
        StringBuilder out = new StringBuilder();
        appendLatex(out, node);
        return out.toString();
    }

    /**
     * @return the node type of a prefix name, or null if there is none
     */
    static PhotoMathSolverNodeType typeOf(String name) {
        PhotoMathSolverNodeType special = SPECIAL_NAMES.get(name);
        if (special != null) {
            return special;
        }
        PhotoMathSolverNodeType type = typeOfShortName(name.toUpperCase(Locale.ROOT));
        // "constant(...)" and the like must not reach the types that have their own names.
        return SPECIAL_NAMES.containsValue(type) ? null : type;
    }

    static String nameOf(PhotoMathSolverNodeType type) {
        for (Map.Entry<String, PhotoMathSolverNodeType> entry : SPECIAL_NAMES.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return shortName(type).toLowerCase(Locale.ROOT);
    }

    /**
     * @return the middle part of the enum name, e.g. ADD for PHOTOMATH_SOLVER_ADD_NODE
     */
    static String shortName(PhotoMathSolverNodeType type) {
        String name = type.name();
        return name.substring(TYPE_PREFIX.length(), name.length() - TYPE_SUFFIX.length());
    }

    static PhotoMathSolverNodeType typeOfShortName(String shortName) {
        try {
            return PhotoMathSolverNodeType.valueOf(TYPE_PREFIX + shortName + TYPE_SUFFIX);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private PhotoMathSolverNode readNode() {
        int start = mPos;
        while (mPos < mText.length() && isNameChar(mText.charAt(mPos))) {
            mPos++;
        }
        String name = mText.substring(start, mPos);
        PhotoMathSolverNodeType type = name.isEmpty() ? null : typeOf(name);
        if (type == null || !skip('(')) {
            return null;
        }
        if (type == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_CONSTANT_NODE
                || type == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_VARIABLE_NODE) {
            int end = mText.indexOf(')', mPos);
            String value = end < 0 ? "" : mText.substring(mPos, end);
            mPos = end + 1;
            String pattern = type == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_CONSTANT_NODE ? CONSTANT_PATTERN : VARIABLE_PATTERN;
            return value.matches(pattern) ? new PhotoMathSolverNode(type, new PhotoMathSolverNode[0], value) : null;
        }
        List<PhotoMathSolverNode> children = new ArrayList<>();
        if (!skip(')')) {
            do {
                PhotoMathSolverNode child = readNode();
                if (child == null) {
                    return null;
                }
                children.add(child);
            } while (skip(';'));
            if (!skip(')')) {
                return null;
            }
        }
        return new PhotoMathSolverNode(type, children.toArray(new PhotoMathSolverNode[children.size()]), null);
    }

    private boolean skip(char c) {
        if (mPos < mText.length() && mText.charAt(mPos) == c) {
            mPos++;
            return true;
        }
        return false;
    }

    private static boolean isNameChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_';
    }

    private static void appendPrefix(StringBuilder out, PhotoMathSolverNode node) {
        out.append(nameOf(node.getType())).append('(');
        PhotoMathSolverNode[] children = node.getChildren();
        if (children == null || children.length == 0) {
            out.append(node.getValue() == null ? "" : node.getValue());
        } else {
            for (int i = 0; i < children.length; i++) {
                if (i > 0) {
                    out.append(';');
                }
                appendPrefix(out, children[i]);
            }
        }
        out.append(')');
    }

    private static void appendLatex(StringBuilder out, PhotoMathSolverNode node) {
        PhotoMathSolverNode[] children = node.getChildren();
        String separator = LATEX_SEPARATORS.get(node.getType());
        if (children == null || children.length == 0) {
            out.append(node.getValue());
        } else if (separator != null) {
            appendLatexList(out, children, separator);
        } else if (node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_FRAC_NODE) {
            out.append("\\frac{");
            appendLatexList(out, children, "}{");
            out.append('}');
        } else if (node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POWER_NODE) {
            appendLatexList(out, children, "^{");
            out.append('}');
        } else if (node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_NEGATIVE_NODE
                || node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POSITIVE_NODE) {
            out.append(node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_NEGATIVE_NODE ? '-' : '+');
            appendLatexList(out, children, "");
        } else {
            String name = node.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_BRACKET_NODE ? ""
                    : "\\operatorname{" + nameOf(node.getType()) + "}";
            out.append(name).append("\\left(");
            appendLatexList(out, children, ",");
            out.append("\\right)");
        }
    }

    private static void appendLatexList(StringBuilder out, PhotoMathSolverNode[] nodes, String separator) {
        for (int i = 0; i < nodes.length; i++) {
            if (i > 0) {
                out.append(separator);
            }
            appendLatex(out, nodes[i]);
        }
    }
}
