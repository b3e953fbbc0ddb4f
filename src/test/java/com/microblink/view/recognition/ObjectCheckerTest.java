/*
 * Calls ObjectChecker.checkChild with a RightsManager and with null, each time passing the test
 * object itself, and expects false both times.
 */
package com.microblink.view.recognition;

import static org.junit.Assert.assertFalse;

import com.microblink.recognition.RightsManager;

import org.junit.Test;

public class ObjectCheckerTest {

    @Test
    public void withTheLicenceRefusedOnlyTheClassNameDecidesAndAnAppClassFails() {
        assertFalse(ObjectChecker.checkChild(new RightsManager(), this));
        assertFalse(ObjectChecker.checkChild(null, this));
    }
}
