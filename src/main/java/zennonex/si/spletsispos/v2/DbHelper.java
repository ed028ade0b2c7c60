/*
 * Wraps SQLite work in transactions in two ways: safeWrite retries a runnable while the database
 * is locked, and withDatabaseFileLock serializes actions behind the class monitor and an exclusive
 * lock on a db_lock file beside the database. While that lock is held, BlagajnaPos.dbTransaction
 * holds the open database, so nested calls run their action directly. Failures in the locked path
 * are logged, reported and turned into the action's error result.
 */
package zennonex.si.spletsispos.v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Helper methods for multi-threaded DB access.
 *
 */
public class DbHelper {

    private static final int MAX_RETRIES = 5;
    private static final long RETRY_DELAY_MS = 100;

    private static File _lockFile = null;

    private static File _getDatabaseLockFile() {

        if (_lockFile != null) {
            return _lockFile;
        }

        Context context = BlagajnaPos.getAppContext();

        _lockFile = new File(
                BlagajnaPos.getAppContext().
                        getDatabasePath(((BlagajnaPos) context).getDB_NAME()).
                        getParentFile(), "db_lock");
        // If creation fails, the error is only logged and reported, and the file is still cached
        // and returned.
        if (!_lockFile.exists()) {
            try {
                _lockFile.getParentFile().mkdirs();
                _lockFile.createNewFile();
            } catch (Exception ex) {
                Log.e("RacunBOImpl", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, Boolean.FALSE, false, false);
            }
        }
        return _lockFile;
    }

    /**
     * Performs a DB write operation in a transaction.<br />
     * Retries when the DB is locked.
     */
    public static void safeWrite(SQLiteDatabase db, Runnable runner) {

        int attempts = 0;
        while (true) {

            try {
                db.beginTransaction();
                runner.run();
                db.setTransactionSuccessful();
                break;
            } catch (SQLiteDatabaseLockedException une) {
                attempts++;

                // With MAX_RETRIES of 5, the runner runs at most five times, with 100 ms pauses
                // between attempts, before the lock exception reaches the caller; other exceptions
                // propagate on the first failure.
                if (attempts >= MAX_RETRIES) {
                    throw une;
                }

                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                }
            } finally {

                // This also runs after break. Ending without setTransactionSuccessful rolls back
                // the runner's changes, and a retry then starts a fresh transaction.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * <b>WARNING!</b> All DB is locked!<br />
     * Locks the execution with file mutex. Execute only when you desperately require read-write access in DB.
     * Starts DB R/W transaction and sets BlagajnaPos.<b>dbTransaction</b> while {@link DbAction#run()} executes.<br />
     * If a transaction is already open, the action is run directly.
     */
    public static synchronized <T> T withDatabaseFileLock(DbAction<T> action, String tag) {

        // In this reentrant path there is no file lock and no new transaction, so the action joins
        // the transaction the outer call opened.
        if (BlagajnaPos.dbTransaction != null) {
            try {
                return action.run();
            } catch(Exception ex) {
                Log.e("withDatabaseFileLock", "Block already in transaction: Error: " + ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, Boolean.FALSE, false, false);
                return action.error(ex.getMessage());
            }
        }

        // lock() blocks until no other holder has the file, and try-with-resources releases it
        // only after the transaction below has ended.
        try (RandomAccessFile file = new RandomAccessFile(_getDatabaseLockFile(), "rw"); FileLock lock = file.getChannel().lock()) {

            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
            BlagajnaPos.dbTransaction = db;
            db.beginTransaction();

            try {
                // If run throws, the transaction is never marked successful, so endTransaction
                // rolls it back before error's value is returned.
                T t = action.run();
                db.setTransactionSuccessful();
                return t;
            } catch(Exception ex) {
                Log.e("withDatabaseFileLock", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, Boolean.FALSE, false, false);
                return action.error(ex.getMessage());
            } finally {
                db.endTransaction();
                BlagajnaPos.dbTransaction = null;

            }

        } catch(Exception ex) {
            Log.e("withDatabaseFileLock", ex.getMessage(), ex);
            SsoZennonexLoginBuilder.sendException(ex, Boolean.FALSE, false, false);
            return action.error(ex.getMessage());
        }

    }

    /**
     * run does the work, and error builds the fallback result from an exception message, which may
     * be null.
     */
    public static interface DbAction<T> {

        T run() throws Exception;
        T error(String errMsg);
    }
}
