/*
 * Runs an AsyncTask that holds its target, such as an Activity, only through a WeakReference, so
 * the running task does not keep the target alive. Each AsyncTask callback fetches the target and
 * forwards to the overload that takes it, but only while the target still exists; otherwise the
 * step is skipped, and doInBackground returns null. Subclasses implement the target-taking
 * doInBackground and override the other overloads as needed, because onPreExecute, doInBackground
 * and onPostExecute are final.
 */
package com.priverix.lovelearn.tea.common;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget weakTarget) {
        mTarget = new WeakReference<WeakTarget>(weakTarget);
    }

    @Override
    protected final void onPreExecute() {
        final WeakTarget weakTarget = mTarget.get();
        if (weakTarget != null) {
            onPreExecute(weakTarget);
        }
    }

    @Override
    protected final Result doInBackground(Params... params) {
        final WeakTarget weakTarget = mTarget.get();
        // A cleared reference never comes back, so once this returns null for a lost target,
        // onPostExecute skips its call as well.
        return weakTarget != null ? doInBackground(weakTarget, params) : null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        final WeakTarget weakTarget = mTarget.get();
        if (weakTarget != null) {
            onPostExecute(weakTarget, result);
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        final WeakTarget weakTarget = mTarget.get();
        if (weakTarget != null) {
            onProgressUpdate(weakTarget, values);
        }
    }

    @Override
    protected void onCancelled(Result result) {
        final WeakTarget weakTarget = mTarget.get();
        if (weakTarget != null) {
            onCancelled(weakTarget, result);
        }
    }

    protected void onPreExecute(WeakTarget weakTarget) {
    }

    protected abstract Result doInBackground(WeakTarget weakTarget,
                                             Params... params);

    protected void onPostExecute(WeakTarget weakTarget, Result result) {
    }

    protected void onProgressUpdate(WeakTarget weakTarget,
                                    Progress... values) {
    }

    protected void onCancelled(WeakTarget weakTarget, Result result) {
    }

}
