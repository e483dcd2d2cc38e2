/*
 * Stand-in for net.bither.util.NativeUtil (the native libjpeg image compressor, not served by any
 * registry). It writes the bitmap as a JPEG file with Bitmap.compress; the "optimize" flag of the
 * native library (Huffman optimisation) has no counterpart here and does not change the output.
 */
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    private NativeUtil() {
    }

    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("cannot write " + fileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
