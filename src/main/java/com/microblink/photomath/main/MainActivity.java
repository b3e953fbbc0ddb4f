package com.microblink.photomath.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.camera.view.PreviewOverlayView;

/**
 * The launcher: the camera screen with its resizable scan window.
 */
public class MainActivity extends AppCompatActivity implements PreviewOverlayView.RegionChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((PreviewOverlayView) findViewById(R.id.preview_overlay)).setRegionChangeListener(this);
    }

    @Override
    public void regionStartedChanging() {
    }

    @Override
    public void regionChanged(float x1, float y1, float x2, float y2, Rect rect) {
        Log.d(this, "Scanning region {}", rect);
    }

    @Override
    public void regionStoppedChanging() {
    }
}
