/*
 * Launches MainActivity and checks the dialog held in NB.progressDialog: it was shown during the
 * launch and is no longer showing afterwards.
 */
package com.zallelin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microblink.photomath.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NBTest {

    @Test
    public void theLauncherShowsTheStartAdsDialogUntilTheAdNetworkAnswers() {
        MainActivityTest.launch();

        // The shown-dialogs list keeps every dialog that was shown, so containment proves it
        // appeared even though it has since closed.
        assertTrue(ShadowDialog.getShownDialogs().contains(NB.progressDialog));
        assertFalse(NB.progressDialog.isShowing());
    }
}
