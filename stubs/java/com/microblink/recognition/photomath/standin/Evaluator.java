/*
 * Stand-in for the native solver library libPhotomath: evaluates a numeric prefix tree with exact
 * rationals, one operation per step, and builds the solver result from the steps.
 */
package com.microblink.recognition.photomath.standin;

import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepChange;
import com.microblink.results.photomath.PhotoMathSolverStepChangeSet;
import com.microblink.results.photomath.PhotoMathSolverStepDescription;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A value is const(n), frac(const(a);const(b)) in lowest terms with b > 1, or neg of one of these.
 * Each step replaces the leftmost-innermost operation whose operands are all values by its value.
 */
final class Evaluator {

    private static final PhotoMathSolverNodeType CONSTANT = PhotoMathSolverNodeType.PHOTOMATH_SOLVER_CONSTANT_NODE;
    private static final PhotoMathSolverNodeType FRAC = PhotoMathSolverNodeType.PHOTOMATH_SOLVER_FRAC_NODE;
    private static final PhotoMathSolverNodeType NEGATIVE = PhotoMathSolverNodeType.PHOTOMATH_SOLVER_NEGATIVE_NODE;
    private static final PhotoMathSolverNodeType EQUALS = PhotoMathSolverNodeType.PHOTOMATH_SOLVER_EQUALS_NODE;
    private static final String INTEGER_PATTERN = "[0-9]+";
    /** Number of operands of each type worked out; negative for at least that many. */
    private static final Map<PhotoMathSolverNodeType, Integer> ARITY = new EnumMap<>(PhotoMathSolverNodeType.class);

