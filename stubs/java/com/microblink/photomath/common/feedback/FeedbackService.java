/*
 * Stand-in for the feedback service, which sends feedback to the feedback server: no such server
 * exists here, so queued feedback is logged and kept in this process.
 */
package com.microblink.photomath.common.feedback;

import android.content.Context;

import com.microblink.photomath.common.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues feedback for the server.
 */
public final class FeedbackService {

    private static final List<Feedback> QUEUE = new ArrayList<>();

    private FeedbackService() {
    }

    public static void queue(Context context, Feedback feedback) {
        Log.i(FeedbackService.class, "Queued feedback {}", feedback);
        QUEUE.add(feedback);
    }
}
