/*
 * Checks the solve history kept by the HistoryManipulator singleton. Results come from the engine
 * solving "1 + n" expressions. One test shows that adding a result equal to one already stored
 * moves it to the newest slot instead of growing the list. The other shows that the list stays at
 * its maximum size by dropping its oldest entry.
 */
package com.microblink.photomath.common.historymanip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.microblink.photomath.PhotoMath;
import com.microblink.results.photomath.PhotoMathSolverResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryManipulatorTest {

    private static PhotoMathSolverResult solve(int addend) {
        // Every call builds a new result object, so two calls with the same addend give equal but
        // distinct results.
        return PhotoMath.getPhotoMathEngine().solveExpression("add(const(1);const(" + addend + "))").getSolverResult();
    }

    @Test
    public void aResultSolvedAgainMovesToTheNewestPlace() {
        HistoryManipulator history = HistoryManipulator.getInstance();
        assertTrue(history.addAndSave(solve(1)));
        assertTrue(history.addAndSave(solve(2)));

        PhotoMathSolverResult again = solve(1);
        // false means no new entry was added: the size stays 2, and the newest index, 1, now holds
        // the new object.
        assertFalse(history.addAndSave(again));

        assertEquals(2, history.getSize());
        assertSame(again, history.get(1));
    }

    @Test
    public void pastTheMaximumTheOldestResultIsDropped() {
        HistoryManipulator history = HistoryManipulator.getInstance();
        // The loop runs maxSize + 1 times (i = 0 to maxSize), which is one add too many, so the
        // result for i = 0 is dropped.
        for (int i = 0; i <= history.getMaxSize(); i++) {
            history.addAndSave(solve(i));
        }

        assertEquals(history.getMaxSize(), history.getSize());
        // Serialized forms are compared because solve(1) returns a new object and not the stored
        // one.
        assertEquals(solve(1).getSerializedResult(), history.get(0).getSerializedResult());
    }
}
