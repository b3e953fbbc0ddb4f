/*
 * Shows the PM+ offer and starts a subscription purchase. onCreate links the progress bar to the
 * pager, fills the pager, and wires the monthly and yearly buttons to subscribe with their product
 * ids. subscribe starts the flow on the activity's one billing helper, and the result comes back
 * to a single shared listener. A failure shows the billing message and keeps the screen open. A
 * success records the subscription with the manager and closes the activity.
 */
package com.microblink.photomath.photomath_plus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.iab.IabHelper;
import com.microblink.photomath.common.util.iab.IabResult;
import com.microblink.photomath.common.util.iab.Purchase;
import com.microblink.photomath.photomath_plus.adapter.PhotomathPlusAdapter;
import com.microblink.photomath.whatsnew.views.WhatsNewProgressBar;

/**
 * The PM+ offer: its illustrations in a pager, and a monthly and a yearly subscription bought
 * through billing. A finished purchase subscribes the user and closes the screen.
 */
public class PhotomathPlusActivity extends AppCompatActivity {

    /**
     * Both buttons share this helper, so a second tap while a flow is still running hits the
     * in-progress exception caught in subscribe.
     */
    private final IabHelper mHelper = new IabHelper();

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // On failure the purchase is not read, and the screen stays open so the user can try
            // again.
            if (result.isFailure()) {
                Log.d(PhotomathPlusActivity.this, "Purchase failed: {}", result);
                Toast.makeText(PhotomathPlusActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // The product id is read from the finished purchase, not from the button that was
            // tapped.
            PhotomathPlusManager.getInstance().onUserSubscribed(purchase.getSku(), purchase);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photomath_plus_activity);

        ViewPager viewPager = (ViewPager) findViewById(R.id.photomath_plus_viewpager);
        WhatsNewProgressBar progressBar = (WhatsNewProgressBar) findViewById(R.id.photomath_plus_progressbar);
        progressBar.syncWithViewPager(viewPager);
        viewPager.setAdapter(new PhotomathPlusAdapter(this));

        findViewById(R.id.photomath_plus_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(PhotomathPlusManager.PREMIUM_MONTHLY_ID);
            }
        });
        findViewById(R.id.photomath_plus_yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(PhotomathPlusManager.PREMIUM_YEARLY_ID);
            }
        });
    }

    private void subscribe(String sku) {
        try {
            // RC_REQUEST is the request code that the purchase result comes back under.
            mHelper.launchSubscriptionPurchaseFlow(this, sku, PhotomathPlusManager.RC_REQUEST, mPurchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // The extra tap is dropped: it is logged, and the user sees nothing.
            Log.d(this, "Another billing operation is in progress");
        }
    }
}
