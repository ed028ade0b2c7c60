/*
 * Lazily creates one shared Registry with double-checked locking; the creating call returns it
 * from inside the lock.
 */
package device;

public class Registry {

    public static Registry instance;

    private Registry() {
    }

    public static Registry getInstance() {
        if(instance==null) {
            synchronized (Registry.class) {
                if(instance==null) {
                    instance = new Registry();
                    return instance;
                }
            }
        }
        return instance;
    }
}
