package com.brivenor.thumb.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareContent {
    public String url;
    public String title;
    public String description;
    public String thumbPath;


    public ShareContent(String url, String title, String description, String thumbPath) {
        this.url = url;
        this.title = title;
        this.description = description;
        // The field holds the path chosen by saveThumbnail, not the argument.
        this.thumbPath = saveThumbnail(thumbPath);
    }

    /**
     * Writes a JPEG copy scaled toward 200 px into thumb_share on external storage. An existing
     * copy of the same image path is reused. When no copy can be made, the image itself is used.
     */
    private String saveThumbnail(String imagePath) {
        String dirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/thumb_share";
        File thumbs = new File(dirPath);
        if (!thumbs.exists()) {
            thumbs.mkdir();
        }
        // The whole path names the copy, so images of the same name in other folders get their own.
        String originName = imagePath.replace('/', '_');
        String thumbName = dirPath + "/" + originName;
        File thumb = new File(thumbName);
        if (!thumb.exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the size, so no pixels are loaded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inInputShareable = true;
                options.inPurgeable = true;
                int height = options.outHeight;
                int width = options.outWidth;
                // Sample size is the larger of height/200 and width/200, e.g. height 1600 and
                // width 900 give 8. Values of 1 or less keep full size.
                int inSampleSize = height / 200 > width / 200 ? height / 200
                        : width / 200;
                if (inSampleSize > 1) {
                    options.inSampleSize = inSampleSize;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap == null) { // not a readable image
                    return imagePath;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                FileOutputStream fos = new FileOutputStream(thumb);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                return thumbName;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            thumb.delete(); // a half-written copy would be reused next time
            return imagePath;
        } else {
            return thumbName;
        }
    }


}
