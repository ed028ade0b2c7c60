/*
 * Converts a RasterImage into raster commands of up to 8 rows, each row packed 8 pixels per byte,
 * appended to the inherited _commands list. A band ends at its first blank row, and blank rows are
 * batched into feed commands of at most 255. Each band is run-length coded, and the coded form is
 * sent only when it is at least 4 bytes smaller than the raw data. QR codes, alignment and cuts
 * come from the shared helpers.
 */
package printer;

import raster.RasterImage;

import java.util.ArrayList;
import java.util.Arrays;

public class CompressedRasterPrinter extends CommandBuilder
{
    @Override
    public final void initialize()
    {
        _commands.add(new byte[] { });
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
        final int maxWidth = 1024;
        int width = (image.width > maxWidth)? maxWidth : image.width;
        int height = image.height;
        byte[] dataLine;
        int widthBytes;
        int heightBytes;
        int deletedRows = 0;
        int significantSize;
        int lastRowSize;
        int pos;

        for (int y = 0; y < height; y++)
        {
            // Bytes per row round up, e.g. width 100 gives 13; the buffer holds a 9-byte header
            // and up to 8 rows.
            widthBytes = (width + 7) / 8;
            dataLine = new byte[9 + widthBytes * 8];

            dataLine[0] = (byte) 0x1b;
            dataLine[1] = (byte) 0x1d;
            dataLine[2] = (byte) 0x53;
            dataLine[3] = (byte) 0x01;
            // Bytes per row and row count go low byte first; the row count of 8 is rewritten once
            // the band's real height is known.
            dataLine[4] = (byte) (widthBytes % 256);
            dataLine[5] = (byte) (widthBytes / 256);
            dataLine[6] = (byte) (8 % 256);
            dataLine[7] = (byte) (8 / 256);
            dataLine[8] = (byte) 0;

            heightBytes = (height - y < 8) ? height - y : 8;
            significantSize = -1;
            lastRowSize = -1;
            pos = 9;

            // lastRowSize is the index of a row's last nonzero byte, and significantSize is the
            // largest of these over the band.
            heightLoop: for (int h = 0; h < heightBytes; h++)
            {
                lastRowSize = -1;
                for (int x = 0; x < width; x += 8)
                {
                    byte mask = 0;
                    for (int byteX = 0; byteX < 8; byteX++)
                    {
                        mask <<= 1;

                        if (image.isBlack(x + byteX, y + h))
                            mask |= 1;
                    }

                    if (mask != 0)
                    {
                        lastRowSize = x / 8;
                        if (significantSize < lastRowSize)
                            significantSize = lastRowSize;
                    }

                    dataLine[pos++] = mask;
                }

                // A blank row ends the band before it and its bytes are dropped, e.g. ink in rows
                // 0 to 2 only gives a 3-row band; a blank first row leaves height 0 and counts as
                // blank.
                if (lastRowSize == -1)
                {
                    heightBytes = h;
                    pos -= widthBytes;
                    break heightLoop;
                }
            }

            if (significantSize != -1) //significant data isn't all formed by zeros
            {
                // With cut set, all rows are cut to the widest row's last inked byte plus one;
                // copying rows in order is safe because each target starts at or before its
                // source.
                if (cut && ++significantSize < widthBytes)
                {
                    dataLine[4] = (byte) (significantSize % 256);
                    dataLine[5] = (byte) (significantSize / 256);

                    //pack the trimmed rows one after another
                    for (int h = 1; h < heightBytes; h++)
                        System.arraycopy(dataLine, widthBytes * h + 9, dataLine, significantSize * h + 9, significantSize);

                    pos = 9 + significantSize * heightBytes;
                }

                dataLine[6] = (byte) (heightBytes % 256);
                dataLine[7] = (byte) (heightBytes / 256);

                int rasterDataSize = pos - 9;

                //run-length compression of the raster data
                ArrayList<byte[]> compressedRows = new ArrayList<>();
                int compressedDataSize = 0;
                int position = 9;
                // Runs of 2 to 128 equal bytes become 1 - n and the byte; other stretches of 1 to
                // 128 bytes become n - 1 and the bytes, e.g. AA AA AA 01 02 gives FE AA 01 01 02.
                while (rasterDataSize != 0)
                {
                    if (rasterDataSize < 2)
                    {
                        compressedRows.add(new byte[] {0x00, dataLine[position]} );
                        compressedDataSize += 2;
                        position++;
                        rasterDataSize--;
                        continue;
                    }

                    byte byteData = dataLine[position];
                    int next = position + 1;
                    if (byteData == dataLine[next])
                    {
                        position += 2;
                        rasterDataSize -= 2;
                        int counter = 2;

                        while (rasterDataSize != 0
                                && counter < 128
                                && byteData == dataLine[position])
                        {
                            counter++;
                            position++;
                            rasterDataSize--;
                        }

                        compressedRows.add(new byte[] { (byte) (1 - counter), byteData });
                        compressedDataSize += 2;
                        continue;
                    }

                    rasterDataSize--;
                    int counter = 1;

                    while (rasterDataSize != 0
                            && counter < 128
                            && (1 >= rasterDataSize || dataLine[next] != dataLine[next + 1]))
                    {
                        counter++;
                        next++;
                        rasterDataSize--;
                    }

                    compressedRows.add(new byte[] { (byte) (counter - 1) });
                    compressedRows.add(Arrays.copyOfRange(dataLine, position, position + counter));

                    compressedDataSize += (1 + counter);
                    position = next;
                }

                // Pending blank rows are fed first, at most 255 per command, e.g. 300 give 255
                // then 45.
                while (deletedRows != 0)
                {
                    byte[] feed = new byte[] { 0x1b, 0x49, (byte) 0xff };

                    if (255 < deletedRows)
                    {
                        deletedRows -= 0xff;
                    }
                    else
                    {
                        feed[2] = (byte) deletedRows;
                        deletedRows = 0;
                    }
                    _commands.add(feed);
                }

                byte[] outputLine;
                // Raw output is kept unless the coded data is at least 4 bytes smaller; the coded
                // form sends the size fields, the coded length low byte first, then the chunks.
                if (pos < 9 + 4 + compressedDataSize)
                    _commands.add(Arrays.copyOfRange(dataLine, 0, pos));
                else
                {
                    outputLine = new byte[] {};
                    _commands.add(outputLine);

                    outputLine = Arrays.copyOfRange(dataLine, 4, 8);
                    _commands.add(outputLine);

                    outputLine = new byte[] {
                            (byte)(compressedDataSize % 256), (byte)(compressedDataSize / 256), 0x00, 0x00, 0x00 };
                    _commands.add(outputLine);

                    _commands.addAll(compressedRows);
                }

                // With the loop increment, y moves past the band; if a blank row ended it, that
                // row is counted as blank and skipped too.
                y += (heightBytes - 1);

                if (lastRowSize == -1)
                {
                    deletedRows++;
                    y++;
                }
            }
            else
                deletedRows++;
        }
        while (deletedRows != 0)
        {
            dataLine = new byte[] { 0x1b, 0x49, (byte) 0xff };

            if (255 < deletedRows)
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
