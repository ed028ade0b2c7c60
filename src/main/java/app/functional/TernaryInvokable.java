/*
 * Extends Invokable with an apply method taking three Object arguments and returning an Object.
 */
package app.functional;

import function.Invokable;

public interface TernaryInvokable extends Invokable {
    Object apply(Object arg1, Object arg2, Object arg3);
}
