/*
 * Defines a block setup that adds an underscore rule, start alignment on C5 and C7, and a feed of
 * 208.
 */
package receipt

val SeparatorBlockInit: TextBlock.() -> Unit = {
    elements.addAll(
        listOf(
            TextElement("____________________________________"),
            AlignmentC5(Alignment.START),
            AlignmentC7(Alignment.START),
            FeedElement(13 * 16)
        )
    )
}
