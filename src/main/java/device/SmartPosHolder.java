/*
 * Keeps the native POS interface in a static field that every getInstance call overwrites, beside
 * a single instance that is created lazily with double-checked locking.
 */
package device;

import com.zcs.base.SmartPosJni;

public class SmartPosHolder {

    public static SmartPosHolder instance;
    public static SmartPosJni posJni;

    private SmartPosHolder() {

    }

    public static SmartPosHolder getInstance(SmartPosJni _posJni) {
        posJni = _posJni;
        if (instance == null) {
            synchronized (SmartPosHolder.class) {
                if (instance == null) {
                    instance = new SmartPosHolder();
                    return instance;
                }
            }
        }
        return instance;
    }

}
