/*
 * Renders content as raster images: bitmaps go straight to RasterWriter, and QR codes are drawn
 * with ZXing into an Android Bitmap, enlarged and written the same way. Alignment and line feeds
 * add no commands here, and cuts add entries from CutTypePlaceholders.
 */
package printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import raster.RasterImage;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BitmapImagePrinter extends CommandBuilder
{
    @Override
    public final void initialize()
    {
        _commands.add(new byte[] { });
    }

    @Override
    public final void endDocument()
    {
        _commands.add(new byte[] { });
    }

    @Override
    public final void setAlignment(Alignment alignment)
    {
    }

    @Override
    public final void appendBitmap(RasterImage image, boolean cut)
    {
        RasterWriter.writeRaster(_commands, image, cut);
    }

    @Override
    public final void printQrCode(byte[] data, QrModel size, ErrorCorrectionLevel errorLevel)
    {
        final float qrModuleScale = 4;

        // Null data adds no command.
        if (data == null)
            return;

        try
        {
            Map<ErrorCorrectionLevel, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel> errorBitMaps = new ErrorLevelBitMap();
            String stringData = new String(data, "UTF-8");
            // The bytes are read as UTF-8 text, and the level is mapped to ZXing's own enum
            // through ErrorLevelBitMap; no encoder hints are passed.
            ByteMatrix map = Encoder.encode(stringData, errorBitMaps.get(errorLevel), null).getMatrix();
            Bitmap fullBitmap;
            int width = map.getWidth();
            int height = map.getHeight();

            fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int j = 0; j < height; ++j)
                for (int i = 0; i < width; ++i)
                    fullBitmap.setPixel(i, j, (map.get(i, j) == 1) ? Color.BLACK : Color.WHITE);

            // Unfiltered scaling by 4 keeps module edges hard, e.g. a 25 by 25 matrix becomes 100
            // by 100 pixels.
            Bitmap scaledQr = Bitmap.createScaledBitmap(fullBitmap, (int)(width * qrModuleScale), (int)(height * qrModuleScale), false);
            RasterWriter.writeRaster(_commands, new RasterImage(scaledQr, Rotation.Normal), true);
        }
        catch (WriterException | UnsupportedEncodingException exception)
        {
            //the QR code is left out when it cannot be encoded
        }
    }

    @Override
    public final void feedLine() { }

    @Override
    public final void cut(CutType cutType)
    {
        // The placeholder for cutType comes from a new map on each call and is added twice among
        // six entries.
        Map<CutType, byte[]> placeholders = new CutTypePlaceholders();

        _commands.add(new byte[] { });
        _commands.add(placeholders.get(cutType));
        _commands.add(new byte[] { });
        _commands.add(new byte[] { });
        _commands.add(placeholders.get(cutType));
        _commands.add(new byte[] { });
    }
}
