package com.microblink.photomath.common.feedback;

/**
 * One feedback item for the feedback server: where it comes from, what it is about and, for a
 * user's report, the user's text.
 */
public class Feedback {

    public enum FeedbackSource {
        FEEDBACK_SOURCE_AUTOMATIC, FEEDBACK_SOURCE_USER
    }

    public enum FeedbackEvent {
        FEEDBACK_EVENT_STEPS, FEEDBACK_EVENT_REPORT
    }

    private final FeedbackSource mSource;
    private final FeedbackEvent mEvent;
    private String mMessage;

    public Feedback(FeedbackSource source, FeedbackEvent event) {
        mSource = source;
        mEvent = event;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mSource + " " + mEvent + (mMessage == null ? "" : ": " + mMessage);
    }
}
