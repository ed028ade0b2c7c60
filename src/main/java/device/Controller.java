/*
 * Lazily creates one shared Controller with double-checked locking; the call that creates it
 * returns it from inside the lock.
 */
package device;

public class Controller {

    public static Controller instance;

    private Controller() {
    }

    public static Controller getInstance() {
        if(instance==null) {
            synchronized (Controller.class) {
                if(instance==null) {
                    instance = new Controller();
                    return instance;
                }
            }
        }
        return instance;
    }
}
