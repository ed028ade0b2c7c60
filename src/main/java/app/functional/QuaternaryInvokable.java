/*
 * Extends Invokable with an invoke method taking four Object arguments and returning an Object.
 */
package app.functional;

import function.Invokable;

public interface QuaternaryInvokable extends Invokable {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
