/*
 * Pairs a fixed limit with a count that increment raises by one; nothing here compares the two.
 */
package app.reader.session;

public final class Counter2
{
    public final int limit;
    public int count = 0;

    public Counter2(int limit)
    {
        this.limit = limit;
    }

    public final void increment()
    {
        this.count++;
    }
}
