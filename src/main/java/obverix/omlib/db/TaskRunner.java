/*
 * A single-method hook that hands a Runnable to whatever implementation runs it.
 */
package obverix.omlib.db;

public interface TaskRunner {
    public void execute(Runnable r);
}
