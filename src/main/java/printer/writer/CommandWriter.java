/*
 * Both methods return the writer so calls chain, and may throw IOException.
 */
package printer.writer;

import java.io.IOException;

public interface CommandWriter
{
    CommandWriter add(String string) throws IOException;
    CommandWriter setOption(boolean isEnable) throws IOException;
}
