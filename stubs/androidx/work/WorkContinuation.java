// Stand-in for androidx.work (served only as AARs that need Room, SQLite and an initializer): it
// creates the worker through its (Context, WorkerParameters) constructor and runs doWork().
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WorkContinuation {
    private final Context context;
    private final OneTimeWorkRequest work;

    WorkContinuation(Context context, OneTimeWorkRequest work) {
        this.context = context;
        this.work = work;
    }

    public void enqueue() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                work.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters())
                        .doWork();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + work.workerClass.getName(), e);
            }
        });
    }
}
