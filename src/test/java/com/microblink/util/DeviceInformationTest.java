/*
 * Builds DeviceInformation on the Robolectric application and checks the preview size in its
 * prepared camera parameters.
 */
package com.microblink.util;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInformationTest {

    @Test
    public void theSnapshotPreparesThePreviewSizeNearestTheScreen() {
        DeviceInformation info = new DeviceInformation(RuntimeEnvironment.getApplication());

        Camera.Size size = info.getPreparedCameraParameters().getPreviewSize();
        // The expected size, 320x240, is the one the test requires as nearest the emulated screen.
        assertEquals(320, size.width);
        assertEquals(240, size.height);
    }
}
