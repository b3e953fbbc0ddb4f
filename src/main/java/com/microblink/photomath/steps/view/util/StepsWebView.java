/*
 * Shows a modal dialog with a Close button whose body is a WebView. The WebView renders the HTML
 * text that StringHelper.getKeyWord returns for the given title, and the dialog heading is that
 * title with its first letter capitalised.
 */
package com.microblink.photomath.steps.view.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.StringHelper;

public class StepsWebView{

    private Context context;

    public StepsWebView(Context context) {
        this.context = context;
    }

    public void openDialog(String title){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        WebView webView = new WebView(context);
        String htmlFormat = "<html><body>%s</body></html>";
        // The asset base URL lets relative references inside the keyword HTML load from the app's
        // packaged assets. The text is inserted into the body unescaped.
        webView.loadDataWithBaseURL("file:///android_asset/", String.format(htmlFormat, StringHelper.getKeyWord(context,title)), "text/html", "UTF-8", null);
        AlertDialog alertDialog = dialogBuilder.create();
        // Needs a title of at least one character, because substring(0, 1) throws on an empty
        // string.
        alertDialog.setTitle(title.substring(0, 1).toUpperCase() + title.substring(1));
        alertDialog.setView(webView);
        alertDialog.show();

    }
}
