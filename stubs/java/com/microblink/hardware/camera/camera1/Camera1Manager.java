/*
 * Stand-in for the camera device's camera1 manager. The stand-in camera "sees" a scene: the text
 * of a printed problem given by the system property camera.scene (e.g. 2+3*4). While its preview
 * runs it hands a preview frame to its listener every FRAME_INTERVAL_MS on the main thread, with
 * the scene's text at the start of the frame's buffer and zeros after it; with no scene the
 * frames are blank.
 */
package com.microblink.hardware.camera.camera1;

import android.os.Handler;
import android.os.Looper;

import com.microblink.hardware.camera.CameraFrameFactory;
import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.ICameraManager;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFramePool;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A camera1 camera with an NV21 preview of FRAME_WIDTH x FRAME_HEIGHT.
 */
public abstract class Camera1Manager implements ICameraManager {

    public static final String SCENE_PROPERTY = "camera.scene";
    public static final long FRAME_INTERVAL_MS = 100;

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;
    private static final int MAX_CACHED_FRAMES = 3;

    private final CameraListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraFrameFactory mFrameFactory;
    private Camera1PreviewFramePool mFramePool;

    private final Runnable mDeliverFrame = new Runnable() {
        @Override
        public void run() {
            Camera1PreviewFrame frame = mFramePool.obtain();
            if (frame.getNativeCameraFrame() != 0 || frame.initializeNativePart(0)) {
                byte[] buffer = frame.getImgBuffer();
                byte[] scene = System.getProperty(SCENE_PROPERTY, "").getBytes(StandardCharsets.UTF_8);
                Arrays.fill(buffer, (byte) 0);
                System.arraycopy(scene, 0, buffer, 0, Math.min(scene.length, buffer.length));
                mListener.onCameraFrame(frame);
            } else {
                frame.recycle();
            }
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    protected Camera1Manager(CameraListener listener) {
        mListener = listener;
    }

    @Override
    public void setCameraFrameFactory(CameraFrameFactory frameFactory) {
        mFrameFactory = frameFactory;
    }

    @Override
    public void startPreview() {
        if (mFramePool == null) {
            mFramePool = new Camera1PreviewFramePool(FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH * FRAME_HEIGHT * 3 / 2, this, MAX_CACHED_FRAMES, mFrameFactory);
        }
        mHandler.removeCallbacks(mDeliverFrame);
        mHandler.postDelayed(mDeliverFrame, FRAME_INTERVAL_MS);
    }

    @Override
    public void stopPreview() {
        mHandler.removeCallbacks(mDeliverFrame);
    }
}
