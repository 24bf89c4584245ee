/*
 * layoutCrop runs when an image is set and on every size change, computing imageRect and resetting
 * cropRect. Touch moves cropRect and clampCrop keeps it inside imageRect, onDraw shades all
 * outside cropRect, and getCropImage maps cropRect back to image pixels. Both rectangles are in
 * view coordinates and shared by all of these. An image may be set before layout: layoutCrop then
 * returns early and onSizeChanged lays it out later.
 */
package com.brivenor.thumb.common.screenshots;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a drawable fitted and centred in the view, with a crop frame over it. The frame keeps the
 * aspect given to setCropDrawable and can be dragged anywhere over the image; a touch outside it
 * first centres it there. getCropImage returns the part of the image inside the frame.
 */
public class CropImageView extends View {

    private Drawable drawable;
    private int cropWidth; // 裁剪框宽（像素）
    private int cropHeight; // 裁剪框高（像素）

    private final Rect imageRect = new Rect(); // 图片显示区域
    private final RectF cropRect = new RectF(); // 裁剪框

    /**
     * The previous touch point, so each move shifts the frame by the finger's step.
     */
    private float lastX;
    private float lastY;

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        shadePaint.setColor(0x99000000); // 框外半透明遮罩
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp frame line, converted to pixels with the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows drawable with a frame of width x height pixels, shrunk with the same aspect when the
     * displayed image is smaller, and centred on the image.
     */
    public void setCropDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.cropWidth = width;
        this.cropHeight = height;
        layoutCrop();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change re-fits the image and re-centres the frame, so a frame the user dragged
        // goes back to the centre.
        layoutCrop();
    }

    /**
     * Fits the drawable inside the view keeping its aspect, then sizes and centres the frame.
     */
    private void layoutCrop() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) { // 没有固有大小的图铺满
            dw = viewWidth;
            dh = viewHeight;
        }
        // Example: a 1080x1920 view and a 2000x1000 image give scale min(0.54, 1.92) = 0.54, so
        // the image is shown 1080x540 at left 0 and top 690.
        float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        int shownWidth = Math.round(dw * scale);
        int shownHeight = Math.round(dh * scale);
        int left = (viewWidth - shownWidth) / 2;
        int top = (viewHeight - shownHeight) / 2;
        imageRect.set(left, top, left + shownWidth, top + shownHeight);
        drawable.setBounds(imageRect);

        // A size of 0 or less makes the frame cover the whole displayed image on that side.
        float frameWidth = cropWidth > 0 ? cropWidth : shownWidth;
        float frameHeight = cropHeight > 0 ? cropHeight : shownHeight;
        // fit only shrinks, never enlarges, and scales both sides alike, keeping the frame's
        // aspect. Continuing the example, a 600x600 frame gives fit min(1, 1.8, 0.9) = 0.9, so a
        // 540x540 frame centred at (540, 960).
        float fit = Math.min(1f, Math.min(shownWidth / frameWidth, shownHeight / frameHeight));
        frameWidth *= fit;
        frameHeight *= fit;
        float cx = imageRect.exactCenterX();
        float cy = imageRect.exactCenterY();
        cropRect.set(cx - frameWidth / 2, cy - frameHeight / 2, cx + frameWidth / 2,
                cy + frameHeight / 2);
        clampCrop();
    }

    /**
     * Moves the frame back inside the displayed image.
     */
    private void clampCrop() {
        float dx = 0;
        float dy = 0;
        // The frame is never larger than the image, so only one side per axis can be outside and a
        // shift is enough. Example: frame left -20 against image left 0 gives dx 20.
        if (cropRect.left < imageRect.left) {
            dx = imageRect.left - cropRect.left;
        } else if (cropRect.right > imageRect.right) {
            dx = imageRect.right - cropRect.right;
        }
        if (cropRect.top < imageRect.top) {
            dy = imageRect.top - cropRect.top;
        } else if (cropRect.bottom > imageRect.bottom) {
            dy = imageRect.bottom - cropRect.bottom;
        }
        cropRect.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        drawable.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Four bands: full width above and below the frame, then the strips left and right of it
        // between its top and bottom, so the frame area itself stays unshaded.
        canvas.drawRect(0, 0, width, cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, width, height, shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass on while there is nothing to crop.
        if (drawable == null || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!cropRect.contains(x, y)) { // 点在框外，先把框移到那里
                    // Centres the frame on the touch point and clamps it, so the drag that follows
                    // starts from there.
                    cropRect.offset(x - cropRect.centerX(), y - cropRect.centerY());
                    clampCrop();
                    invalidate();
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moves by the step since the last event; lastX and lastY are updated even when
                // the clamp held the frame back.
                cropRect.offset(x - lastX, y - lastY);
                clampCrop();
                lastX = x;
                lastY = y;
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        // Other actions, such as a second pointer, go to View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * The image under the frame. A bitmap drawable is cut from its bitmap at full resolution;
     * any other drawable is drawn at its displayed size. Null before an image is set or laid out.
     */
    public Bitmap getCropImage() {
        if (drawable == null || cropRect.isEmpty() || imageRect.isEmpty()) {
            return null;
        }

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // The scale comes from the bitmap's real pixel size, not the intrinsic size. Example:
            // a 4000x2000 bitmap shown 1080x540 gives about 3.7, so the 540x540 frame at (270,
            // 690) becomes x 1000, y 0, 2000x2000.
            float scaleX = (float) source.getWidth() / imageRect.width();
            float scaleY = (float) source.getHeight() / imageRect.height();
            // The clamps keep x and y inside the bitmap, and keep w and h at least 1 and within
            // what remains after x and y, so rounding never sends createBitmap out of range.
            int x = clamp(Math.round((cropRect.left - imageRect.left) * scaleX), 0,
                    source.getWidth() - 1);
            int y = clamp(Math.round((cropRect.top - imageRect.top) * scaleY), 0,
                    source.getHeight() - 1);
            int w = clamp(Math.round(cropRect.width() * scaleX), 1, source.getWidth() - x);
            int h = clamp(Math.round(cropRect.height() * scaleY), 1, source.getHeight() - y);
            return Bitmap.createBitmap(source, x, y, w, h);
        }

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(cropRect.width())),
                Math.max(1, Math.round(cropRect.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are imageRect in view coordinates; translating by the frame's
        // top-left puts the frame at the bitmap's origin.
        canvas.translate(-cropRect.left, -cropRect.top);
        drawable.draw(canvas);
        return bitmap;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
