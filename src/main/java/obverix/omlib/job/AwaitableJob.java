/*
 * Base for jobs whose apply sets a finished flag and wakes every thread waiting on a private lock
 * object; the id, name and required flag are fixed, and finish does nothing.
 */
package obverix.omlib.job;

import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

/**
 * Base job that wakes waiting threads once its result has been applied.
 */
public abstract class AwaitableJob implements DurableJob {
    private final Object lock = new Object();
    private boolean finished;

    @Override
    public long getId() {
        return 314159265359L;
    }

    @Override
    public String getName() {
        return "awaitable";
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {}

    @Override
    public void apply(LongdanClient client, Object fetched, OmlibDatabaseHelper helper, TaskRunner runner) {
        finished = true;
        // notifyAll needs the lock's monitor held, or it throws IllegalMonitorStateException.
        synchronized(lock) {
            lock.notifyAll();
        }
    }
}
