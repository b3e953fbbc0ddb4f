/*
 * Maps editor keys to prebuilt expression nodes, so a key press can be turned into the node it
 * inserts. The static block fills an EnumMap once, when the class is first loaded, with one node
 * per operator key, built by the function and infix node factories. Callers use hasNodeForKey to
 * ask whether a key has a node and getNodeForKey to fetch it. Keys with no entry, such as
 * OPERATOR_SIN or the digits, are not covered and yield null.
 */
package com.microblink.photomath.main.editor.common;

import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.function.FunctionNodeFactory;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator.InfixNodeFactory;

import java.util.EnumMap;
import java.util.Map;

/**
 * Map that describes relationship between keys and their nodes.
 */
public abstract class KeyNodeMapper {

    /**
     * Keyed by KeyCode through an EnumMap, so lookups index by the enum ordinal. Each value is a
     * single node instance created at class load, not a factory that builds a fresh node per call.
     */
    private static final Map<KeyCode, INode> NODE_FACTORY_MAP = new EnumMap<>(KeyCode.class);

    static {
        // Each put runs once during class initialisation, and the block registers 28 keys. If any
        // factory call throws, the class fails to initialise and every later use of KeyNodeMapper
        // fails.
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_FRACTION, FunctionNodeFactory.createFraction());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_FRACTION_MIXED, FunctionNodeFactory.createMixedFraction());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_POWER, FunctionNodeFactory.createPowerX());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_POWER_TWO, FunctionNodeFactory.createPower2());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_POWER_THREE, FunctionNodeFactory.createPower3());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_ROOT_TWO, FunctionNodeFactory.createSqrt());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_ROOT, FunctionNodeFactory.createRootX());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_ROOT_THREE, FunctionNodeFactory.createRoot3());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_PLUS, InfixNodeFactory.createPlus());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_MINUS, InfixNodeFactory.createMinus());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_MULTIPLY, InfixNodeFactory.createMultiply());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_DIVIDE, InfixNodeFactory.createDivide());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_EQUALS, InfixNodeFactory.createEquals());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_LEFT_BRACKET, InfixNodeFactory.createLeftBracket());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_RIGHT_BRACKET, InfixNodeFactory.createRightBracket());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_FACTORIAL, InfixNodeFactory.createFactorial());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_DEGREE, InfixNodeFactory.createDegree());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_LESS_THAN, InfixNodeFactory.createLT());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_LESS_THAN_OR_EQUAL, InfixNodeFactory.createLTE());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_GREATER_THAN, InfixNodeFactory.createGT());
        NODE_FACTORY_MAP.put(KeyCode.BASIC_INFIX_OPERATOR_GREATER_THAN_OR_EQUAL, InfixNodeFactory.createGTE());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_INTEGRAL_DEFINITE, FunctionNodeFactory.createDefiniteIntegral());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_INTEGRAL_INDEFINITE, FunctionNodeFactory.createIndefiniteIntegral());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_ABS, FunctionNodeFactory.createAbs());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_DERIVATIVE, FunctionNodeFactory.createDerivative());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_LOG2, FunctionNodeFactory.createLog2());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_LOG10, FunctionNodeFactory.createLog10());
        NODE_FACTORY_MAP.put(KeyCode.OPERATOR_LOG, FunctionNodeFactory.createLogX());
    }

    /**
     * Returns the stored node, the same object on every call, so a caller that modifies it changes
     * what later lookups see. Returns null for any key without an entry, and for a null key.
     */
    public static INode getNodeForKey(KeyCode keyCode) {
        return NODE_FACTORY_MAP.get(keyCode);
    }

    /**
     * Lets a caller tell a registered key from an unregistered one before asking for its node,
     * since getNodeForKey answers null for unregistered and null keys alike.
     */
    public static boolean hasNodeForKey(KeyCode keyCode) {
        return NODE_FACTORY_MAP.containsKey(keyCode);
    }

}
