/*
 * Holds the colouring data for one solver step: a set of changed nodes with a colour, a list of
 * reduction root nodes, and a flag for fraction-reduction steps. updateFracRed sets the flag from
 * a step description. addReductionRootNodes fills the list from a change set.
 */
package com.microblink.photomath.steps.view.util;

import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverStepChangeSet;
import com.microblink.results.photomath.PhotoMathSolverStepDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NodeColor {
    public Set<PhotoMathSolverNode> change;
    public int color;
    public List<PhotoMathSolverNode> mReductionRoots = new ArrayList<>();
    public boolean mIsFracRed;
    private static final List<String> FRAC_REDUCE_TYPES = new ArrayList<String>() {{
        add("frac_reduce_out_eq");
        add("frac_reduce_out");
        add("frac_reduce");
    }};

    public NodeColor(Set<PhotoMathSolverNode> change, int color) {
        this.change = change;
        this.color = color;
    }

    /**
     * Leaves change null and color 0, so callers must set them before use.
     */
    public NodeColor() {

    }

    /**
     * Stores the result in mIsFracRed rather than returning it. The flag is true only when the
     * step type is one of the three names in FRAC_REDUCE_TYPES.
     */
    public void updateFracRed(PhotoMathSolverStepDescription description) {
        mIsFracRed = FRAC_REDUCE_TYPES.contains(description.getType());
    }

    /**
     * Keeps only the topmost changed nodes, meaning those whose root is not itself in the same
     * change set. Nodes are appended without clearing the list, so each call adds to it and
     * passing the same set twice adds the same nodes twice.
     */
    public void addReductionRootNodes(PhotoMathSolverStepChangeSet changeSet) {
        for (PhotoMathSolverNode node : changeSet.getChangeSet()) {
            if (!changeSet.getChangeSet().contains(node.getRoot())) {
                mReductionRoots.add(node);
            }
        }
    }
}
