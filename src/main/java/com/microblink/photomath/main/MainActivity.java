package com.microblink.photomath.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.camera.view.PreviewOverlayView;
import com.microblink.photomath.main.camera.view.ResultView;
import com.microblink.photomath.main.camera.view.ResultViewPager;
import com.microblink.photomath.whatsnew.WhatsNewActivity;
import com.microblink.photomath.steps.StepsActivity;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.zallelin.NB;

/**
 * The launcher: the camera screen with its resizable scan window and, below it, the cards of the
 * solved results.
 */
public class MainActivity extends AppCompatActivity implements PreviewOverlayView.RegionChangeListener, ResultView.Listener {

    private static final int REQUEST_WHATS_NEW = 1;

    private PreviewOverlayView mPreviewOverlayView;
    private ResultViewPager mResultViewPager;

    private static final String EXTRA_EDIT_RESULT = "editResult";

    /**
     * Brings this screen up with the result to edit.
     */
    public static void editEquation(Context context, PhotoMathSolverResult result) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_EDIT_RESULT, result.getSerializedResult());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreviewOverlayView = (PreviewOverlayView) findViewById(R.id.preview_overlay);
        mPreviewOverlayView.setRegionChangeListener(this);
        mResultViewPager = (ResultViewPager) findViewById(R.id.result_view_pager);
        mResultViewPager.setParams(HistoryManipulator.getInstance(), this);
        mResultViewPager.notifyResultsChangedFromOutside();
        NB.victory(this);
        if (savedInstanceState == null && !PhotoMath.isWhatsNewShown()) {
            startActivityForResult(new Intent(this, WhatsNewActivity.class), REQUEST_WHATS_NEW);
        }
    }

    /**
     * What's new, started for a result, may have saved a sample in the history: the cards show it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WHATS_NEW) {
            mResultViewPager.notifyResultsChangedFromOutside();
        }
    }

    @Override
    public void regionStartedChanging() {
    }

    /**
     * Hands the region on to the result cards, in window coordinates as they expect. It waits for
     * the next frame, because on the first layout the cards are not laid out yet.
     */
    @Override
    public void regionChanged(float x1, float y1, float x2, float y2, Rect rect) {
        Log.d(this, "Scanning region {}", rect);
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
        StepsActivity.showSteps(this, photoMathResult.getSerializedResult());
    }
}
