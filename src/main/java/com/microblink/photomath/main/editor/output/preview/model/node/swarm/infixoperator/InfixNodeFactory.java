/*
 * Builds fresh operator nodes for the expression preview. Textual operators become
 * TextualInfixNode objects holding their symbol and two flags: the first says whether a value is
 * required before the operator, the second whether one is required after it. Brackets get their
 * own node classes.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

public abstract class InfixNodeFactory {

    /**
     * Plus and minus pass false for the preceding flag. ValueNode.isRequired therefore does not
     * mark an empty first slot before them as required.
     */
    public static InfixNode createPlus() {
        return new TextualInfixNode("+", false, true);
    }

    public static InfixNode createMinus() {
        return new TextualInfixNode("-", false, true);
    }

    public static InfixNode createMultiply() {
        return new TextualInfixNode("\u00D7", true, true);
    }

    public static InfixNode createDivide() {
        return new TextualInfixNode("\u00F7", true, true);
    }

    public static InfixNode createEquals() {
        return new TextualInfixNode("=", true, true);
    }

    /**
     * Factorial and degree need a value before them and none after.
     */
    public static InfixNode createFactorial() {
        return new TextualInfixNode("!", true, false);
    }

    public static InfixNode createDegree() {
        return new TextualInfixNode("\u00B0", true, false);
    }

    public static InfixNode createLT() {
        return new TextualInfixNode("<", true, true);
    }

    public static InfixNode createLTE() {
        return new TextualInfixNode("\u2264", true, true);
    }

    public static InfixNode createGT() {
        return new TextualInfixNode(">", true, true);
    }

    public static InfixNode createGTE() {
        return new TextualInfixNode("\u2265", true, true);
    }

    public static InfixNode createRightBracket() {
        return new RightBracketNode();
    }

    public static InfixNode createLeftBracket() {
        return new LeftBracketNode();
    }

}
