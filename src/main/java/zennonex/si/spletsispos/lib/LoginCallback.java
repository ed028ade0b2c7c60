/*
 * Callback interface for the outcome of a login: completion or error.
 */
package zennonex.si.spletsispos.lib;

public interface LoginCallback {
    public void loginPostExecute();
    public void loginPostError();
}
