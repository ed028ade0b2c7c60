package callbacks;

/**
 * Receives a text that DaoHelper built.
 */
public interface CallbackStub {

    void dispatch(String text);
}
