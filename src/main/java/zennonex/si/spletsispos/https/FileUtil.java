package zennonex.si.spletsispos.https;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Intentionally do nothing - it's closed!
            }
        }
    }

    /**
     * Extracts a resource to the filesystem.
     *
     * @param context      Android context
     * @param nameResource resource name
     * @return File in filesystem
     * @throws IOException If fails to get resource or write to filesystem
     */
    public static File resourceToFile(Context context, String nameResource) throws IOException {
        String destFileName;
        File destFile;
        String resoursePath = nameResource;
        String[] paths = resoursePath.split("/");

        if ((context.getFilesDir() == null)) {
            destFileName = new File(context.getCacheDir(), paths[0]).toString();
            destFile = new File(destFileName);
        } else {
            destFileName = new File(context.getFilesDir(), paths[0]).toString();
            destFile = new File(destFileName);
        }

        if (!destFile.exists()) {
            if (!destFile.mkdirs()) {
                throw new IllegalStateException("Cannot create cert destination folder");
            }
        }
        destFile = new File(destFile, paths[1]);

        // If file is stored then we don't recreate it again
        if (destFile.exists()) {
            return destFile;
        }

        // If file does not exists, it is recreated
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = context.getClassLoader().getResourceAsStream(nameResource);
            byte[] buf = new byte[8192];
            int read;
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((read = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, read);
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                destFile.delete();
                throw e;
            }
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
        return destFile;
    }
}
