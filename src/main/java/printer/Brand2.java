/*
 * Enumerates the printer brand choices None, Star and SK.
 */
package printer;

public enum Brand2 {
    None,
    Star,
    SK
}
