/*
 * encode and saveImage both compress into memory and pass the bytes to write. write creates a
 * uniquely named img_*.jpg temp file in the cache directory. encode lowers the quality until the
 * upload limit fits; saveImage compresses once at quality 90.
 */
package com.brivenor.thumb.common.screenshots;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as JPEG files in the app's cache directory and returns their paths. Each call
 * makes a new file; callers copy or delete it when done.
 */
public class ImageEncoder {

    private static final int MAX_UPLOAD_BYTES = 200 * 1024; // 上传图片的大小上限
    private static final int SAVE_QUALITY = 90;

    private Context context;

    public ImageEncoder(Context context) {
        this.context = context;
    }

    /**
     * For upload: compresses from quality 90 down in steps of 10 until the JPEG is at most 200 KB
     * (or quality 30 is reached), saves it and returns the path. Returns null for a null bitmap or
     * when the file cannot be written.
     */
    public String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = SAVE_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: if quality 90 gives 350 KB, then 80, 70 and lower are tried. The loop stops at
        // the first result of 200 KB or less, or after quality 30, which is kept even when still
        // larger; that is at most seven compressions.
        while (out.size() > MAX_UPLOAD_BYTES && quality > 30) {
            quality -= 10;
            // reset empties the buffer so each try starts from zero bytes instead of appending to
            // the last one.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return write(out.toByteArray());
    }

    /**
     * Saves the bitmap as a quality 90 JPEG and returns the path, or null for a null bitmap or
     * when the file cannot be written.
     */
    public String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, SAVE_QUALITY, out);
        return write(out.toByteArray());
    }

    private String write(byte[] data) {
        FileOutputStream fos = null;
        try {
            // createTempFile picks a new name on every call, so no earlier image is overwritten.
            File file = File.createTempFile("img_", ".jpg", context.getCacheDir());
            fos = new FileOutputStream(file);
            fos.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path; a failed close is ignored and the path already
            // chosen is still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
