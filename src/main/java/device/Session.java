/*
 * Lazily creates one shared Session with double-checked locking; the creating call returns it from
 * inside the lock.
 */
package device;

public class Session {
    public static Session instance;
    private Session(){
    }

    public static  Session getInstance(){
        if(instance==null) {
            synchronized (Session.class) {
                if(instance==null) {
                    instance = new Session();
                    return instance;
                }
            }
        }
        return instance;
    }

}
