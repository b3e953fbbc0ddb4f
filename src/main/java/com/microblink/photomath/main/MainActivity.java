/*
 * Runs the camera screen. onCreate wires the scan overlay, the result pager backed by the history,
 * the editor and the camera, whose surface is put beneath the overlay. onCameraFrame hands a frame
 * to the engine only when the engine reports READY, and onSolvingDone adds the card on the UI
 * thread before readying the engine again, so recognition works on one frame at a time. Region
 * changes from the overlay update both the recognition callback and the pager. The editor opens
 * from its button, from a card's edit request, or from an intent carrying EXTRA_EDIT_RESULT. A
 * typed problem is solved asynchronously into a new card.
 */
package com.microblink.photomath.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardSheet;
import com.microblink.photomath.main.editor.input.keyboard.model.OnKeyClickListener;
import com.microblink.photomath.main.editor.input.keyboard.view.KeyboardView;
import com.microblink.photomath.main.editor.output.preview.model.ContextProperties;
import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.NodeTreeBuilder;
import com.microblink.photomath.main.editor.output.preview.model.Style;
import com.microblink.photomath.main.editor.output.preview.view.EditorView;
import com.microblink.photomath.steps.StepsActivity;
import com.microblink.photomath.whatsnew.WhatsNewActivity;
import com.microblink.recognition.photomath.PhotoMathEngine;
import com.microblink.recognition.photomath.RecognitionProcessCallback;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.view.surface.CameraSurfaceFactory;
import com.zallelin.NB;

/**
 * The launcher: the camera screen with its resizable scan window and, below it, the cards of the
 * solved results. While the screen is shown, camera frames go to the engine one at a time; each
 * solved problem becomes the newest card. The editor opens over it to type a problem or change a
 * result's.
 */
