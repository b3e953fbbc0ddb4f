/*
 * Lets PhotoMathEngine pull the best waiting frame, or null if none is ready, plus its callbacks.
 */
package com.microblink.recognition.photomath;

import com.microblink.hardware.photomath.camera.IPhotoMathCameraFrame;

public interface IBestFrameProvider {

   IPhotoMathCameraFrame snapCurrentlyBestFrame();
   PhotoMathEngine.OnSolvingDoneListener getRecognitionCallback();
   RecognitionProcessCallback getRecognitionProcessCallback();
}
