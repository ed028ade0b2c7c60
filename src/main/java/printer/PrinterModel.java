/*
 * Lists the printer models that CommandBuilderFactory switches on to choose a command builder.
 */
package printer;

public enum PrinterModel {
    None,
    StarPRNT,
    StarPRNTL,
    StarLine,
    StarGraphic,
    EscPos,
    EscPosMobile,
    StarDotImpact,
}
