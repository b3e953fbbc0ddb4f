/*
 * Turns a solver expression tree into editor content by replaying the same edits a user would make
 * on an EditorModel: inserting values and function keys, stepping the cursor right, and starting
 * new lines. Either build overload wraps the work in a Builder: the first makes a fresh model from
 * this builder's context and style, and the second refills a given model and copies its context
 * and style back into this builder. Builder.build handles the root, putting a newline between the
 * equations of a system node, then calls fill, which picks a helper by node type. Each helper
 * decides whether the key goes before, between or after the children, and when to step out of a
 * slot, and it recurses into fill for each child. Order matters because the model's cursor decides
 * where each next insertion lands.
 */
package com.microblink.photomath.main.editor.output.preview.model;

import android.content.Context;

import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.output.preview.view.EditorView;
import com.microblink.results.photomath.PhotoMathSolverNode;

import java.util.Set;

/**
 * Builds {@link EditorModel} content from {@link PhotoMathSolverNode} tree.
 */
public final class NodeTreeBuilder {

    /**
     * Read only when a Builder creates a fresh EditorModel; with the no-argument constructor it
     * stays null until the EditorModel overload of build has run.
     */
    private Context mContext;

    private Style mStyle;

    /**
     * Builds node tree into a new EditorModel.
     */
    public EditorModel build(final PhotoMathSolverNode root, final Set<PhotoMathSolverNode> highlightedNodes, EditorView editorView) {
        // The Builder makes a new EditorModel from mContext and mStyle, fills it, and hands it
        // back to the caller.
        Builder builder = new Builder(root, highlightedNodes, editorView);
        builder.build();
        return builder.mEditorModel;
    }

    /**
     * Builds node tree into the given EditorModel.
     */
    public void build(final PhotoMathSolverNode root, final Set<PhotoMathSolverNode> highlightedNodes, final EditorModel editorModel) {
        // This Builder constructor does not read mContext or mStyle, so assigning them afterwards
        // is enough; the copies let a later call of the other overload build with the same context
        // and style.
        Builder builder = new Builder(root, highlightedNodes, editorModel);
        mContext = editorModel.getContext();
        mStyle = editorModel.getStyle();
        builder.build();
    }

    /**
     * Creates a fresh Style from the context, so styling resources are resolved once per builder.
     */
    public NodeTreeBuilder(final Context context) {
        mContext = context;
        mStyle = Style.create(context);
    }

    /**
     * Leaves mContext and mStyle null; the other build overload fills them from the model it is
     * given.
     */
    public NodeTreeBuilder() {}

    /**
     * Private inner class for building the {@link EditorModel}.
     */
    private class Builder {

        /**
         * The single target of every helper; all edits go through this model and its cursor, so
         * each helper's output depends on where the previous one left the cursor.
         */
        private final EditorModel mEditorModel;

        private final Set<PhotoMathSolverNode> mHighlightedNodes;

        /** Root node of the {@link PhotoMathSolverNode} tree. */
        private final PhotoMathSolverNode mRootNode;

        boolean mHighlighted;

        /**
         * Creates {@link EditorModel} builder instance.
         *
         * @param solverNode PhotoMath solver tree for which to build {@link EditorModel} instance.
         */
        public Builder(final PhotoMathSolverNode solverNode, final Set<PhotoMathSolverNode> highlightedNodes, final EditorView editorView) {
            // Used by the first build overload; mContext and mStyle come from the enclosing
            // NodeTreeBuilder.
            mHighlightedNodes = highlightedNodes;
            //build new model
            mEditorModel = new EditorModel(mContext, mStyle, editorView);
            mRootNode = solverNode;
        }

        /**
         * Creates {@link EditorModel} builder instance.
         *
         * @param solverNode  PhotoMath solver tree for which to build {@link EditorModel} instance.
         * @param editorModel {@link EditorModel} instance for which to reconstruct the editor model tree.
         */
        public Builder(final PhotoMathSolverNode solverNode, final Set<PhotoMathSolverNode> highlightedNodes, final EditorModel editorModel) {
            mHighlightedNodes = highlightedNodes;
            //rebuild model
            mEditorModel = editorModel;
            mRootNode = solverNode;
        }

