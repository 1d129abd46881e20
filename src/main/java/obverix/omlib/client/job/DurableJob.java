/*
 * Declares a job contract: fetch gets a result remotely and may throw LongdanException, apply
 * consumes that result with database access, and finish takes no result.
 */
package obverix.omlib.client.job;

import obverix.longdan.exception.LongdanException;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

public interface DurableJob {
    long getId();
    Object fetch(LongdanClient client) throws LongdanException;
    void apply(LongdanClient client, Object result, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner);
    void finish(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner);

    boolean isRequired();

    String getName();
}
