package com.welbelia.mainland.publibs.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

/**
 * Draws QR codes (e.g. the member code of the personal center).
 */
public class QrHelper {

    /** Pixels per module. */
    private static final int MODULE_PIXELS = 8;
    /** Light modules around the code, as the standard asks. */
    private static final int QUIET_ZONE = 4;

    private QrHelper() {
    }

    /**
     * A black-on-white QR code of the text (UTF-8, error correction level M).
     *
     * @return null when the text is empty or too long for a QR code
     */
    public static Bitmap createQrBitmap(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        boolean[][] modules = QrEncoder.encode(content.getBytes(Charset.forName("UTF-8")));
        if (modules == null) {
            return null;
        }
        int count = modules.length + QUIET_ZONE * 2;
        int side = count * MODULE_PIXELS;
        int[] pixels = new int[side * side];
        for (int y = 0; y < side; y++) {
            int my = y / MODULE_PIXELS - QUIET_ZONE;
            for (int x = 0; x < side; x++) {
                int mx = x / MODULE_PIXELS - QUIET_ZONE;
                boolean dark = my >= 0 && mx >= 0 && my < modules.length && mx < modules.length
                        && modules[my][mx];
                pixels[y * side + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }
}