        /**
         * Builds {@link EditorModel} from {@link PhotoMathSolverNode} tree.
         */
        public void build() {
            // With a null root nothing is inserted, but listeners are still notified below.
            if (mRootNode != null) {
                // special case for the system node
                switch (mRootNode.getType()) {
                    case PHOTOMATH_SOLVER_SYSTEM_NODE:
                        // fill each equation in the system with a new line between equations
                        PhotoMathSolverNode[] systemEquations = mRootNode.getChildren();
                        // Newlines go only between equations: three equations give fill, newline,
                        // fill, newline, fill, so two newlines and none at the end.
                        for (int i = 0; i < systemEquations.length; i++) {
                            fill(systemEquations[i]);
                            if (i < systemEquations.length - 1) {
                                newline();
                            }
                        }
                        break;
                    default:
                        // the root is some default node type, just print it
                        fill(mRootNode);
                        break;
                }
            }
            // Runs once after all insertions, whether or not anything was inserted.
            mEditorModel.notifyContentChanged();
        }

        /**
         * Uses the same key action as the keyboard's new-line key, so the model splits lines the
         * way it does for typed input.
         */
        private void newline() {
            mEditorModel.doAction(KeyCode.CONTROL_NEW_LINE);
        }

        /**
         * Steps the cursor out of the slot it is in (for example an exponent or a fraction part)
         * so the next insertion lands after that structure.
         */
        private void advance() {
            mEditorModel.moveCursorRight();
        }

        /**
         * Inserts the text at the cursor and then re-sets the current value node to itself with
         * the flag false; always reports true.
         */
        private boolean value(final String value) {
            mEditorModel.insertValue(value);
            mEditorModel.setCurrentValueNode(mEditorModel.getCurrentValueNode(), false);
            return true;
        }

        /**
         * Child first, then the key: a factorial of 5 gives "5" then "!". With a null array or any
         * count other than one, nothing is inserted and false is returned.
         */
        private boolean suffixFunction(final PhotoMathSolverNode[] children, final KeyCode keyCode) {
            boolean result = false;
            if (children != null && children.length == 1) {
                result = fill(children[0]);
                mEditorModel.insertFunction(keyCode);
            }
            return result;
        }

        /**
         * Needs exactly two children: ADD(2, 3) inserts 2, then +, then 3, and returns the AND of
         * both fills. Any other count inserts nothing and returns false.
         */
        private boolean infixFunction(final PhotoMathSolverNode[] children, final KeyCode keyCode) {
            boolean result = false;
            if (children != null && children.length == 2) {
                result = fill(children[0]);
                mEditorModel.insertFunction(keyCode);
                result &= fill(children[1]);
            }

            return result;
        }

        /**
         * The key is inserted first, then each child is filled in order with a step right after
         * it, so e.g. a fraction's numerator and denominator land in separate slots. The
         * children's own results are ignored. False is returned only for the sign keys or for no
         * children.
         */
        private boolean prefixFunction(final PhotoMathSolverNode[] children, final KeyCode keyCode) {
            boolean result = true;

            // Cursor should not advance after inserting sign
            if (keyCode == KeyCode.BASIC_INFIX_OPERATOR_MINUS || keyCode == KeyCode.BASIC_INFIX_OPERATOR_PLUS) {
                // This flag is also the return value, so a sign node always reports false.
                result = false;
            }

            if (children != null && children.length >= 1) {
                mEditorModel.insertFunction(keyCode);
                for (PhotoMathSolverNode child : children) {
                    fill(child);
                    if (result) {
                        advance();
                    }
                }
            } else {
                result = false;
            }

            return result;
        }

        /**
         * Inserts the key once, then fills each child into the slot it opens and steps right after
         * every child. The result is the AND of all fills; below three children only Log.abort
         * runs here and the result stays true.
         */
        private boolean mixedFraction(final PhotoMathSolverNode[] children, final KeyCode keyCode) {
            boolean result = true;

            if (children != null && children.length >= 3) {
                mEditorModel.insertFunction(keyCode);

                for (PhotoMathSolverNode child : children) {
                    result &= fill(child);
                    advance();
                }
            } else {
                Log.abort(this, "Children < 3");
            }
            return result;
        }

        /**
         * Inserts the key, fills the children with a step right only between them, then closes
         * with a right bracket. SIN(x) gives sin, x, ")"; two children give key, child 0, step,
         * child 1, ")". No children gives false and inserts nothing.
         */
        private boolean closeableFunction(final PhotoMathSolverNode[] children, final KeyCode keyCode) {
            boolean result = true;
            if (children != null && children.length >= 1) {
                mEditorModel.insertFunction(keyCode);
                for (int i = 0; i < children.length; ++i) {
                    result &= fill(children[i]);
                    if (i < children.length - 1) {
                        advance();
                    }
                }
                rightBracket();
            } else {
                result = false;
            }
            return result;
        }

