/*
 * Lists the cut and tear-off options passed to PrinterCommands.cut.
 */
package printer;

public enum CutType {
    FullCut,
    PartialCut,
    FullCutWithFeed,
    PartialCutWithFeed,
    TearOff
}
