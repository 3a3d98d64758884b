/*
 * Runs the same background reload as LoadAdapterTask, but for a list already showing the adapter.
 * The UI-thread step closes the progress dialog and calls refresh(false), redrawing without
 * re-sorting because reload has already sorted.
 */
package my.zenberio.timeunlock.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class RefreshListTask extends AsyncTask {
    final ConfigViewActivity activity;
    private final ProgressDialog progressDialog;

    RefreshListTask(ConfigViewActivity configViewActivity, ProgressDialog progressDialog) {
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
            this.activity.adapter.refresh(false);
        } catch (Exception e) {
        }
    }
}
