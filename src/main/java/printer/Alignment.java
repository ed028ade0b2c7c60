/*
 * Lists the three horizontal alignments that the command builders turn into printer bytes.
 */
package printer;

public enum Alignment {
    Left,
    Center,
    Right
}
