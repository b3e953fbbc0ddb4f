/*
 * Static creators for each function node kind, returned as FunctionNode. Variants with a string
 * argument preset that text in the first value node of the base, exponent or degree slot, while
 * the no-argument variants leave that slot empty for the user. The definite and indefinite
 * integrals differ only in whether limit holders are created, and fractions come from
 * FractionNode's own creators.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

public class FunctionNodeFactory {

    public static FunctionNode createAbs() {
        return new AbsNode();
    }

    public static FunctionNode createDerivative() {
        return new DerivativeNode();
    }

    public static FunctionNode createFraction() {
        return FractionNode.createOrdinary();
    }

    public static FunctionNode createMixedFraction() {
        return FractionNode.createMixed();
    }

    public static FunctionNode createDefiniteIntegral() {
        return new IntegralNode(true);
    }

    public static FunctionNode createIndefiniteIntegral() {
        return new IntegralNode(false);
    }

    public static FunctionNode createLog2() {
        return new LogNode("2");
    }

    public static FunctionNode createLog10() {
        return new LogNode("10");
    }

    public static FunctionNode createLogX() {
        return new LogNode();
    }

    public static FunctionNode createPowerX() {
        return new PowerNode();
    }

    public static FunctionNode createPower2() {
        return new PowerNode("2");
    }

    public static FunctionNode createPower3() {
        return new PowerNode("3");
    }

    public static FunctionNode createRootX() {
        return new RootNode();
    }

    public static FunctionNode createRoot3() {
        return new RootNode("3");
    }

    public static FunctionNode createSqrt() {
        return new SqrtNode();
    }
}
