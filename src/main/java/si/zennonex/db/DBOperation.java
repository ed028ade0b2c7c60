/*
 * A unit of database work with its own failure handler, run by DBOperationHelper.
 */
package si.zennonex.db;

public abstract class DBOperation {

    public abstract void run();

    public abstract void handleException(Exception exception, String CONSTRAINT_NAME);
    
}
