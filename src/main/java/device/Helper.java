/*
 * Lazily creates one shared Helper with double-checked locking; the creating call returns it from
 * inside the lock.
 */
package device;

public class Helper {

    public static Helper instance;

    private Helper() {
    }

    public static Helper getInstance() {
        if(instance==null) {
            synchronized (Helper.class) {
                if(instance==null) {
                    instance = new Helper();
                    return instance;
                }
            }
        }
        return instance;
    }
}