    static {
        ARITY.put(CONSTANT, 0);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ADD_NODE, -2);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_MUL_NODE, -2);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_SUB_NODE, 2);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DIV_NODE, 2);
        ARITY.put(FRAC, 2);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POWER_NODE, 2);
        ARITY.put(EQUALS, 2);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_BRACKET_NODE, 1);
        ARITY.put(NEGATIVE, 1);
        ARITY.put(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_POSITIVE_NODE, 1);
    }

    /**
     * @return the result with one sub-result, or null if the tree is not a numeric expression or
     * divides by zero
     */
    static PhotoMathSolverResult solve(PhotoMathSolverNode problem) {
        if (!isSupported(problem, true)) {
            return null;
        }
        List<PhotoMathSolverStep> steps = new ArrayList<>();
        PhotoMathSolverNode tree = problem;
        PhotoMathSolverNode target = findOperation(tree);
        while (target != null) {
            Operation operation = apply(target);
            if (operation == null) {
                return null;
            }
            PhotoMathSolverNode after = replace(tree, target, operation.mReplacement);
            PhotoMathSolverStepDescription description = new PhotoMathSolverStepDescription(operation.mType,
                    new PhotoMathSolverNode[]{target}, 0, new String[0], operation.mMsg);
            steps.add(new PhotoMathSolverStep(change(tree, target), change(after, operation.mValue), description,
                    new PhotoMathSolverStep[0]));
            tree = after;
            target = findOperation(tree);
        }

        PhotoMathSolverStep[] operations = steps.toArray(new PhotoMathSolverStep[steps.size()]);
        PhotoMathSolverMultiStep[] multiSteps = new PhotoMathSolverMultiStep[operations.length];
        for (int i = 0; i < operations.length; i++) {
            multiSteps[i] = new PhotoMathSolverMultiStep(new PhotoMathSolverStep[]{operations[i]},
                    operations[i].getLeft(), operations[i].getRight(), new PhotoMathSolverMultiStep[0]);
        }
        PhotoMathSolverStepChange left = new PhotoMathSolverStepChange(problem, new PhotoMathSolverStepChangeSet[0]);
        PhotoMathSolverStepChange right = new PhotoMathSolverStepChange(tree, new PhotoMathSolverStepChangeSet[0]);
        PhotoMathSolverStepDescription description = new PhotoMathSolverStepDescription("evaluate",
                new PhotoMathSolverNode[]{problem}, 0, new String[0], "Evaluate the expression");
        PhotoMathSolverStep step = new PhotoMathSolverStep(left, right, description, operations);
        PhotoMathSolverMultiStep multiStep = new PhotoMathSolverMultiStep(operations.clone(), left, right, multiSteps);
        PhotoMathSolverSubResult[] results = new PhotoMathSolverSubResult[]{
                new PhotoMathSolverSubResult(step, multiStep, PrefixFormat.print(problem), PrefixFormat.print(tree))};
        String latex = PrefixFormat.latex(tree);
        return new PhotoMathSolverResult(results, true, ResultSerializer.serialize(results, true, latex), latex);
    }

    /**
     * @return false if the tree holds anything but numeric operations with the right number of
     * operands (equals only at the top)
     */
    private static boolean isSupported(PhotoMathSolverNode node, boolean atTop) {
        Integer arity = ARITY.get(node.getType());
        int count = node.getChildren().length;
        if (arity == null || (arity < 0 ? count < -arity : count != arity) || (node.getType() == EQUALS && !atTop)) {
            return false;
        }
        for (PhotoMathSolverNode child : node.getChildren()) {
            if (!isSupported(child, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the first node in post-order that is not a value (all its operands are then values),
     * or null when only values, and an equals over them, are left
     */
    private static PhotoMathSolverNode findOperation(PhotoMathSolverNode node) {
        if (valueOf(node) != null) {
            return null;
        }
        for (PhotoMathSolverNode child : node.getChildren()) {
            PhotoMathSolverNode found = findOperation(child);
            if (found != null) {
                return found;
            }
        }
        return node.getType() == EQUALS ? null : node;
    }

    /**
     * @return the number a value node stands for, or null if the node is not a value
     */
    private static Rational valueOf(PhotoMathSolverNode node) {
        PhotoMathSolverNode[] children = node.getChildren();
        if (node.getType() == CONSTANT) {
            BigDecimal decimal = new BigDecimal(node.getValue());
            return Rational.of(decimal.unscaledValue(), BigInteger.TEN.pow(decimal.scale()));
        } else if (node.getType() == FRAC && isInteger(children[0]) && isInteger(children[1])) {
            BigInteger numerator = new BigInteger(children[0].getValue());
            BigInteger denominator = new BigInteger(children[1].getValue());
            boolean lowest = denominator.compareTo(BigInteger.ONE) > 0 && numerator.gcd(denominator).equals(BigInteger.ONE);
            return lowest ? Rational.of(numerator, denominator) : null;
        } else if (node.getType() == NEGATIVE) {
            Rational value = valueOf(children[0]);
            return value != null && value.mNumerator.signum() > 0 ? value.negate() : null;
        }
        return null;
    }

    private static boolean isInteger(PhotoMathSolverNode node) {
        return node.getType() == CONSTANT && node.getValue().matches(INTEGER_PATTERN);
    }

    /**
     * Works out one operation whose operands are all values.
     *
     * @return the operation, or null on division by zero or a power that is not worked out
     */
    private static Operation apply(PhotoMathSolverNode target) {
        PhotoMathSolverNode[] children = target.getChildren();
        Rational first = valueOf(children[0]);
        Rational second = children.length > 1 ? valueOf(children[1]) : null;
        switch (target.getType()) {
            case PHOTOMATH_SOLVER_ADD_NODE:
                return fold(target, first.add(second), "add", "Add the numbers");
            case PHOTOMATH_SOLVER_MUL_NODE:
                return fold(target, first.multiply(second), "mul", "Multiply the numbers");
            case PHOTOMATH_SOLVER_SUB_NODE:
                return new Operation(valueNode(first.add(second.negate())), "sub", "Subtract the numbers");
            case PHOTOMATH_SOLVER_DIV_NODE:
            case PHOTOMATH_SOLVER_FRAC_NODE:
                if (second.mNumerator.signum() == 0) {
                    return null;
                }
                Rational quotient = first.multiply(Rational.of(second.mDenominator, second.mNumerator));
                if (isInteger(children[0]) && isInteger(children[1]) && target.getType() == FRAC) {
                    return new Operation(valueNode(quotient), "reduce_fraction", "Reduce the fraction");
                }
                String type = target.getType() == FRAC ? "frac" : "div";
                return new Operation(valueNode(quotient), type, "Divide the numbers");
            case PHOTOMATH_SOLVER_POWER_NODE:
                Rational power = second.mDenominator.equals(BigInteger.ONE) ? first.pow(second.mNumerator) : null;
                return power == null ? null : new Operation(valueNode(power), "pow", "Calculate the power");
            case PHOTOMATH_SOLVER_BRACKET_NODE:
                return new Operation(copy(children[0]), "remove_bracket", "Remove the brackets");
            case PHOTOMATH_SOLVER_POSITIVE_NODE:
                return new Operation(copy(children[0]), "pos", "Remove the plus sign");
            case PHOTOMATH_SOLVER_NEGATIVE_NODE:
                return new Operation(valueNode(first.negate()), "neg", "Simplify the signs");
            default:
                return null;
        }
    }

    /**
     * Combines the first two operands of an add or mul; with more operands the node stays, one
     * operand shorter.
     */
    private static Operation fold(PhotoMathSolverNode target, Rational value, String type, String msg) {
        PhotoMathSolverNode[] children = target.getChildren();
        Operation operation = new Operation(valueNode(value), type, msg);
        if (children.length > 2) {
            PhotoMathSolverNode[] rest = new PhotoMathSolverNode[children.length - 1];
            rest[0] = operation.mValue;
            System.arraycopy(children, 2, rest, 1, children.length - 2);
            operation.mReplacement = new PhotoMathSolverNode(target.getType(), rest, null);
        }
        return operation;
    }

    private static PhotoMathSolverNode valueNode(Rational value) {
        if (value.mNumerator.signum() < 0) {
            return new PhotoMathSolverNode(NEGATIVE, new PhotoMathSolverNode[]{valueNode(value.negate())}, null);
        }
        PhotoMathSolverNode numerator = new PhotoMathSolverNode(CONSTANT, new PhotoMathSolverNode[0], value.mNumerator.toString());
        if (value.mDenominator.equals(BigInteger.ONE)) {
            return numerator;
        }
        PhotoMathSolverNode denominator = new PhotoMathSolverNode(CONSTANT, new PhotoMathSolverNode[0], value.mDenominator.toString());
        return new PhotoMathSolverNode(FRAC, new PhotoMathSolverNode[]{numerator, denominator}, null);
    }

    /**
     * @return a new tree equal to the given one
     */
    private static PhotoMathSolverNode copy(PhotoMathSolverNode node) {
        return PrefixFormat.parse(PrefixFormat.print(node));
    }

    /**
     * @return the tree with target replaced; only the nodes on the path to target are new
     */
    private static PhotoMathSolverNode replace(PhotoMathSolverNode node, PhotoMathSolverNode target, PhotoMathSolverNode replacement) {
        if (node == target) {
            return replacement;
        }
        PhotoMathSolverNode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            PhotoMathSolverNode child = replace(children[i], target, replacement);
            if (child != children[i]) {
                PhotoMathSolverNode[] newChildren = children.clone();
                newChildren[i] = child;
                return new PhotoMathSolverNode(node.getType(), newChildren, node.getValue());
            }
        }
        return node;
    }

    /**
     * @return the tree with one change set: root and all of its descendants
     */
    private static PhotoMathSolverStepChange change(PhotoMathSolverNode tree, PhotoMathSolverNode root) {
        Set<PhotoMathSolverNode> nodes = new HashSet<>();
        addSubtree(nodes, root);
        return new PhotoMathSolverStepChange(tree, new PhotoMathSolverStepChangeSet[]{new PhotoMathSolverStepChangeSet(root, nodes)});
    }

    private static void addSubtree(Set<PhotoMathSolverNode> nodes, PhotoMathSolverNode node) {
        nodes.add(node);
        for (PhotoMathSolverNode child : node.getChildren()) {
            addSubtree(nodes, child);
        }
    }

    /** One worked-out operation: what replaces the operated node, and the value it computed. */
    private static final class Operation {
        private final PhotoMathSolverNode mValue;
        private PhotoMathSolverNode mReplacement;
        private final String mType;
        private final String mMsg;

        Operation(PhotoMathSolverNode value, String type, String msg) {
            mValue = value;
            mReplacement = value;
            mType = type;
            mMsg = msg;
        }
    }

    /** Exact fraction in lowest terms with a positive denominator. */
    private static final class Rational {
        private final BigInteger mNumerator;
        private final BigInteger mDenominator;

        private Rational(BigInteger numerator, BigInteger denominator) {
            mNumerator = numerator;
            mDenominator = denominator;
        }

        /** The denominator must not be zero. */
        static Rational of(BigInteger numerator, BigInteger denominator) {
            BigInteger gcd = numerator.gcd(denominator);
            if (denominator.signum() < 0) {
                gcd = gcd.negate();
            }
            return new Rational(numerator.divide(gcd), denominator.divide(gcd));
        }

        Rational add(Rational other) {
            return of(mNumerator.multiply(other.mDenominator).add(other.mNumerator.multiply(mDenominator)),
                    mDenominator.multiply(other.mDenominator));
        }

        Rational multiply(Rational other) {
            return of(mNumerator.multiply(other.mNumerator), mDenominator.multiply(other.mDenominator));
        }

        Rational negate() {
            return new Rational(mNumerator.negate(), mDenominator);
        }

        /**
         * @return this to an integer power (0^0 is 1), or null for 0 to a negative power
         */
        Rational pow(BigInteger exponent) {
            if (mNumerator.signum() == 0) {
                return exponent.signum() < 0 ? null : exponent.signum() == 0 ? of(BigInteger.ONE, BigInteger.ONE) : this;
            }
            int e = exponent.abs().intValueExact();
            Rational power = new Rational(mNumerator.pow(e), mDenominator.pow(e));
            return exponent.signum() < 0 ? of(power.mDenominator, power.mNumerator) : power;
        }
    }
}
