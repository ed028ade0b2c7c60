package si.zennonex.blagajna.ext;

/**
 * A user's role as the back office sends it; stored by name in uporabnik.role.
 */
public enum Role {
}
