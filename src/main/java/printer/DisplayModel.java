/*
 * Enumerates the selectable display models, including None.
 */
package printer;

public enum DisplayModel {
    None,
    SCD222,
}
