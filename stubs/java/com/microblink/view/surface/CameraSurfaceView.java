/*
 * Stand-in for the camera device's camera1 preview view: it shows the scene the stand-in camera
 * sees (see Camera1Manager) as plain text, in place of a picture.
 */
package com.microblink.view.surface;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.microblink.hardware.camera.camera1.Camera1Manager;

/**
 * The camera preview on a surface.
 */
public class CameraSurfaceView extends TextView implements ICameraView {

    public CameraSurfaceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(32);
        setText(System.getProperty(Camera1Manager.SCENE_PROPERTY, ""));
    }
}
