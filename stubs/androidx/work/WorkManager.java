// Stand-in for androidx.work (served only as AARs that need Room, SQLite and an initializer): it
// runs each enqueued request's worker once, on the main looper, after enqueue returns.
package androidx.work;

import android.content.Context;

public class WorkManager {
    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    public WorkContinuation beginWith(OneTimeWorkRequest work) {
        return new WorkContinuation(context, work);
    }
}
