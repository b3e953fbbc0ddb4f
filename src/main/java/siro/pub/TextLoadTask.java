/*
 * Loads the given text with TextLoader.load on a background thread, then passes the result and the
 * stored context to TextLoader.onLoaded.
 */
package siro.pub;

import android.content.Context;
import android.os.AsyncTask;

class TextLoadTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String text;

    TextLoadTask(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    /**
     * Runs on AsyncTask's worker thread, so load here must not touch any views.
     */
    @Override protected String doInBackground(Void... unused) {
        return TextLoader.load(text);
    }
    /**
     * Runs on the main thread with load's result.
     */
    @Override protected void onPostExecute(String loadedText) {
        TextLoader.onLoaded(context, loadedText);
    }
}
