/*
 * Background job that the messaging service enqueues when a data message arrives; it only logs and
 * returns success, so WorkManager does not retry it.
 */
package com.ixrevik.kindergarten8;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class GSWorker extends Worker {

    private static final String TAG = "GSWorker";

    public GSWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
