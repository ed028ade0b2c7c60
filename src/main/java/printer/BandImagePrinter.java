/*
 * Converts a RasterImage into printer commands made of column bands up to 24 pixels tall,
 * appending each byte array to the inherited _commands list so output keeps call order. Rows
 * without black pixels are counted and sent as feed commands just before the next band or at the
 * end. Alignment, QR codes and cuts come from the shared AlignmentCommands, QrCodeCommands and
 * CutCommands helpers.
 */
package printer;

import raster.RasterImage;

import java.util.Arrays;

public class BandImagePrinter extends CommandBuilder
{
    @Override
    public final void initialize()
    {
        _commands.add(new byte[] { (byte) 0x1b, 0x40 });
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
        int width = (image.width > 1024)? 1024 : image.width;
        int height = image.height;
        byte[] dataLine;
        int heightBytes;
        int deletedRows = 0;
        int significantSize;
        int bytesPerColumn; //min number of bytes to store heightBytes bits
        int effectiveBits;
        int pos;

        for (int y = 0; y < height; y++)
        {
            // A band command is two command bytes, then the column count low byte first, then
            // three bytes per column, e.g. width 300 gives 44, 1 and 900 data bytes.
            dataLine = new byte[4 + width * 3];

            dataLine[0] = (byte) 0x1b;
            dataLine[1] = (byte) 0x58;
            dataLine[2] = (byte) (width % 256);
            dataLine[3] = (byte) (width / 256);

            heightBytes = (height - y < 24) ? height - y : 24;
            significantSize = -1;
            pos = 4;

            // Only row y decides whether a band starts here; a row with no black pixel counts as
            // blank even if rows below it hold ink.
            for (int x = width - 1; x >= 0; x--)
                if (image.isBlack(x, y))
                {
                    significantSize = x;
                    break;
                }

            if (significantSize != -1) //significant data isn't all formed by zeros
            {
                byte[] slice;
                for (int x = 0; x < width; x++)
                {
                    bytesPerColumn = (heightBytes + 7) / 8;
                    for (int b = 0; b < bytesPerColumn; b++)
                    {
                        // Each byte reads 8 rows, except the last byte of a band of 8 or more
                        // rows, which reads the rest, e.g. a 20-row band reads 8, 8, then 4.
                        effectiveBits = (b != bytesPerColumn - 1 || heightBytes / 8 == 0)? 8 : heightBytes - b * 8;

                        byte mask = 0;
                        for (int h = 0; h < effectiveBits; h++)
                        {
                            mask <<= 1;
                            if (image.isBlack(x, b * 8 + y + h))
                                mask |= 1;
                        }

                        // Bits go most significant first, so a short byte is shifted up to keep
                        // its top row at bit 7: the 4 bits 1011 become 10110000.
                        mask <<= (8 - effectiveBits);
                        if (mask != 0 && significantSize < x)
                            significantSize = x;

                        dataLine[pos++] = mask;
                    }
                    // Unused column bytes are skipped and stay zero.
                    pos += 3 - bytesPerColumn; //every column takes three bytes
                }

                // With cut set, the width field and the command are trimmed to the last inked
                // column plus one; the increment runs only when cut is true.
                if (cut && ++significantSize < width)
                {
                    dataLine[2] = (byte) (significantSize % 256);
                    dataLine[3] = (byte) (significantSize / 256);
                    System.arraycopy(dataLine, 4, dataLine, 4, significantSize * 3);
                    slice = Arrays.copyOfRange(dataLine, 0, 4 + significantSize * 3);
                }
                else
                    slice = dataLine;

                // Pending blank rows go out first in feed commands of at most 255 each, e.g. 600
                // rows give 255, 255, 90.
                while (deletedRows != 0)
                {
                    dataLine = new byte[] { 0x1b, 0x49, (byte) 0xff };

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
                _commands.add(new byte[] {0x1b, 0x49, (byte) heightBytes});
                // With the loop increment, y moves past the whole band.
                y += heightBytes - 1;
            }
            else
                deletedRows++;
        }
        while (deletedRows != 0)
        {
            dataLine = new byte[] { 0x1b, 0x49, (byte) 0xff };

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
    public final void printQrCode(byte[] data, QrModel model, ErrorCorrectionLevel errorLevel)
    {
        QrCodeCommands.addQrCode(_commands, data, model, errorLevel);
    }

    @Override
    public final void feedLine() { _commands.add(new byte[] { 0x0a }); }

    @Override
    public final void cut(CutType cutType) { CutCommands.addCutCommand(_commands, cutType); }
}
