/*
 * Writes recognition results, recognition settings and image metadata settings to a Parcel and
 * reads them back through each type's CREATOR. It checks that the set fields survive and that the
 * unset flags come back false. The nested debug image settings are checked as well.
 */
package com.microblink.recognizers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.metadata.MetadataSettings;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.view.recognition.RecognitionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Writes the value, rewinds to position 0 so the creator reads from the start, builds the copy
     * and recycles the parcel. Without the rewind the read would begin past the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void resultsAndSettingsComeBackFromAParcel() {
        Bundle data = new Bundle();
        data.putString("expression", "1+2");
        // A single result wrapping the bundle and tagged UNSUCCESSFUL is copied; its holder must
        // still give the string and report valid and non-empty.
        RecognitionResults results = roundTrip(new RecognitionResults(new BaseRecognitionResult[] {
                new BaseRecognitionResult(data, false, true) }, RecognitionType.UNSUCCESSFUL), RecognitionResults.CREATOR);
        assertEquals(RecognitionType.UNSUCCESSFUL, results.getRecognitionType());
        IResultHolder holder = results.getRecognitionResults()[0].getResultHolder();
        assertEquals("1+2", holder.getString("expression"));
        assertTrue(holder.isValid());
        assertFalse(holder.isEmpty());

        RecognitionSettings settings = new RecognitionSettings();
        settings.setRecognitionMode(RecognitionSettings.DETECTION_TEST_MODE);
        settings.setAllowMultipleScanResultsOnSingleImage(true);
        // Four fields are set before the copy and each is checked after it.
        settings.setNumMsBeforeTimeout(500);
        settings.setFrameQualityEstimationMode(RecognitionSettings.FrameQualityEstimationMode.ALWAYS_OFF);
        settings = roundTrip(settings, RecognitionSettings.CREATOR);
        assertEquals(RecognitionSettings.DETECTION_TEST_MODE, settings.getRecognitionMode());
        assertTrue(settings.shouldAllowMultipleScanResultsOnSingleImage());
        assertEquals(500, settings.getNumMsBeforeTimeout());
        assertEquals(RecognitionSettings.FrameQualityEstimationMode.ALWAYS_OFF, settings.getFrameQualityEstimationMode());

        MetadataSettings.ImageMetadataSettings images = new MetadataSettings.ImageMetadataSettings();
        images.setDewarpedImageEnabled(true);
        // The debug settings sit inside the image settings, so their flag survives only if the
        // outer write carries the nested object too.
        images.getDebugImageMetadataSettings().setDetectionImageEnabled(true);
        images = roundTrip(images, MetadataSettings.ImageMetadataSettings.CREATOR);
        assertTrue(images.isDewarpedImageEnabled());
        // Flags never set must come back false, which would fail if reading shifted values between
        // fields.
        assertFalse(images.isCurrentVideoFrameEnabled());
        assertTrue(images.getDebugImageMetadataSettings().isDetectionImageEnabled());
        assertFalse(images.getDebugImageMetadataSettings().isOcrInputImageEnabled());
    }
}
