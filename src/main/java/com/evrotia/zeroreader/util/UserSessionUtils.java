package com.evrotia.zeroreader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The device's uid file: written once after the first tourist login, read for every request.
 * The file name gets the ".xxxx" extension that readers add to the path.
 */
public class UserSessionUtils {

    /** Reads the whole file; throws when it does not exist yet. */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[(int) new File(path).length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(buf, 0, n, StandardCharsets.UTF_8).trim();
        } finally {
            in.close();
        }
    }

    /** Writes text to directory + fileName + ".xxxx", creating the directory. */
    public static void writeFile(String text, String directory, String fileName) {
        File dir = new File(directory);
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(directory + fileName + ".xxxx");
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
