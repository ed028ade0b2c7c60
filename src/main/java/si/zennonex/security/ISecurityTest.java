/*
 * Declares logins as an admin, a system admin or a plain user.
 */
package si.zennonex.security;

public interface ISecurityTest {
    public void loginAdmin();
    public void loginSystemAdmin();
    public void loginUser();
}
