/*
 * Callback contract for one database write step, given the helper and a TaskRunner.
 */
package obverix.omlib.db;

public interface DbWriteAction {
    public void apply(OmlibDatabaseHelper helper, TaskRunner finisher);
}