        private void rightBracket() {
            mEditorModel.insertFunction(KeyCode.OPERATOR_RIGHT_BRACKET);
        }

        private void leftBracket() {
            mEditorModel.insertFunction(KeyCode.OPERATOR_LEFT_BRACKET);
        }

        /**
         * Inserts a bare key with no children and always reports true.
         */
        private boolean operator(final KeyCode keyCode) {
            mEditorModel.insertFunction(keyCode);
            return true;
        }

        /**
         * Emits "(", the single child, then ")", and returns that child's result.
         */
        private boolean brackets(final PhotoMathSolverNode node, final PhotoMathSolverNode[] children) {
            leftBracket();
            if (children == null || children.length != 1) {
                abort(node, "1", children);
            }
            boolean result = fill(children[0]);
            rightBracket();
            return result;
        }

        /**
         * Fills the children back to back with no operator key between them, so 2 and x appear as
         * "2x". The array is iterated directly, so it must not be null.
         */
        private boolean implicitMultiply(final PhotoMathSolverNode[] children) {
            boolean result = true;
            for (PhotoMathSolverNode child : children) {
                result &= fill(child);
            }
            return result;
        }

        /**
         * Inserts base, power key, then exponent; the final step right puts the cursor back on the
         * base line so anything that follows is not inserted into the exponent.
         */
        private boolean power(final PhotoMathSolverNode[] children) {
            if (children == null || children.length != 2) {
                abort("power", "2", children);
            }

            boolean result = fill(children[0]);
            operator(KeyCode.OPERATOR_POWER);
            result &= fill(children[1]);

            // move cursor from exponent
            advance();
            // The result is the AND of the base and exponent fills; the power key itself always
            // succeeds.
            return result;
        }

        /**
         * Lays out three children as children[0], then children[1] inside brackets, then "=", then
         * children[2].
         */
        private boolean fx(final PhotoMathSolverNode[] children) {
            if (children == null || children.length != 3) {
                abort("fx", ">0", children);
                Log.abort(this, "Wrong function call for keycode: {}. Children size should be {}", "fx", ">0");
            }

            boolean result = fill(children[0]);
            leftBracket();
            result &= fill(children[1]);
            rightBracket();
            operator(KeyCode.BASIC_INFIX_OPERATOR_EQUALS);
            result &= fill(children[2]);

            // The result is the AND of the three child fills.
            return result;
        }

        /**
         * Puts the two children on separate lines, with one newline between them.
         */
        private boolean union(final PhotoMathSolverNode[] children) {
            if (children == null || children.length != 2) {
                abort("union", "2", children);
            }

            boolean result = fill(children[0]);
            newline();
            // The non-short-circuit & makes the second child be filled even when the first
            // reported false.
            return result & fill(children[1]);
        }

        /**
         * A null array is reported as size -1 so it can be told apart from an empty array.
         */
        private void abort(final Object node, final String childCount, final PhotoMathSolverNode[] children) {
            Log.abort(this, "Wrong function call for node {}. Children size should be {} but is {}.", node, childCount,
                      (children == null) ? -1 : children.length);
        }

