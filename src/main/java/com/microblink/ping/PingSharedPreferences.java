/*
 * Wraps one private SharedPreferences file that holds the last successful ping time, a generated
 * user id and the count of successful scans. PingManager creates a new instance per call, and
 * every instance reads and writes the same named file.
 */
package com.microblink.ping;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PingSharedPreferences {

    private SharedPreferences mSharedPreferences = null;

    private static final String PREFS_NAME = "com.microblink.ping.preferences";
    private static final String KEY_LAST_PING = "com.microblink.ping.preferences.lastPing";
    private static final String KEY_USER_ID = "com.microblink.ping.preferences.userId";
    private static final String KEY_SCANS = "com.microblink.ping.preferences.scansCount";


    public PingSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to the calling app.
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
     }

    /**
     * Created lazily: the first call generates a random UUID and commits it synchronously, so
     * later calls and later instances return the same id.
     */
    public String getUserId() {

        String userId = null;
        if(mSharedPreferences != null) {
            userId = mSharedPreferences.getString(KEY_USER_ID, null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                mSharedPreferences.edit().putString(KEY_USER_ID, userId).commit();
            }
        }

        return userId;
    }

    public long getScans() {

        long scans = 0;
        if(mSharedPreferences != null) {
            // Defaults to 0 when no count has been stored yet.
            scans = mSharedPreferences.getLong(KEY_SCANS, 0);
        }
        return scans;
    }

    public void setScans(long scans) {
        if(mSharedPreferences != null) {
            mSharedPreferences.edit().putLong(KEY_SCANS, scans).commit();
        }
    }

    public long getLastPing() {

        long lastPing = 0;
        if(mSharedPreferences != null) {
            // Defaults to 0 epoch millis, which makes PingManager treat a ping as due.
            lastPing = mSharedPreferences.getLong(KEY_LAST_PING, 0);
        }
        return lastPing;
    }

    public void setLastPing(long lastPing) {
        if(mSharedPreferences != null) {
            mSharedPreferences.edit().putLong(KEY_LAST_PING, lastPing).commit();
        }
    }
}
