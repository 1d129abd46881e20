package obverix.omlib.client;

import android.database.Cursor;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import obverix.json.JsonCodec;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.Logger;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.DurableJobRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.job.ControlJob;
import obverix.omlib.job.DirectMessageJob;
import obverix.omlib.job.DirectUploadJob;
import obverix.omlib.job.FeedProfilePicJob;
import obverix.omlib.job.LikeJob;
import obverix.omlib.job.MessageJob;
import obverix.omlib.job.PushRegistrationJob;
import obverix.omlib.job.RegisterDeviceJob;
import obverix.omlib.job.UploadJob;
import obverix.omlib.job.UserProfileBlobTask;
import obverix.omlib.util.SafeRunnable;

/**
 * Runs jobs: fetch off the writer thread, then apply in a database write. Jobs with the same id
 * form a lane and run one after another in order; a fetch that fails for a passing reason is
 * retried later, with a growing delay. A job that isRequired is stored in durableJob under its name
 * until it is applied, and a new client restores it.
 */
public class JobManager {
    /**
     * The stored jobs' classes by the names they store under.
     */
    static final Map<String, Class> DURABLE = new HashMap<String, Class>();
    static {
        // Each class is built once with its no-argument constructor to read its name. If any class
        // fails, class loading fails. Names must differ, or a later class replaces an earlier one
        // in the map.
        for (Class type : new Class[] { MessageJob.class, LikeJob.class, DirectMessageJob.class,
                PushRegistrationJob.class, FeedProfilePicJob.class, ControlJob.class, UploadJob.class,
                DirectUploadJob.class, UserProfileBlobTask.class, RegisterDeviceJob.class }) {
            try {
                DURABLE.put(((DurableJob) type.newInstance()).getName(), type);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final LongdanClient client;
    /**
     * A single thread runs all fetches and retries, so two fetches never run at once.
     */
    final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(LongdanClient.named("omlib-jobs"));
    /**
     * Maps each job id to its queued jobs; the head is the one in progress. Guarded by
     * synchronizing on the map itself. The identity map below keeps equal but distinct jobs as
     * separate entries.
     */
    private final Map<Long, ArrayDeque<DurableJob>> lanes = new HashMap<Long, ArrayDeque<DurableJob>>();
    /**
     * durableJob row ids of the stored jobs that are not applied yet.
     */
    private final Map<DurableJob, Long> stored = Collections.synchronizedMap(new IdentityHashMap<DurableJob, Long>());

    JobManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * Takes a job in a database write of its own.
     */
    public void schedule(final DurableJob job) {
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner runner) {
                schedule(job, false, helper, runner);
            }
        });
    }

    /**
     * Takes a job inside a database write: finish runs at once with that write's helper and
     * runner, then a required job is stored, and the job joins its lane. The flag is accepted for
     * callers; lanes keep their order either way.
     */
    public void schedule(DurableJob job, boolean flag, OmlibDatabaseHelper helper, TaskRunner runner) {
        // finish runs before the JSON is written and the job is queued, so its effects are both
        // stored and visible to fetch.
        job.finish(client, helper, runner);
        if (job.isRequired()) {
            DurableJobRecord record = new DurableJobRecord();
            record.type = job.getName();
            record.request = JsonCodec.toJson(job);
            helper.insert2(record);
            // rowId was set by insert2; perform deletes this row once the job has been applied.
            stored.put(job, record.rowId);
        }
        enqueue(job);
    }

    /**
     * Brings back the stored jobs: each is rebuilt from its JSON, asked isRequired (which may
     * rebuild more of it), then finished and queued. A row that cannot be rebuilt is dropped.
     */
    void restore() {
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner runner) {
                // Ordered by _id, so jobs come back in the order they were stored and lanes keep
                // that order.
                Cursor c = helper.getReadableDatabase().query("durableJob", null, null, null, null, null, "_id");
                try {
                    while (c.moveToNext()) {
                        DurableJobRecord record = (DurableJobRecord) helper.newCursorMapper(DurableJobRecord.class, c).readModel(c);
                        try {
                            Class type = DURABLE.get(record.type);
                            // An unknown type yields no job, and its row is deleted below.
                            DurableJob job = type == null ? null : (DurableJob) JsonCodec.fromJson(record.request, type);
                            if (job != null && job.isRequired()) {
                                job.finish(client, helper, runner);
                                stored.put(job, record.rowId);
                                enqueue(job);
                                // Only a restored job skips the delete. Every other path,
                                // exceptions included, falls through to it.
                                continue;
                            }
                        } catch (Exception e) {
                            Logger.error("Omlib-jobs", "Cannot restore job " + record.type, e);
                        }
                        helper.deleteById(DurableJobRecord.class, record.rowId);
                    }
                } finally {
                    c.close();
                }
            }
        });
    }

    void enqueue(DurableJob job) {
        synchronized (lanes) {
            // A job with a running lane waits behind it. Only the first job of a lane is started
            // here.
            ArrayDeque<DurableJob> lane = lanes.get(job.getId());
            if (lane != null) {
                lane.add(job);
                return;
            }
            lane = new ArrayDeque<DurableJob>();
            lane.add(job);
            lanes.put(job.getId(), lane);
        }
        // Started outside the lock. The lane is already in the map, so next will find it.
        start(job, 0);
    }

    void start(final DurableJob job, final int attempt) {
        executor.execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                perform(job, attempt);
            }
        }));
    }

    void perform(final DurableJob job, final int attempt) {
        Object result;
        try {
            result = job.fetch(client);
        } catch (LongdanException e) {
            if (!e.isPermanentError()) {
                // The delay doubles from 1 s: 1, 2, 4 and so on up to 256 s at attempt 8. From
                // attempt 9 it is capped at 300 s, since 512 s would exceed it. The inner min
                // keeps the shift small.
                long delay = Math.min(1000L << Math.min(attempt, 9), 300000L);
                // A retrying job stays at the head of its lane, so later jobs with the same id
                // keep waiting for as long as the errors are passing.
                executor.schedule(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        perform(job, attempt + 1);
                    }
                }), delay, TimeUnit.MILLISECONDS);
                return;
            }
            // A permanent error, like any other exception, becomes the result handed to apply.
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
                    Long row = stored.remove(job);
                    if (row != null) {
                        helper.deleteById(DurableJobRecord.class, row);
                    }
                    next(job);
                }
            }
        });
    }

    void next(DurableJob done) {
        DurableJob following;
        synchronized (lanes) {
            ArrayDeque<DurableJob> lane = lanes.get(done.getId());
            // The head is the job just done. The lane is still there, because only this method
            // removes it.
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
     * Marks a sent object as failed.
     */
    public void markObjectFailed(OmlibDatabaseHelper helper, TaskRunner runner, Long objectId) {
        ObjectRecord object = helper.getById(ObjectRecord.class, objectId);
        if (object != null) {
            object.messageStatus = -1;
            helper.update2(object);
        }
    }

    /**
     * Brings the feed's objects from the server.
     */
    public void syncFeed(FeedRecord feed, boolean force) {
        client.msgClient().syncFeed(feed.getIdentifierValue(), force);
    }
}
