package com.microblink.photomath.common.historymanip;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.camera.view.ResultViewPager;
import com.microblink.results.photomath.PhotoMathSolverResult;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of solved results, oldest first. It is kept in the preferences in the engine's
 * serialized form and read back through the engine when the app starts again.
 */
public class HistoryManipulator implements ResultViewPager.IDataProvider {

    public static final int MAX_SIZE = 20;

    private static final String PREFERENCES = "history";
    private static final String KEY_RESULTS = "results";

    private static HistoryManipulator sInstance;

    private final Context mApplication;
    private final SharedPreferences mPreferences;
    private final List<PhotoMathSolverResult> mResults = new ArrayList<>();

    private HistoryManipulator(Context application) {
        mApplication = application;
        mPreferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        try {
            JSONArray stored = new JSONArray(mPreferences.getString(KEY_RESULTS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                PhotoMathSolverResult result = PhotoMath.getPhotoMathEngine().deserializeSolverResult(stored.getString(i));
                if (result != null) {
                    mResults.add(result);
                }
            }
        } catch (JSONException e) {
            Log.e(this, e, "Stored history can't be read");
        }
    }

    /**
     * The history of the running application, loaded on first use.
     */
    public static synchronized HistoryManipulator getInstance() {
        if (sInstance == null || sInstance.mApplication != PhotoMath.getInstance()) {
            sInstance = new HistoryManipulator(PhotoMath.getInstance());
        }
        return sInstance;
    }

    @Override
    public PhotoMathSolverResult get(int index) {
        return mResults.get(index);
    }

    /**
     * Adds the result as the newest and saves the history. A result that is already in the
     * history moves to the newest place instead; then this returns false. Past MAX_SIZE the
     * oldest result is dropped.
     */
    @Override
    public boolean addAndSave(PhotoMathSolverResult result) {
        boolean added = true;
        for (int i = 0; i < mResults.size(); i++) {
            if (mResults.get(i).getSerializedResult().equals(result.getSerializedResult())) {
                mResults.remove(i);
                added = false;
                break;
            }
        }
        mResults.add(result);
        if (mResults.size() > MAX_SIZE) {
            mResults.remove(0);
        }

        JSONArray stored = new JSONArray();
        for (PhotoMathSolverResult each : mResults) {
            stored.put(each.getSerializedResult());
        }
        mPreferences.edit().putString(KEY_RESULTS, stored.toString()).apply();
        return added;
    }

    @Override
    public int getSize() {
        return mResults.size();
    }

    @Override
    public int getMaxSize() {
        return MAX_SIZE;
    }

    /**
     * Scrolls the pager to the newest result.
     */
    @Override
    public void showoff(ResultViewPager viewPager, View view) {
        viewPager.setCurrentItem(getSize() - 1, true);
    }
}
