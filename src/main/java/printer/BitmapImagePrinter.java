package printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.MonochromeImage;
import qrencode.QrEncoder;
import qrencode.QrMatrix;
import qrerror.QrEncodeException;
import qrlevel.QrErrorLevel;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BitmapImagePrinter extends CommandBuilder
{
    @Override
    public final void initialize()
    {
        commands.add(new byte[] { });
    }

    @Override
    public final void endDocument()
    {
        commands.add(new byte[] { });
    }

    @Override
    public final void setAlignment(Alignment alignment)
    {
    }

    @Override
    public final void appendBitmap(MonochromeImage image, boolean cut)
    {
        RasterWriter.writeRaster(commands, image, cut);
    }

    @Override
    public final void printQrCode(byte[] data, QrModel size, ErrorCorrectionLevel errorLevel)
    {
        final float qrModuleScale = 4;

        if (data == null)
            return;

        try
        {
            Map<ErrorCorrectionLevel, QrErrorLevel> errorBitMaps = new ErrorLevelBitMap();
            String stringData = new String(data, "UTF-8");
            QrMatrix map = QrEncoder.encode(stringData, errorBitMaps.get(errorLevel), null).matrix;
            Bitmap fullBitmap;
            int width = map.width;
            int height = map.height;

            fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int j = 0; j < height; ++j)
                for (int i = 0; i < width; ++i)
                    fullBitmap.setPixel(i, j, (map.get(i, j) == 1) ? Color.BLACK : Color.WHITE);

            Bitmap scaledQr = Bitmap.createScaledBitmap(fullBitmap, (int)(width * qrModuleScale), (int)(height * qrModuleScale), false);
            RasterWriter.writeRaster(commands, new MonochromeImage(scaledQr, Rotation.Normal), true);
        }
        catch (QrEncodeException | UnsupportedEncodingException exception)
        {
            //the QR code is left out when it cannot be encoded
        }
    }

    @Override
    public final void feedLine() { }

    @Override
    public final void cut(CutType cutType)
    {
        Map<CutType, byte[]> placeholders = new CutTypePlaceholders();

        commands.add(new byte[] { });
        commands.add(placeholders.get(cutType));
        commands.add(new byte[] { });
        commands.add(new byte[] { });
        commands.add(placeholders.get(cutType));
        commands.add(new byte[] { });
    }
}
