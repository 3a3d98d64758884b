/*
 * Reloads the adapter's entries on a background thread, then uses publishProgress to get back onto
 * the UI thread. There it closes the progress dialog and attaches the adapter to the list view.
 * Any exception in that UI step is swallowed.
 */
package my.zenberio.timeunlock.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class LoadAdapterTask extends AsyncTask {
    final ConfigViewActivity activity;
    private final ProgressDialog progressDialog;

    LoadAdapterTask(ConfigViewActivity configViewActivity, ProgressDialog progressDialog) {
        this.activity = configViewActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.activity.adapter.reload();
        publishProgress(1);
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        try {
            this.progressDialog.dismiss();
            this.activity.listView.setAdapter(this.activity.adapter);
        } catch (Exception e) {
        }
    }
}
