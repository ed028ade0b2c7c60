/*
 * Concrete subclass of LastError that adds nothing, so a holder can be instantiated.
 */
package si.zennonex.blagajna.ext;

public class LastErrorImpl extends LastError {

}
