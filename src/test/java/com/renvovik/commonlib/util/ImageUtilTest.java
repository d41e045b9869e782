/*
 * Tests ImageUtil's shrinking of files and JPEG bytes and its saving of a bitmap into FileUtil's
 * image folder. Random noise keeps the encoded images large, so ImageUtil's size limits are really
 * reached. bounds reads the result sizes back without decoding pixels.
 */
package com.renvovik.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ImageUtil shrinking images for upload and saving them into the image folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    /** Noise, so that the image files stay large. */
    private static Bitmap noise(int width, int height) {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same pixels, and so the same encoded sizes, on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to opaque, so only the colour noise drives the file size.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int[] bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, filling outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void compressesLargeImages() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        noise(800, 600).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // An 800x600 noise PNG comes back as a different file, halved to 400x300.
        File small = ImageUtil.getCompressFile(photo.getPath());
        assertNotEquals(photo, small);
        assertEquals(400, bounds(small.getPath())[0]);
        assertEquals(300, bounds(small.getPath())[1]);
        // With a limit equal to the file's own length, the original file itself is returned.
        assertEquals(photo, ImageUtil.getCompressFile(photo.getPath(), (int) photo.length()));
        // A path with no file behind it gives null.
        assertNull(ImageUtil.getCompressFile(photo.getPath() + ".gone"));
        small.delete();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        noise(800, 600).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The 800-wide JPEG bytes come back 200 wide, a quarter of the width.
        assertEquals(200, ImageUtil.getCcompressImage(bytes.toByteArray()).getWidth());
        // Still over the limit at the lowest quality: that smallest picture comes back.
        assertEquals(2000, ImageUtil.getCcompressImage(noise(2000, 2000)).getWidth());
    }

    @Test
    public void savesIntoImageFolderUnderTheSourceName() {
        Bitmap bitmap = noise(40, 30);
        // Only the file name of the second argument is kept. The file lands in the image folder.
        File saved = ImageUtil.saveBitmapFile(bitmap, "/sdcard/DCIM/shop.jpg");
        assertEquals(new File(FileUtil.getBaseImageDir(), "shop.jpg"), saved);
        assertEquals(40, bounds(saved.getPath())[0]);
        // Saving recycles the passed bitmap, so callers must not draw it afterwards.
        assertTrue(bitmap.isRecycled());
    }
}
