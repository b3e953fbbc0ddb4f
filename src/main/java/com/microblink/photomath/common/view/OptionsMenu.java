/*
 * Static helpers behind share and copy actions on a solver result. actionShareLink checks
 * connectivity, then asynchronously asks the sharing API for a link to the first result's problem.
 * On a successful response it opens a plain text share chooser with that URL through shareLink,
 * and on no network or a failed request it shows a toast. actionCopyLatex puts the result's LaTeX
 * on the clipboard, and both actions return true whatever the outcome.
 */
package com.microblink.photomath.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.steps.StepsActivity;
import com.microblink.photomath.steps.sharing.PhotoMathSharingAPI;
import com.microblink.photomath.steps.sharing.model.ShareLink;
import com.microblink.results.photomath.PhotoMathSolverResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class that share link with subject text or copy LaTeX of the problem to the clipboard.
 */
public class OptionsMenu {

  public static void shareLink(Context context, String url) {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
    // Wrapping the intent in a chooser makes the system show the app picker each time instead of
    // using a default app.
    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
  }

  public static boolean isConnectedToInternet(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    // A network that is still connecting counts as connected, and no active network gives false.
    return networkInfo != null && networkInfo.isConnectedOrConnecting();
  }

  public static boolean actionShareLink(final Context context, PhotoMathSolverResult solverResult) {
    if (isConnectedToInternet(context)) {
      if (solverResult == null) {
        Toast.makeText(context,
            context.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
      } else {
        //Get link for sharing and start activity for sharing after successful request
        PhotoMathSharingAPI.getShareLink(solverResult.getResults()[0].getProblem(), "Comment placeholder", PhotoMath.getAppUserId(), new Callback<ShareLink>() {
          @Override
          public void onResponse(Call<ShareLink> call, Response<ShareLink> response) {
            if (response.isSuccessful()) {
              shareLink(context, response.body().getUrl());
            } else {
              Log.d(StepsActivity.class, "Response unsuccessful");
            }
          }

          @Override
          public void onFailure(Call<ShareLink> call, Throwable t) {
            Toast.makeText(context, R.string.share_link_error, Toast.LENGTH_SHORT).show();
          }
        });
      }
    } else {
      Toast.makeText(context, R.string.share_link_error, Toast.LENGTH_SHORT).show();
    }
    // The action is always reported as handled, even when nothing was shared.
    return true;
  }

  public static boolean actionCopyLatex(final Context context, PhotoMathSolverResult solverResult) {
    if (solverResult == null) {
      Toast.makeText(context,
          context.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
    } else {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      // The clip label comes from a string resource, and the clip content is the result's LaTeX
      // string.
      ClipData clip = ClipData.newPlainText(context.getString(R.string.copy_latex), solverResult.getLatexString());
      clipboard.setPrimaryClip(clip);
      Toast.makeText(context, context.getString(R.string.latex_copied), Toast.LENGTH_SHORT).show();
    }
    return true;
  }

}
