/*
 * Runs a DBOperation and retries it after growing pauses while its failure maps to the "id"
 * constraint. Every other failure, and the last "id" failure, goes to the operation's
 * handleException.
 */
package si.zennonex.db;

import si.zennonex.utils.ExceptionHelper;

public class DBOperationHelper {
    
    public static void doWithRetry(DBOperation dbOperation) {
        // Defaults to ten attempts.
        doWithRetry(10, dbOperation);
    }
    
    public static void doWithRetry(final int retryCount, DBOperation dbOperation) {
        
        String constraintName = "id";
        
        // A retryCount of zero or less never calls run.
        for (int r = 0; r < retryCount; r++) {
            
            try {
                
                dbOperation.run();
                
                break;
            } catch (Exception ex) {
                constraintName = ExceptionHelper.isDuplicateKey(ex);
                
                if ("id".equals(constraintName)) {
                    if ((1 + r) == retryCount) {
                        dbOperation.handleException(ex, constraintName);
                    } else {
                        try {
                            // Waits 0 ms before the second attempt, then 500, 1000 and so on; with
                            // 10 attempts the pauses total 18 seconds.
                            Thread.sleep(r * 500);
                        } catch (InterruptedException iex) {
                            // Restores the interrupt flag, reports the failure and stops retrying.
                            Thread.currentThread().interrupt();
                            dbOperation.handleException(ex, constraintName);
                            return;
                        }
                    }
                    continue;
                }
                
                dbOperation.handleException(ex, constraintName);
                
                break;
            }
            
        }
    }
}
