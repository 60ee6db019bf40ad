/*
 * Gives the app a per-installation identifier. On first use it writes a random UUID to a file in
 * the app's files directory, then reads it back and caches it in a static field that later calls
 * return.
 */
package beltetia.mobile.android.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation
{

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public static String id(Context context)
    {
        String id;
        // Locking the class makes concurrent first calls agree on one UUID and one file write.
        synchronized (Installation.class)
        {
            if (sID == null)
            {
                File file = new File(context.getFilesDir(), INSTALLATION);
                try
                {
                    if (!file.exists())
                    {
                        writeInstallationFile(file);
                    }
                    sID = readInstallationFile(file);
                }
                catch (Exception exception)
                {
                    // I/O failures surface as unchecked exceptions, and sID stays null so the next
                    // call retries.
                    throw new RuntimeException(exception);
                }
            }
            id = sID;
        }
        return id;
    }

    private static String readInstallationFile(File file)
        throws IOException
    {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        // The whole file is read. A written UUID string is 36 characters.
        byte[] bytes = new byte[(int)f.length()];
        f.readFully(bytes);
        f.close();
        // This uses the default charset, matching getBytes() in the writer.
        return new String(bytes);
    }

    private static void writeInstallationFile(File file)
        throws IOException
    {
        FileOutputStream out = new FileOutputStream(file);
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }
}
