package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves downloads (e.g. an alarm's video) under the app's own Movies folder on external storage
 * (the app's files folder when there is none), which needs no storage permission.
 */
public final class FileSaver {

    private FileSaver() {
    }

    /**
     * Writes the stream to a file of that name and closes the stream. Returns the file's path, or
     * null when nothing could be written (no context, an empty stream, a write error).
     */
    public static String saveFile(Context context, InputStream in, String fileName) {
        if (context == null || in == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        long written = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        if (written == 0) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