public class MainActivity extends AppCompatActivity implements PreviewOverlayView.RegionChangeListener, ResultView.Listener,
        CameraListener, PhotoMathEngine.OnSolvingDoneListener {

    /**
     * Request code that onActivityResult checks to know What's new has finished.
     */
    private static final int REQUEST_WHATS_NEW = 1;

    private PreviewOverlayView mPreviewOverlayView;
    private ResultViewPager mResultViewPager;
    private ICameraManager mCameraManager;
    /**
     * Holds the scanning region and the paused flag for every frame passed to recognition; it is
     * set by regionChanged, onResume and onPause.
     */
    private RecognitionProcessCallback mRecognitionProcessCallback;

    /**
     * Carries a serialized solver result. The key being present is what opens the editor, and a
     * null value opens it empty.
     */
    private static final String EXTRA_EDIT_RESULT = "editResult";
    private View mEditor;
    private EditorView mEditorView;
    private KeyboardView mKeyboardView;
    /**
     * Replaced by a new model on each openEditor call; the key listener and solveTypedProblem
     * always use the latest one.
     */
    private EditorModel mEditorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreviewOverlayView = (PreviewOverlayView) findViewById(R.id.preview_overlay);
        mPreviewOverlayView.setRegionChangeListener(this);
        mResultViewPager = (ResultViewPager) findViewById(R.id.result_view_pager);
        // The history is the pager's data source, and this activity receives the cards' edit and
        // steps requests.
        mResultViewPager.setParams(HistoryManipulator.getInstance(), this);
        // Loads the results already saved in the history into the pager.
        mResultViewPager.notifyResultsChangedFromOutside();
        NB.startAds(this);
        // Checking savedInstanceState keeps a recreated activity, for example after rotation, from
        // opening What's new a second time.
        if (savedInstanceState == null && !PhotoMath.isWhatsNewShown()) {
            startActivityForResult(new Intent(this, WhatsNewActivity.class), REQUEST_WHATS_NEW);
        }
        // initEditor must run before editFromIntent, because openEditor uses mEditor, mEditorView
        // and mKeyboardView, which are only looked up there.
        initEditor();
        editFromIntent(getIntent());

        mRecognitionProcessCallback = new RecognitionProcessCallback(null);
        DeviceManager deviceManager = new DeviceManager(this, true);
        CameraSettings cameraSettings = new CameraSettings();
        mCameraManager = new CameraManagerFactory(deviceManager).createCameraManager(this, cameraSettings);
        mCameraManager.setCameraFrameFactory(new PhotoMathCameraFrameFactory());
        // Index 0 puts the camera surface first among the overlay's siblings, so it is drawn
        // beneath the overlay.
        View cameraView = (View) CameraSurfaceFactory.createCameraView(deviceManager, mCameraManager, cameraSettings);
        ((ViewGroup) mPreviewOverlayView.getParent()).addView(cameraView, 0);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With FLAG_ACTIVITY_SINGLE_TOP from editEquation, an instance that is already running
        // gets the edit request here instead of in onCreate.
        editFromIntent(intent);
    }

    /**
     * Brings this screen up with the editor open on the result's problem, or empty with no result.
     */
    public static void editEquation(Context context, PhotoMathSolverResult result) {
        Intent intent = new Intent(context, MainActivity.class);
        // A null result still stores the key, with a null value, so the receiver opens an empty
        // editor.
        intent.putExtra(EXTRA_EDIT_RESULT, result == null ? null : result.getSerializedResult());
        // CLEAR_TOP finishes the screens above an existing MainActivity, and SINGLE_TOP reuses
        // that instance through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void editFromIntent(Intent intent) {
        String serialized = intent.getStringExtra(EXTRA_EDIT_RESULT);
        // This tests whether the key is present, not whether the value is null, because a null
        // value still means an empty editor.
        if (intent.hasExtra(EXTRA_EDIT_RESULT)) {
            openEditor(serialized == null ? null : PhotoMath.getPhotoMathEngine().deserializeSolverResult(serialized));
        }
    }

    private void initEditor() {
        mEditor = findViewById(R.id.editor);
        mEditorView = (EditorView) findViewById(R.id.editor_view);
        mKeyboardView = (KeyboardView) findViewById(R.id.editor_keyboard);
        findViewById(R.id.open_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(null);
            }
        });
        findViewById(R.id.editor_solve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solveTypedProblem();
            }
        });
        mKeyboardView.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            public void onKeyClick(KeyCode keyCode) {
                // Hiding the keyboard hides the whole editor, and the subscript sheet's abc key
                // switches sheets here. Every other code goes to the current editor model.
                if (keyCode == KeyCode.CONTROL_KEYBOARD_DOWN) {
                    mEditor.setVisibility(View.GONE);
                } else if (keyCode == KeyCode.RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT) {
                    mKeyboardView.changeSheet(KeyboardSheet.ALPHABET_SHEET);
                } else {
                    mEditorModel.doAction(keyCode);
                }
            }
        });
    }

    /**
     * Opens the editor empty, or on the problem of the given result.
     */
    private void openEditor(PhotoMathSolverResult result) {
        // A result's problem comes from the first node of its first result, rebuilt into an editor
        // tree; without a result, the model starts empty.
        mEditorModel = result == null ? new EditorModel(this, Style.create(this), mEditorView)
                : new NodeTreeBuilder(this).build(result.getResults()[0].getFirstNode(), null, mEditorView);
        // The row under the cursor decides which keys are enabled.
        mEditorModel.setListener(new EditorModel.Listener() {
            @Override
            public void onContextChanged(ContextProperties contextProperties) {
                mKeyboardView.updateEnabledKeys(contextProperties.getEnabledKeysConfig());
            }
        });
        mEditor.setVisibility(View.VISIBLE);
    }

    /**
     * A solved problem joins the history and shows as the newest card, with the editor closed.
     */
    private void solveTypedProblem() {
        StringBuilder problem = new StringBuilder();
        // dumpString writes the editor tree into the builder as the infix text sent to the solver.
        mEditorModel.getRoot().dumpString(problem);
        Log.d(this, "Solving {}", problem);
        PhotoMath.getPhotoMathEngine().solveExpressionAsync(problem.toString(), PhotoMathEngine.ExpressionType.INFIX,
                new PhotoMathEngine.OnSolvingDoneListener() {
                    @Override
                    public void onSolvingDone(PhotoMathResult photoMathResult) {
                        // On failure only the toast appears, and the editor stays open with the
                        // problem so it can be corrected.
                        if (photoMathResult == null || !photoMathResult.isValid()) {
                            Toast.makeText(MainActivity.this, R.string.editor_not_solved, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success the editor closes and the solution becomes the newest card.
                        mEditor.setVisibility(View.GONE);
                        mResultViewPager.addResult(photoMathResult.getSolverResult());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is unpaused before the preview starts, and in onPause the preview stops
        // before it is paused, so the preview runs only inside the unpaused span.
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
        // While the engine is busy with a frame or waiting for prepareForNextRecognition, frames
        // are not queued; the first frame after it is READY again is used.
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
        // The views may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultViewPager.addResult(photoMathResult.getSolverResult());
                mPreviewOverlayView.animateScan(true);
                // Until this call the engine is not READY, so frames arriving while the card is
                // added are recycled by onCameraFrame.
                PhotoMath.getPhotoMathEngine().prepareForNextRecognition();
            }
        });
    }

    /**
     * Only regionChanged acts on the region; the start and stop of a change need nothing here.
     */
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
        // Rectangle takes origin and size, so fractions 0.1, 0.2, 0.9, 0.5 become x 0.1, y 0.2,
        // width 0.8, height 0.3.
        mRecognitionProcessCallback.setScanningRegion(new Rectangle(x1, y1, x2 - x1, y2 - y1));
        int[] location = new int[2];
        mPreviewOverlayView.getLocationInWindow(location);
        // The copy is shifted by the overlay's window position: an overlay at (0, 120) moves rect
        // (40, 100, 680, 400) to (40, 220, 680, 520). The copy also leaves the caller's rect
        // unchanged.
        final Rect region = new Rect(rect);
        region.offset(location[0], location[1]);
        // Posting waits until the pager has been laid out before it gets the region.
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
        // A card's problem is edited in this same activity, in the editor over the camera.
        openEditor(photoMathResult);
    }

    @Override
    public void onRequestShowSteps(ResultView resultView, PhotoMathSolverResult photoMathResult) {
        // The steps screen gets the result as its serialized string.
        StepsActivity.showSteps(this, photoMathResult.getSerializedResult());
    }
}
