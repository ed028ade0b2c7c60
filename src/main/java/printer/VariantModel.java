/*
 * Enumerates the variant models MCS10 and FVP10, plus None.
 */
package printer;

public enum VariantModel {
    None,
    MCS10,
    FVP10
}
