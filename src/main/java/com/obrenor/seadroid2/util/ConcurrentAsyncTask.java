package com.obrenor.seadroid2.util;

import android.os.AsyncTask;

public class ConcurrentAsyncTask {
    /**
     * Runs the task on the thread pool, so one download does not wait behind another.
     */
    @SafeVarargs
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
