/*
 * Saves and restores single Java-serialized objects in the app's private files, and checks whether
 * such a file exists. Before each read and each write, the file's path, existence and access flags
 * are logged.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStore {

    private static File resolveFile(Context context, String filename, boolean forWriting) {
        File file = context.getFileStreamPath(filename);
        boolean canRead = file.canRead();
        boolean canWrite = file.canWrite();
        boolean exists = file.exists();
        GameLog.log("Opening file for " + (forWriting ? "out" : "in") + "put: " + file.getAbsolutePath() + ", exists: " + exists + ", canWrite: " + canWrite + ", canRead: " + canRead);
        return file;
    }

    public static Object readObject(Context context, String filename) throws IOException, ClassNotFoundException {
        resolveFile(context, filename, false);

        // Throws FileNotFoundException when the file is missing. The stream is closed in every
        // case, also when an empty or broken file fails the ObjectInputStream header.
        FileInputStream stream = context.openFileInput(filename);
        ObjectInputStream in;
        try {
            in = new ObjectInputStream(stream);
        } catch (IOException e) {
            stream.close();
            throw e;
        }
        // Closing the object stream also closes the file stream under it, whether readObject
        // returns or throws.
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public static void writeObject(Context context, String filename, Object state) throws IOException {
        resolveFile(context, filename, true);

        // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
        FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(out);
        try {
            os.writeObject(state);
        } finally {
            // Closing the object stream flushes the written object and closes the file stream
            // under it.
            os.close();
        }
    }

    /**
     * Looks in the app's files directory, where writeObject stores its files.
     */
    public static boolean fileExists(Context context, String name) {
        File f = context.getFilesDir();
        f = new File(f, name);
        return f.exists();
    }

}
