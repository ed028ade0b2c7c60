/*
 * Holds a three-argument function object that ignores its arguments and returns null.
 */
package callbacks

public object NoOpFunction : (Any?, Any?, Any?) -> Any? {
    public override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        return null
    }
}
