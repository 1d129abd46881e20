package obverix.omlib.client;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import obverix.longdan.exception.LongdanException;
import obverix.omlib.client.listener.BlobSyncTask;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.util.SafeRunnable;

/**
 * Runs jobs: fetch off the writer thread, then apply in a database write. Jobs with the same id
 * form a lane and run one after another in order; a fetch that fails for a passing reason is
 * retried later, with a growing delay.
 */
public class JobManager {
    final LongdanClient client;
    final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(LongdanClient.named("omlib-jobs"));
    private final Map<Long, ArrayDeque<BlobSyncTask>> lanes = new HashMap<Long, ArrayDeque<BlobSyncTask>>();

    JobManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * Takes a job inside a database write: finish runs at once with that write's helper and
     * runner, and the job joins its lane. The flag is accepted for callers; lanes keep their
     * order either way.
     */
    public void schedule(BlobSyncTask job, boolean flag, OmlibDatabaseHelper helper, TaskRunner runner) {
        job.finish(client, helper, runner);
        synchronized (lanes) {
            ArrayDeque<BlobSyncTask> lane = lanes.get(job.getId());
            if (lane != null) {
                lane.add(job);
                return;
            }
            lane = new ArrayDeque<BlobSyncTask>();
            lane.add(job);
            lanes.put(job.getId(), lane);
        }
        start(job, 0);
    }

    void start(final BlobSyncTask job, final int attempt) {
        executor.execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                perform(job, attempt);
            }
        }));
    }

    void perform(final BlobSyncTask job, final int attempt) {
        Object result;
        try {
            result = job.fetch(client);
        } catch (LongdanException e) {
            if (!e.isPermanentError()) {
                long delay = Math.min(1000L << Math.min(attempt, 9), 300000L);
                executor.schedule(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        perform(job, attempt + 1);
                    }
                }), delay, TimeUnit.MILLISECONDS);
                return;
            }
            result = e;
        } catch (Exception e) {
            result = e;
        }
        final Object fetched = result;
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner runner) {
                try {
                    job.apply(client, fetched, helper, runner);
                } finally {
                    next(job);
                }
            }
        });
    }

    void next(BlobSyncTask done) {
        BlobSyncTask following;
        synchronized (lanes) {
            ArrayDeque<BlobSyncTask> lane = lanes.get(done.getId());
            lane.poll();
            following = lane.peek();
            if (following == null) {
                lanes.remove(done.getId());
            }
        }
        if (following != null) {
            start(following, 0);
        }
    }

    /**
     * Brings the feed's objects from the server.
     */
    public void syncFeed(FeedRecord feed, boolean force) {
        client.msgClient().syncFeed(feed.getIdentifierValue(), force);
    }
}