        /**
         * Dispatches on the node type and returns whether the node rendered fully. The node must
         * be non-null because its children are read before the switch.
         */
        private boolean fill(final PhotoMathSolverNode node) {
            boolean result;
            final PhotoMathSolverNode[] children = node.getChildren();
            switch (node.getType()) {
                case PHOTOMATH_SOLVER_CONSTANT_NODE:
                case PHOTOMATH_SOLVER_VARIABLE_NODE:
                    result = value(node.getValue());
                    break;
                // A negative node goes through prefixFunction with the minus key, so no cursor
                // step follows the sign and this case always yields false.
                case PHOTOMATH_SOLVER_NEGATIVE_NODE:
                    result = prefixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_MINUS);
                    break;
                case PHOTOMATH_SOLVER_DEGREE_NODE:
                    result = suffixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_DEGREE);
                    break;
                case PHOTOMATH_SOLVER_ABS_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_ABS);
                    break;
                case PHOTOMATH_SOLVER_SIN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_SIN);
                    break;
                case PHOTOMATH_SOLVER_COS_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_COS);
                    break;
                case PHOTOMATH_SOLVER_SINH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_SINH);
                    break;
                case PHOTOMATH_SOLVER_COSH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_COSH);
                    break;
                case PHOTOMATH_SOLVER_TANH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_TANH);
                    break;
                case PHOTOMATH_SOLVER_COTH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_COTH);
                    break;
                case PHOTOMATH_SOLVER_EXP_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_EXP);
                    break;
                case PHOTOMATH_SOLVER_TAN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_TAN);
                    break;
                case PHOTOMATH_SOLVER_COT_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_COT);
                    break;
                case PHOTOMATH_SOLVER_ASIN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ASIN);
                    break;
                case PHOTOMATH_SOLVER_ACOS_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ACOS);
                    break;
                case PHOTOMATH_SOLVER_ATAN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ATAN);
                    break;
                case PHOTOMATH_SOLVER_ACOT_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ACOT);
                    break;
                case PHOTOMATH_SOLVER_SEC_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_SEC);
                    break;
                case PHOTOMATH_SOLVER_CSC_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_CSC);
                    break;
                case PHOTOMATH_SOLVER_ASEC_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ASEC);
                    break;
                case PHOTOMATH_SOLVER_ACSC_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ACSC);
                    break;
                case PHOTOMATH_SOLVER_ASINH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ASINH);
                    break;
                case PHOTOMATH_SOLVER_ACOSH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ACOSH);
                    break;
                case PHOTOMATH_SOLVER_ATANH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ATANH);
                    break;
                case PHOTOMATH_SOLVER_ACOTH_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_ACOTH);
                    break;
                case PHOTOMATH_SOLVER_LN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_LN);
                    break;
                case PHOTOMATH_SOLVER_LOG10_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_LOG10);
                    break;
                case PHOTOMATH_SOLVER_LOG_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_LOG);
                    break;
                case PHOTOMATH_SOLVER_SIGN_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_SIGN);
                    break;
                case PHOTOMATH_SOLVER_EQUALS_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_EQUALS);
                    break;
                case PHOTOMATH_SOLVER_ADD_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_PLUS);
                    break;
                case PHOTOMATH_SOLVER_SUB_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_MINUS);
                    break;
                case PHOTOMATH_SOLVER_MUL_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_MULTIPLY);
                    break;
                case PHOTOMATH_SOLVER_POSITIVE_NODE:
                    result = prefixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_PLUS);
                    break;
                case PHOTOMATH_SOLVER_MUL_IMPLICIT_NODE:
                    result = implicitMultiply(children);
                    break;
                case PHOTOMATH_SOLVER_DIV_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_DIVIDE);
                    break;
                // A fraction uses prefixFunction, so each child is filled into its own slot and
                // followed by a step right.
                case PHOTOMATH_SOLVER_FRAC_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_FRACTION);
                    break;
                case PHOTOMATH_SOLVER_MIXED_FRAC_NODE:
                    result = mixedFraction(children, KeyCode.OPERATOR_FRACTION_MIXED);
                    break;
                case PHOTOMATH_SOLVER_BRACKET_NODE:
                    result = brackets(node, children);
                    break;
                case PHOTOMATH_SOLVER_POWER_NODE:
                    result = power(children);
                    break;
                case PHOTOMATH_SOLVER_ROOT_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_ROOT);
                    break;
                case PHOTOMATH_SOLVER_ROOT2_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_ROOT_TWO);
                    break;
                case PHOTOMATH_SOLVER_FACTORIAL_NODE:
                    result = suffixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_FACTORIAL);
                    break;
                case PHOTOMATH_SOLVER_LT_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_LESS_THAN);
                    break;
                case PHOTOMATH_SOLVER_GT_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_GREATER_THAN);
                    break;
                case PHOTOMATH_SOLVER_LTE_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_LESS_THAN_OR_EQUAL);
                    break;
                case PHOTOMATH_SOLVER_GTE_NODE:
                    result = infixFunction(children, KeyCode.BASIC_INFIX_OPERATOR_GREATER_THAN_OR_EQUAL);
                    break;
                case PHOTOMATH_SOLVER_DERIVATION_NODE:
                    result = closeableFunction(children, KeyCode.OPERATOR_DERIVATIVE);
                    break;
                case PHOTOMATH_SOLVER_INTEGRAL_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_INTEGRAL_INDEFINITE);
                    break;
                case PHOTOMATH_SOLVER_DEFINITE_INTEGRAL_NODE:
                    result = prefixFunction(children, KeyCode.OPERATOR_INTEGRAL_DEFINITE);
                    break;
                default:
                    // Unknown types are logged with a stack trace and shown as a "?" value so the
                    // rest of the tree still renders; value returns true, so this case reports
                    // success.
                    Log.e(this, new RuntimeException(), "NodeTreeBuilder: " + node.getType() + " not yet supported!");
                    result = value("?");
                    break;
            }
            return result;
        }
    }
}
