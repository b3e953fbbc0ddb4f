/*
 * Converts a PhotoMathSolverNode tree from the solver into a tree of EqNode layout objects and
 * measures its root, so the result is ready to draw. Each build overload stores its highlight
 * input in a field and recurses. Children are converted first, then mapNode chooses the EqNode
 * shape for the node's type. While mapNode runs, per-node highlight state sits in the
 * package-visible fields mHighlighted, mReduction and mHighlightedColor. The builder passes itself
 * to every node it creates, and the OPERATOR and FUNCTION types set here are what EqStyle.getColor
 * uses to choose colors. The builder is stateful across calls, so one instance should build one
 * tree at a time.
 */
package com.microblink.photomath.common.view.eq;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.steps.view.util.NodeColor;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class EqTreeBuilder {

    /**
     * Package-visible per-node state. mHighlighted and mReduction are set only around a mapNode
     * call and reset right after it. mHighlightedColor is never reset, so it keeps the last
     * matched color.
     */
    EqStyle mStyle;
    Context mContext;

    boolean mHighlighted;
    boolean mReduction;
    int mHighlightedColor;
    private Set<PhotoMathSolverNode> mHighlightedNodes;

    private List<NodeColor> mNodeColors;
    private boolean mContains;

    public EqTreeBuilder(Context context, EqStyle style) {
        mContext = context;
        mStyle = style;
    }

    /**
     * Returns null when root is null and skips measuring. nodesToHighlight is queried for every
     * node, so it must be non-null whenever root is non-null.
     */
    public EqNode build(PhotoMathSolverNode root, Set<PhotoMathSolverNode> nodesToHighlight) {
        mHighlightedNodes = nodesToHighlight;

        EqNode rootNode = null;

        if (root != null) {
            rootNode = createNode(root);
            rootNode.measure();
        }

        return rootNode;
    }

    /**
     * Steps variant. Each NodeColor gives a set of changed nodes and a color index. mNodeColors
     * must be non-null when root is non-null, because every node loops over it.
     */
    public EqNode build(PhotoMathSolverNode root, List<NodeColor> highlightNodesList) {
        mNodeColors = highlightNodesList;

        EqNode rootNode = null;

        if (root != null) {
            rootNode = createNodeSteps(root);
            rootNode.measure();
        }

        return rootNode;
    }

    /**
     * Builds a single drawable leaf from a resource id and measures it. No solver tree and no
     * highlight state are involved.
     */
    public EqNode build(@DrawableRes int svgRes) {
        EqNode node = drawable(svgRes);
        node.measure();
        return node;
    }

    /**
     * Children are converted before this node's flag is set. Each recursive call resets
     * mHighlighted to false after its own mapNode, so setting the flag first would let a child
     * clear it before this node is mapped.
     */
    private EqNode createNode(PhotoMathSolverNode solverNode) {
        List<EqNode> children = Collections.emptyList();

        PhotoMathSolverNode[] solverChildren = solverNode.getChildren();
        if (solverChildren != null && solverChildren.length > 0) {
            children = new ArrayList<>();
            for (PhotoMathSolverNode c : solverChildren) {
                children.add(createNode(c));
            }
        }

        mHighlighted = mHighlightedNodes.contains(solverNode);
        EqNode treeNode = mapNode(solverNode, children);
        mHighlighted = false;

        return treeNode;
    }

    /**
     * The first NodeColor whose change set contains this node wins and supplies the color index.
     * If none matches, the last iteration leaves mHighlighted false, and an empty list leaves it
     * false from the previous reset. mReduction is looked up only when that NodeColor has
     * mIsFracRed set.
     */
    private EqNode createNodeSteps(PhotoMathSolverNode solverNode) {
        List<EqNode> children = Collections.emptyList();

        PhotoMathSolverNode[] solverChildren = solverNode.getChildren();
        if (solverChildren != null && solverChildren.length > 0) {
            children = new ArrayList<>();
            for (PhotoMathSolverNode c : solverChildren) {
                children.add(createNodeSteps(c));
            }
        }

        for (NodeColor nodeColor : mNodeColors) {
            mContains = false;
            mHighlighted = nodeColor.change.contains(solverNode);
            if (!mHighlighted) {
                continue;
            }
            mHighlightedColor = nodeColor.color;

            if (nodeColor.mIsFracRed) {
                mReduction = nodeColor.mReductionRoots.contains(solverNode);
            }
            break;
        }

        EqNode treeNode = mapNode(solverNode, children);
        mHighlighted = false;
        mReduction = false;

        return treeNode;
    }

    /**
     * A childN variable is null when the node has fewer than N+1 children. Types that read more
     * children than the solver supplied therefore hand null to the EqNode constructors.
     */
    private EqNode mapNode(PhotoMathSolverNode solverNode, List<EqNode> children) {
        PhotoMathSolverNodeType solverNodeType = solverNode.getType();

        EqNode child0 = children.size() > 0 ? children.get(0) : null;
        EqNode child1 = children.size() > 1 ? children.get(1) : null;
        EqNode child2 = children.size() > 2 ? children.get(2) : null;
        EqNode child3 = children.size() > 3 ? children.get(3) : null;

        EqNode node;

        switch (solverNodeType) {
            case PHOTOMATH_SOLVER_VARIABLE_NODE:
                if (solverNode.getValue().equals("\u211d")
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // below KitKat the real numbers symbol is shown as a drawable
                    node = new DrawableEqNode(this, mContext.getResources().getDrawable(R.drawable.ic_real_numbers_white));
                } else {
                    node = value(solverNode.getValue()).type(EqNode.Type.VARIABLE);
                }

                break;
            // Constants and variables both become value nodes. Only variables are tagged VARIABLE,
            // and the real-numbers variable takes the drawable path below KitKat.
            case PHOTOMATH_SOLVER_CONSTANT_NODE:
                node = value(solverNode.getValue());
                break;
            // Boolean results use string resources rather than fixed text, so they follow the
            // app's resource language.
            case PHOTOMATH_SOLVER_TRUE_NODE:
                node = value(R.string.step_boolean_true);
                break;
            case PHOTOMATH_SOLVER_FALSE_NODE:
                node = value(R.string.step_boolean_not_true);
                break;

            case PHOTOMATH_SOLVER_NEGATIVE_NODE:
                node = inline(op("−"), child0);
                break;
            case PHOTOMATH_SOLVER_POSITIVE_NODE:
                node = inline(op("+"), child0);
                break;
            case PHOTOMATH_SOLVER_ADD_SUB_NODE:
                node = binop(child0, "±", child1);
                break;
            case PHOTOMATH_SOLVER_ADD_SUB_SIGN_NODE:
                node = inline(op("±"), child0);
                break;
            case PHOTOMATH_SOLVER_EQUALS_NODE:
                node = binop(child0, "=", child1);
                break;
            case PHOTOMATH_SOLVER_LT_NODE:
                node = binop(child0, "<", child1);
                break;
            case PHOTOMATH_SOLVER_LTE_NODE:
                node = binop(child0, "≤", child1);
                break;
            case PHOTOMATH_SOLVER_GT_NODE:
                node = binop(child0, ">", child1);
                break;
            case PHOTOMATH_SOLVER_GTE_NODE:
                node = binop(child0, "≥", child1);
                break;

            case PHOTOMATH_SOLVER_SIN_NODE:
                node = function("sin", child0);
                break;
            case PHOTOMATH_SOLVER_COS_NODE:
                node = function("cos", child0);
                break;
            case PHOTOMATH_SOLVER_TAN_NODE:
                node = function("tan", child0);
                break;
            case PHOTOMATH_SOLVER_COT_NODE:
                node = function("cot", child0);
                break;
            case PHOTOMATH_SOLVER_COSH_NODE:
                node = function("cosh", child0);
                break;
            case PHOTOMATH_SOLVER_SINH_NODE:
                node = function("sinh", child0);
                break;
            case PHOTOMATH_SOLVER_TANH_NODE:
                node = function("tanh", child0);
                break;
            case PHOTOMATH_SOLVER_COTH_NODE:
                node = function("coth", child0);
                break;
            case PHOTOMATH_SOLVER_ASIN_NODE:
                node = function("arcsin", child0);
                break;
            case PHOTOMATH_SOLVER_ACOS_NODE:
                node = function("arccos", child0);
                break;
            case PHOTOMATH_SOLVER_ATAN_NODE:
                node = function("arctan", child0);
                break;
            case PHOTOMATH_SOLVER_ACOT_NODE:
                node = function("arccot", child0);
                break;
            case PHOTOMATH_SOLVER_ACOSH_NODE:
                node = function("acosh", child0);
                break;
            case PHOTOMATH_SOLVER_ASINH_NODE:
                node = function("asinh", child0);
                break;
            case PHOTOMATH_SOLVER_ATANH_NODE:
                node = function("arctanh", child0);
                break;
            case PHOTOMATH_SOLVER_ACOTH_NODE:
                node = function("arccoth", child0);
                break;
            case PHOTOMATH_SOLVER_SEC_NODE:
                node = function("sec", child0);
                break;
            case PHOTOMATH_SOLVER_CSC_NODE:
                node = function("csc", child0);
                break;
            case PHOTOMATH_SOLVER_ASEC_NODE:
                node = function("asec", child0);
                break;
            case PHOTOMATH_SOLVER_ACSC_NODE:
                node = function("acsc", child0);
                break;

            case PHOTOMATH_SOLVER_EXP_NODE:
                node = function("exp", child0);
                break;
            case PHOTOMATH_SOLVER_LN_NODE:
                node = function("ln", child0);
                break;

            // Implicit multiplication places the factors side by side with half the usual spacing,
            // while explicit × and ÷ use 0.8 of the spacing.
            case PHOTOMATH_SOLVER_MUL_IMPLICIT_NODE:
                node = inline(child0, child1).scaleSpacing(0.5f);
                break;
            case PHOTOMATH_SOLVER_ADD_NODE:
                node = binop(child0, "+", child1);
                break;
            case PHOTOMATH_SOLVER_SUB_NODE:
                node = binop(child0, "−", child1);
                break;
            case PHOTOMATH_SOLVER_MUL_NODE:
                node = binop(child0, "×", child1).scaleSpacing(0.8f);
                break;
            case PHOTOMATH_SOLVER_DIV_NODE:
                node = binop(child0, "÷", child1).scaleSpacing(0.8f);
                break;
            // A fraction stacks child0 over child1 with line enabled. The mixed fraction below
            // puts child0, the whole part, to the left of such a stack built from child1 over
            // child2.
            case PHOTOMATH_SOLVER_FRAC_NODE:
                node = new VerticalEqNode(this, child0, child1).line(true);
                break;
            case PHOTOMATH_SOLVER_MIXED_FRAC_NODE:
                node = inline(child0, new VerticalEqNode(this, child1, child2).line(true)).scaleSpacing(0.5f);
                break;
            case PHOTOMATH_SOLVER_LOG10_NODE:
                node = function("log", child0);
                break;
            // Logarithm with an explicit base: the text "log", then child0 in a subscript node,
            // then child1 in brackets.
            case PHOTOMATH_SOLVER_LOG_NODE:
                node = inline(
                        func("log"),
                        sub(child0),
                        brackets(child1)
                );
                break;
            case PHOTOMATH_SOLVER_ROOT2_NODE:
                node = new SqrtEqNode(this, child0);
                break;
            case PHOTOMATH_SOLVER_POWER_NODE:
                node = new PowEqNode(this, child0, child1);
                break;
            case PHOTOMATH_SOLVER_ROOT_NODE:
                node = new RootEqNode(this, child0, child1);
                break;
            // The indefinite integral passes null bounds. child0 is the integrand and child1 the
            // differential variable.
            case PHOTOMATH_SOLVER_INTEGRAL_NODE:
                node = integral(null, null, child0, child1);
                break;
            case PHOTOMATH_SOLVER_FACTORIAL_NODE:
                node = inline(child0, op("!")).scaleSpacing(0.5f);
                break;
            case PHOTOMATH_SOLVER_ABS_NODE:
                node = new AbsEqNode(this, child0);
                break;
            case PHOTOMATH_SOLVER_BRACKET_NODE:
                node = brackets(child0);
                break;

            // Sets, unions, intersections, lists and ordered tuples all use join, so each needs at
            // least one child.
            case PHOTOMATH_SOLVER_SET_NODE:
                node = brackets(join(children, op(","))).style(BracketsEqNode.Style.CURLY);
                break;
            case PHOTOMATH_SOLVER_UNION_NODE:
                node = join(children, op("∪"));
                break;
            case PHOTOMATH_SOLVER_INTERSECTION_NODE:
                node = join(children, op("∩"));
                break;
            // Interval ends map to bracket styles: an open end is ANGLE and a closed end is
            // SQUARE. The two-argument style gives the left and then the right end.
            case PHOTOMATH_SOLVER_OPEN_OPEN_INTERVAL_NODE:
                node = brackets(binop(child0, ",", child1)).style(BracketsEqNode.Style.ANGLE);
                break;
            case PHOTOMATH_SOLVER_OPEN_CLOSED_INTERVAL_NODE:
                node = brackets(binop(child0, ",", child1)).style(BracketsEqNode.Style.ANGLE, BracketsEqNode.Style.SQUARE);
                break;
            case PHOTOMATH_SOLVER_CLOSED_CLOSED_INTERVAL_NODE:
                node = brackets(binop(child0, ",", child1)).style(BracketsEqNode.Style.SQUARE);
                break;
            case PHOTOMATH_SOLVER_CLOSED_OPEN_INTERVAL_NODE:
                node = brackets(binop(child0, ",", child1)).style(BracketsEqNode.Style.SQUARE, BracketsEqNode.Style.ANGLE);
                break;

            case PHOTOMATH_SOLVER_ELEM_OF_NODE:
                node = binop(child0, "∈", child1);
                break;
            case PHOTOMATH_SOLVER_ELEM_NOT_OF_NODE:
                node = binop(child0, "∉", child1);
                break;

            case PHOTOMATH_SOLVER_NOT_EQUALS_NODE:
                node = binop(child0, "≠", child1);
                break;
            case PHOTOMATH_SOLVER_DIFF_NODE:
                node = binop(child0, "\\", child1);
                break;
            // The derivative is drawn as "d" over "d" followed by child0, and then child1 in
            // brackets.
            case PHOTOMATH_SOLVER_DERIVATION_NODE:
                node = inline(
                        new VerticalEqNode(this, value("d"), inline(value("d"), child0)).line(true),
                        brackets(child1)
                );
                break;
            case PHOTOMATH_SOLVER_LIST_NODE:
                node = join(children, op(","));
                break;
            // A system stacks its children left-aligned inside brackets, with CURLY on the first
            // side and null on the second.
            case PHOTOMATH_SOLVER_SYSTEM_NODE:
                node = brackets(vertical(children).alignLeft()).style(BracketsEqNode.Style.CURLY, null);
                break;
            case PHOTOMATH_SOLVER_DEFINITE_INTEGRAL_NODE:
                node = integral(child0, child1, child2, child3);
                break;
            case PHOTOMATH_SOLVER_VERTICAL_LIST_NODE:
                node = vertical(children).alignLeft();
                break;
            case PHOTOMATH_SOLVER_ORDER_NODE:
                node = brackets(join(children, op(",")));
                break;
            case PHOTOMATH_SOLVER_DEGREE_NODE:
                node = inline(child0, value("°")).scaleSpacing(0.5f);
                break;
            case PHOTOMATH_SOLVER_EQUALS_SIGN_NODE:
                node = inline(op("="), child0);
                break;
            case PHOTOMATH_SOLVER_APPROX_SIGN_NODE:
                node = inline(op("≈"), child0);
                break;

            // DET2, DET3 and DET4 share one node class that receives the type, while DET3S has its
            // own class.
            case PHOTOMATH_SOLVER_DET2_NODE:
                node = new DeterminantEqNode(this, children, PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DET2_NODE);
                break;
            case PHOTOMATH_SOLVER_DET3_NODE:
                node = new DeterminantEqNode(this, children, PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DET3_NODE);
                break;
            case PHOTOMATH_SOLVER_DET3S_NODE:
                node = new Determinant3sEqNode(this, children, PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DET3S_NODE);
                break;
            case PHOTOMATH_SOLVER_DET4_NODE:
                node = new DeterminantEqNode(this, children, PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DET4_NODE);
                break;
            case PHOTOMATH_SOLVER_MAT_ROWG_NODE:
                node = new RowGEqNode(this, children);
                break;
            case PHOTOMATH_SOLVER_MAT_NODE:
                node = brackets(new MatrixEqNode(this, children, PhotoMathSolverNodeType.PHOTOMATH_SOLVER_MAT_NODE)).style(BracketsEqNode.Style.SQUARE);
                break;

            case PHOTOMATH_SOLVER_INTEGRAL_RIGHT_DASH_NODE:
                node = new DashEqNode(this, child0, child1, child2);
                break;

            // Unsupported types log an error and render as a "?" value node, so the rest of the
            // tree still builds.
            default:
                Log.e(this, solverNodeType + " not yet supported!");
                new UnsupportedOperationException("EqTreeBuilder: " + solverNodeType + " not yet supported!");
                node = value("?");
        }

        return node;
    }

    private SubEqNode sub(EqNode child) {
        return new SubEqNode(this, child);
    }

    private InlineEqNode function(String funcName, EqNode child) {
        return inline(
                func(funcName),
                brackets(child)
        );
    }

    private InlineEqNode binop(EqNode child0, String operator, EqNode child1) {
        return inline(
                child0,
                op(operator),
                child1
        );
    }

    /**
     * When diffChild is present, the integrand is followed by "d" plus the variable at half
     * spacing. For example, integrand x and variable x give "x dx" under the integral sign.
     * Otherwise the integrand stands alone.
     */
    private IntegralEqNode integral(EqNode startChild, EqNode endChild, EqNode intChild, EqNode diffChild) {
        EqNode diffNode = diffChild != null
                ? inline(intChild, inline(value("d"), diffChild).scaleSpacing(0.5f))
                : intChild;

        return new IntegralEqNode(this, startChild, endChild, diffNode);
    }

    /**
     * A list of n nodes becomes an array of 2n−1 entries with the separator between each pair: for
     * three nodes a, b, c the array is a, sep, b, sep, c. The same separator instance fills every
     * gap. The list must be non-empty, because an empty list gives a negative array size and
     * throws.
     */
    private InlineEqNode join(List<EqNode> list, EqNode join) {
        EqNode[] children = new EqNode[list.size() * 2 - 1];
        children[0] = list.get(0);

        for (int i = 1; i < list.size(); i++) {
            children[i * 2 - 1] = join;
            children[i * 2] = list.get(i);
        }

        return inline(
                children
        );
    }

    private InlineEqNode inline(EqNode... children) {
        return new InlineEqNode(this, children);
    }

    private InlineEqNode inline(List<EqNode> children) {
        return new InlineEqNode(this, children);
    }

    /**
     * Appends the separator to every child except the last. The check compares against the last
     * element by reference, so if the last instance also appears earlier, that earlier occurrence
     * gets no separator. An empty list throws on get(-1).
     */
    private VerticalEqNode verticalList(List<EqNode> list, EqNode separator) {
        List<EqNode> children = new ArrayList<>();

        EqNode lastChild = list.get(list.size() - 1);
        for (EqNode child : list) {
            if (child != lastChild) {
                child = inline(child, separator);
            }

            children.add(child);
        }

        return vertical(children).alignLeft();

    }

    /**
     * Vertical stacks use twice the base spacing.
     */
    private VerticalEqNode vertical(List<EqNode> children) {
        return new VerticalEqNode(this, children).scaleSpacing(2);
    }

    private BracketsEqNode brackets(EqNode child) {
        return new BracketsEqNode(this, child);
    }

    /**
     * The FUNCTION and OPERATOR types set by these two helpers decide which branch of
     * EqStyle.getColor colors the node.
     */
    private ValueEqNode func(String value) {
        return value(value).type(EqNode.Type.FUNCTION);
    }

    private ValueEqNode op(String value) {
        return value(value).type(EqNode.Type.OPERATOR);
    }

    private ValueEqNode value(String value) {
        return new ValueEqNode(this, value);
    }

    private ValueEqNode value(@StringRes int resId) {
        return new ValueEqNode(this, mContext.getResources().getString(resId));
    }

    private DrawableEqNode drawable(@DrawableRes int rawRes) {
        Drawable drawable = mContext.getResources().getDrawable(rawRes);
        return new DrawableEqNode(this, drawable);
    }

}
