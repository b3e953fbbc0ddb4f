/*
 * Supplies the currently best camera frame together with the recognition settings, the result,
 * process and error callbacks to process it with, so that everything needed for one recognition
 * comes from one source.
 */
package com.microblink.recognition;

import com.microblink.hardware.camera.frame.ICameraFrame;
import com.microblink.recognition.photomath.PhotoMathEngine;
import com.microblink.recognition.photomath.RecognitionProcessCallback;
import com.microblink.recognizers.settings.RecognitionSettings;

public interface IBestFrameProvider {

    ICameraFrame snapCurrentlyBestFrame();
    PhotoMathEngine.OnSolvingDoneListener getRecognitionCallback();
    RecognitionSettings getRecognitionSettings();
    RecognitionProcessCallback getRecognitionProcessCallback();
    PhotoMathEngine.ErrorCallback getErrorCallback();
}
