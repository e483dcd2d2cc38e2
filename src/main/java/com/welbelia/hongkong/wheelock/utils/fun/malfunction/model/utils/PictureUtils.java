package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns photos upright: reads the rotation a camera stored in the file and rotates the bitmap
 * by it.
 */
public class PictureUtils {

    /**
     * The rotation in degrees (0, 90, 180 or 270) the EXIF data of the picture asks for; 0 when
     * the file has none or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations fall to the default and give 0, so a flipped photo is not
            // mirrored back.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The bitmap rotated clockwise by degree; the same bitmap when no rotation is needed or it is
     * null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // degree % 360 is 0 for 0, 360 or -360, so a full turn makes no new bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, and recycling it then would break the
        // result. Otherwise the source is recycled, so callers must not use it after this call.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
