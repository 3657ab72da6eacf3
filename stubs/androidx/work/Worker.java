// Stand-in for androidx.work (served only as AARs that need Room, SQLite and an initializer): it
// calls doWork() once and keeps nothing of its result.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public Worker(Context context, WorkerParameters workerParams) {
    }

    public abstract Result doWork();

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
