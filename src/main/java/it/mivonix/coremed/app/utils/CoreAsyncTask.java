/*
 * Wraps the three AsyncTask steps in final methods around subclass hooks. onBeforeExecute runs on
 * the UI thread, executeInBackground on the worker thread, and onAfterExecute back on the UI
 * thread after the dialog is dismissed. The dialog is kept in a field between the first and the
 * last step.
 */
package it.mivonix.coremed.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * An AsyncTask that may show a progress dialog while it runs. Subclasses do their work in
 * executeInBackground and get its result in onAfterExecute; an exception in the background gives
 * a null result.
 */
public abstract class CoreAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private static final String LOG_TAG = "CoreAsyncTask";

	private final Context context;

	private final boolean showProgress;

	private final String message;

	/**
	 * Set only when showProgress is true; otherwise it stays null, which the check in
	 * onPostExecute allows for.
	 */
	private ProgressDialog dialog;

	public CoreAsyncTask(Context context) {
		this(context, false);
	}

	public CoreAsyncTask(Context context, boolean showProgress) {
		this(context, showProgress, "");
	}

	public CoreAsyncTask(Context context, boolean showProgress, String message) {
		this.context = context;
		this.showProgress = showProgress;
		this.message = message;
	}

	public Context getContext() {
		return context;
	}

	@Override
	protected final void onPreExecute() {
		onBeforeExecute();
	}

	/**
	 * A subclass that overrides this must call super to keep the dialog. The dialog is
	 * indeterminate and cannot be cancelled by the user.
	 */
	protected void onBeforeExecute() {
		if (showProgress)
			dialog = ProgressDialog.show(context, "", message, true, false);
	}

	@SafeVarargs
	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return executeInBackground(params);
		} catch (Exception e) {
			Log.e(LOG_TAG, "executeInBackground", e);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		// isShowing skips the dismiss when the dialog is already closed before the task ends.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		onAfterExecute(result);
	}

	protected abstract Result executeInBackground(Params... params) throws Exception;

	protected abstract void onAfterExecute(Result result);
}
