/*
 * Extends Invokable with an invoke method taking two Object arguments and returning an Object.
 */
package app.functional;

import function.Invokable;

public interface BinaryInvokable extends Invokable {
    Object invoke(Object arg1, Object arg2);
}
