/*
 * Checks that ImageModule.readImageForUpload applies a photo's EXIF orientation: a 400 by 300 JPEG
 * tagged as turned by 90 degrees must come back 300 wide and 400 high. Native graphics mode makes
 * the JPEG encoding and decoding real, so the pixel sizes can be measured.
 */
package com.welbelia.mainland.publibs.imagemodule;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The photos of a follow-up matter as they are sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageModuleTest {

    @Test
    public void aPhotoTakenUprightIsSentUpright() throws Exception {
        // a camera's portrait photo: landscape pixels with the orientation tag "turn by 90"
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // The tag is added after the pixels are written, and saveAttributes writes it into the
        // file that readImageForUpload reads.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        byte[] sent = ImageModule.readImageForUpload(photo.getAbsolutePath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This reads only the width and height of the returned bytes, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
        // A quarter turn swaps the sides, so 400 by 300 becomes 300 wide and 400 high.
        assertEquals(300, bounds.outWidth);
        assertEquals(400, bounds.outHeight);
    }
}
