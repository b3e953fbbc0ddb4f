/*
 * Stand-in for the camera device's camera2 preview view: it shows what CameraSurfaceView shows.
 */
package com.microblink.view.surface;

import android.content.Context;

/**
 * The camera preview on a texture.
 */
public class CameraTextureView extends CameraSurfaceView {

    public CameraTextureView(Context context) {
        super(context);
    }
}
