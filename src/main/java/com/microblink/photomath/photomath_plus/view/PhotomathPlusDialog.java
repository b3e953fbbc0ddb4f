/*
 * Builds and shows, on each call, a title-less dialog that pages through the Photomath Plus
 * feature pages. Premium status, read once from PhotomathPlusManager, picks the button label and
 * whether the header shows; the button opens PhotomathPlusActivity and closes the dialog. The
 * ViewPager gets its adapter before the start page is set, and the progress bar is tied to the
 * same pager.
 */
package com.microblink.photomath.photomath_plus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.photomath_plus.PhotomathPlusActivity;
import com.microblink.photomath.photomath_plus.adapter.PhotomathPlusDialogAdapter;
import com.microblink.photomath.whatsnew.views.WhatsNewProgressBar;

/**
 * Dialog presenting the PhotomathPlus feature.
 * A WhatsNewProgressBar follows the current page of the ViewPager.
 */

public class PhotomathPlusDialog {

    public void showPhotomathPlusDialog(final Context context, final int startPage) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.photomath_plus_dialog);

        Button upgrade = (Button) dialog.findViewById(R.id.photomath_plus_dialog_unlock);
        TextView header = (TextView) dialog.findViewById(R.id.photomath_plus_dialog_header_text);
        // With premium access the button reads view and the header hides; otherwise it reads
        // unlock and the header shows.
        if (PhotomathPlusManager.getInstance().canAccessPremium()) {
            upgrade.setText(R.string.view);
            header.setVisibility(View.GONE);
        } else {
            upgrade.setText(R.string.unlock);
            header.setVisibility(View.VISIBLE);
        }
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.photomath_plus_dialog_viewpager);
        WhatsNewProgressBar progressBar = (WhatsNewProgressBar) dialog.findViewById(R.id.photomath_plus_dialog_progressbar);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotomathPlusActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        progressBar.syncWithViewPager(viewPager);
        viewPager.setAdapter(new PhotomathPlusDialogAdapter(context));
        // Called after setAdapter because ViewPager ignores a current item set while it has no
        // adapter; ViewPager also clamps startPage into the range 0 to 2.
        viewPager.setCurrentItem(startPage);

        dialog.show();
    }
}
