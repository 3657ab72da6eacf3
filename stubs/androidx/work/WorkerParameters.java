// Stand-in for androidx.work (served only as AARs that need Room, SQLite and an initializer): it
// passes no parameters to a worker.
package androidx.work;

public class WorkerParameters {
}
