/*
 * Converts a RasterImage into printer commands made of bands 8 pixels tall with one byte per
 * column, appended to the inherited _commands list. Fully blank bands are counted and sent as feed
 * commands of at most 255, before the next printed band and at the end. Alignment and cuts come
 * from the shared helpers.
 */
package printer;

import raster.RasterImage;

import java.util.Arrays;

public class BitImagePrinter extends CommandBuilder
{
    @Override
    public final void initialize()
    {
        _commands.add(new byte[] { 0x1b, 0x40 });
    }

    @Override
    public final void endDocument()
    {
    }

    @Override
    public final void setAlignment(Alignment alignment)
    {
        AlignmentCommands.addAlignment(_commands, alignment);
    }

    @Override
    public final void appendBitmap(RasterImage image, boolean cut)
    {
        // The width goes in one byte with a zero high byte, so it is capped at 255 columns.
        int width = (image.width > 255)? 255 : image.width;
        int height = image.height;
        byte[] dataLine;
        int widthBytes;
        int heightBytes;
        int deletedRows = 0;
        int significantSize;

        for (int y = 0; y < height; y += 8)
        {
            dataLine = new byte[4 + width];
            dataLine[0] = 0x1b;
            dataLine[1] = 0x4b;
            dataLine[2] = (byte) width;
            dataLine[3] = 0;

            // Only the last band can have fewer than 8 rows.
            heightBytes = (height - y < 8) ? height - y : 8;
            significantSize = -1;

            for (int x = 0; x < width; x++)
            {
                widthBytes = 0;
                for (int h = 0; h < heightBytes; h++)
                {
                    widthBytes <<= 1;
                    if (image.isBlack(x, y + h))
                        widthBytes |= 1;
                }

                // A short band is shifted so its top row stays at bit 7, e.g. 3 rows black, white,
                // black give 10100000.
                if (heightBytes < 8)
                    widthBytes <<= 8 - heightBytes;

                if (widthBytes != 0)
                    significantSize = x;

                // Same as index 4 + x, right after the header.
                dataLine[dataLine.length - width + x] = (byte) widthBytes;
            }

            if (significantSize != -1) //significant data is not all formed by zeros
            {
                byte[] slice;

                // With cut set, the column count and the command are trimmed to the last inked
                // column plus one.
                if(cut && ++significantSize < width)
                {
                    dataLine[2] = (byte)significantSize;
                    slice = Arrays.copyOfRange(dataLine, 0, 4 + significantSize);
                }
                else
                    slice = dataLine;

                // Pending blank rows are fed before this band, e.g. 264 give 255 then 9.
                while (deletedRows != 0)
                {
                    dataLine = new byte[] { 0x1b, 0x4a, (byte) 0xff };

                    if (deletedRows > 0xff)
                    {
                        deletedRows -= 0xff;
                    }
                    else
                    {
                        dataLine[2] = (byte) deletedRows;
                        deletedRows = 0;
                    }
                    _commands.add(dataLine);
                }

                _commands.add(slice);
                _commands.add(new byte[] {0x1b, 0x4a, (byte)heightBytes});
            }
            else
                deletedRows += 8;
        }
        while (deletedRows != 0)
        {
            dataLine = new byte[] { 0x1b, 0x4a, (byte) 0xff };

            if (deletedRows > 0xff)
            {
                deletedRows -= 0xff;
            }
            else
            {
                dataLine[2] = (byte) deletedRows;
                deletedRows = 0;
            }
            _commands.add(dataLine);
        }
    }

    @Override
    public final void printQrCode(byte[] data, QrModel model, ErrorCorrectionLevel errorLevel) { }

    @Override
    public final void feedLine() { _commands.add(new byte[] { 0x0a }); }

    @Override
    public final void cut(CutType cutType) { CutCommands.addCutCommand(_commands, cutType); }
}
