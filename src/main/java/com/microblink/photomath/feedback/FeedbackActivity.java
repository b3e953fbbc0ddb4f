/*
 * Screen where the user writes a message about a wrong result and sends it as user-reported
 * feedback. The intent extra decides whether the form is open from the start; otherwise the open
 * button swaps itself for the form. Sending reads the message, queues it through FeedbackService
 * and closes the screen.
 */
package com.microblink.photomath.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.microblink.photomath.R;
import com.microblink.photomath.common.feedback.Feedback;
import com.microblink.photomath.common.feedback.FeedbackService;

/**
 * Lets the user report a wrong solution. The form shows at once when the intent asks for it with
 * EXTRA_START_WITH_FORM, else after a tap on the write button.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * Boolean extra; if it is missing, getBooleanExtra falls back to false and the form stays
     * hidden until the tap.
     */
    public static final String EXTRA_START_WITH_FORM = "startWithForm";

    private View mForm;
    private View mOpenForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        mForm = findViewById(R.id.feedback_form);
        mOpenForm = findViewById(R.id.feedback_open_form);
        // Runs before the listeners are set; the views are already found, so showForm can change
        // their visibility.
        if (getIntent().getBooleanExtra(EXTRA_START_WITH_FORM, false)) {
            showForm();
        }
        mOpenForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForm();
            }
        });
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each send builds a new Feedback with the user source and the report event.
                Feedback feedback = new Feedback(Feedback.FeedbackSource.FEEDBACK_SOURCE_USER,
                        Feedback.FeedbackEvent.FEEDBACK_EVENT_REPORT);
                // The text is read when send is tapped, and an empty message is queued just the
                // same.
                feedback.setMessage(((EditText) findViewById(R.id.feedback_message)).getText().toString());
                FeedbackService.queue(FeedbackActivity.this, feedback);
                // The screen closes as soon as the feedback is queued.
                finish();
            }
        });
    }

    private void showForm() {
        // Hiding the open button and showing the form together means only one of the two is ever
        // visible after a showForm call.
        mOpenForm.setVisibility(View.GONE);
        mForm.setVisibility(View.VISIBLE);
    }
}
