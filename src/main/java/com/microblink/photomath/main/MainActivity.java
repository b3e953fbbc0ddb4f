package com.microblink.photomath.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.ICameraManager;
import com.microblink.hardware.camera.factory.CameraManagerFactory;
import com.microblink.hardware.camera.frame.ICameraFrame;
import com.microblink.hardware.photomath.camera.IPhotoMathCameraFrame;
import com.microblink.hardware.photomath.camera.PhotoMathCameraFrameFactory;
import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.camera.view.PreviewOverlayView;
import com.microblink.photomath.main.camera.view.ResultView;
import com.microblink.photomath.main.camera.view.ResultViewPager;
import com.microblink.recognition.photomath.PhotoMathEngine;
import com.microblink.recognition.photomath.RecognitionProcessCallback;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.view.surface.CameraSurfaceFactory;

/**
 * The launcher: the camera screen with its resizable scan window and, below it, the cards of the
 * solved results. While the screen is shown, camera frames go to the engine one at a time; each
 * solved problem becomes the newest card.
 */
public class MainActivity extends AppCompatActivity implements PreviewOverlayView.RegionChangeListener, ResultView.Listener,
        CameraListener, PhotoMathEngine.OnSolvingDoneListener {

    private PreviewOverlayView mPreviewOverlayView;
    private ResultViewPager mResultViewPager;
    private ICameraManager mCameraManager;
    private RecognitionProcessCallback mRecognitionProcessCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreviewOverlayView = (PreviewOverlayView) findViewById(R.id.preview_overlay);
        mPreviewOverlayView.setRegionChangeListener(this);
        mResultViewPager = (ResultViewPager) findViewById(R.id.result_view_pager);
        mResultViewPager.setParams(HistoryManipulator.getInstance(), this);
        mResultViewPager.notifyResultsChangedFromOutside();

        mRecognitionProcessCallback = new RecognitionProcessCallback(null);
        DeviceManager deviceManager = new DeviceManager(this, true);
        CameraSettings cameraSettings = new CameraSettings();
        mCameraManager = new CameraManagerFactory(deviceManager).createCameraManager(this, cameraSettings);
        mCameraManager.setCameraFrameFactory(new PhotoMathCameraFrameFactory());
        View cameraView = (View) CameraSurfaceFactory.createCameraView(deviceManager, mCameraManager, cameraSettings);
        ((ViewGroup) mPreviewOverlayView.getParent()).addView(cameraView, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecognitionProcessCallback.setPaused(false);
        mCameraManager.startPreview();
    }

    @Override
    protected void onPause() {
        mCameraManager.stopPreview();
        mRecognitionProcessCallback.setPaused(true);
        super.onPause();
    }

    /**
     * A frame goes to the engine only while it waits for one; any other frame goes straight back.
     */
    @Override
    public void onCameraFrame(ICameraFrame frame) {
        PhotoMathEngine engine = PhotoMath.getPhotoMathEngine();
        if (engine.getFrameProcessingState() == PhotoMathEngine.FrameProcessingState.READY) {
            engine.startFrameRecognition((IPhotoMathCameraFrame) frame, this, mRecognitionProcessCallback);
        } else {
            frame.recycle();
        }
    }

    /**
     * Runs on the engine's thread: the result is shown as the newest card (which saves it in the
     * history), then the engine is ready for the next frame.
     */
    @Override
    public void onSolvingDone(final PhotoMathResult photoMathResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultViewPager.addResult(photoMathResult.getSolverResult());
                mPreviewOverlayView.animateScan(true);
                PhotoMath.getPhotoMathEngine().prepareForNextRecognition();
            }
        });
    }

    @Override
    public void regionStartedChanging() {
    }

    /**
     * Hands the region on to recognition, as fractions of the overlay, and to the result cards, in
     * window coordinates as they expect. The cards wait for the next frame, because on the first
     * layout they are not laid out yet.
     */
    @Override
    public void regionChanged(float x1, float y1, float x2, float y2, Rect rect) {
        Log.d(this, "Scanning region {}", rect);
        mRecognitionProcessCallback.setScanningRegion(new Rectangle(x1, y1, x2 - x1, y2 - y1));
        int[] location = new int[2];
        mPreviewOverlayView.getLocationInWindow(location);
        final Rect region = new Rect(rect);
        region.offset(location[0], location[1]);
        mResultViewPager.post(new Runnable() {
            @Override
            public void run() {
                mResultViewPager.setScanningRegion(region);
            }
        });
    }

    @Override
    public void regionStoppedChanging() {
    }

    @Override
    public void onRequestEditEquation(ResultView resultView, PhotoMathSolverResult photoMathResult) {
        Log.d(this, "Edit requested for {}", photoMathResult.getLatexString());
    }

    @Override
    public void onRequestShowSteps(ResultView resultView, PhotoMathSolverResult photoMathResult) {
        Log.d(this, "Steps requested for {}", photoMathResult.getLatexString());
    }
}
