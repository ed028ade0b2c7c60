/*
 * Extends Invokable with an invoke method taking one Object argument and returning an Object.
 */
package app.functional;

import function.Invokable;

public interface UnaryInvokable extends Invokable {
    Object invoke(Object obj);
}
