package si.zennonex.blagajna.service;

/**
 * Dagger support method.
 */
public interface DaggerSupport {

	public void inject(Object cont);
}
