/*
 * Shows one bitmap drawn through a single Matrix: first fitted to the view, then panned with one
 * finger or pinch-zoomed with two. onTouchEvent only updates state (mode, deltas, scale, pivot)
 * and calls invalidate. onDraw then rebuilds the matrix from that state, and the draw helpers
 * write back the translation and scaled size that the next touch uses for its bounds. The first
 * fitted draw sets minScale, and zoom stays between minScale and four times it. A touch that ends
 * within 20 pixels of where it went down is reported as a tap inside or outside the image.
 */
package com.brivenor.thumb.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单独显示的照片，可以放大缩小，手动滑动
 */
@SuppressLint("ClickableViewAccessibility")
public class ZoomImageView extends View {

    private Bitmap image;// 显示图片
    private int mode = 1;// 显示模式 1为填充 2为放大 3为缩小 4为平移
    private Matrix matrix = new Matrix();

    private float lastX = -1;// 最后移动的x轴的值
    private float lastY = -1;// 最后移动的y轴的值

    private float downX = 0;// 点击屏幕的x值
    private float downY = 0;// 点击屏幕的y值

    private float deltaX;// x轴改变的大小
    private float deltaY;// y轴改变的大小

    private boolean isClick;// 标记是否是点击操作

    private float pivotX; // 两手指中间的x坐标
    private float pivotY; // 两手指中间的y坐标

    private double lastSpacing;// 上次两个手指之间的距离
    private float scaleDelta;// 图像缩放增量
    private float scale;// 图像缩放后的倍数
    private float minScale;// 最小缩放值

    private int viewWidth;// 该视图的宽度
    private int viewHeight;// 该视图的高度

    private float translateX;// 图像移动的里程
    private float translateY;// 图像移动的里程
    private float imageWidth;// 图像缩放后的宽度
    private float imageHeight;// 图像缩放后的高度

    private ZoomImageClickListener clickListener;// 单击屏幕的监听器

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap image) {
        this.image = image;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This check runs before the switch on every event, so it follows the scale left by the
        // previous event. While the image is at its fitted scale the parent may take the gesture;
        // once zoomed, the parent is told to leave all events to this view.
        if (minScale == scale) { // 未放大时允许父控件拦截事件
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getActionMasked()) { // 判断屏幕动作
        case MotionEvent.ACTION_DOWN: // 屏幕动作为按下时
            if (event.getPointerCount() == 1) { // 只有一个手指点击屏幕时
                isClick = true; // 设置该操作为点击操作
                downX = event.getX(); // 点击x坐标
                downY = event.getY(); // 点击y坐标
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN: // 屏幕现有点击为多点操作时
            if (event.getPointerCount() == 2) { // 当有第二个手指放在屏幕上时
                // The starting distance for the pinch. Each MOVE compares against it, and it is
                // updated only when a scale step is applied.
                lastSpacing = spacing(event); // 取出屏幕上两个点击的距离
                isClick = false; // 取消该操作为点击操作
            }
            break;
        case MotionEvent.ACTION_MOVE: // 屏幕动作为移动时 
            isClick = false; // 取消该移动操作为点击操作
            if (event.getPointerCount() == 1) { // 只有一个手指点击屏幕时
                float x = event.getX(); // 手指移动时x坐标
                float y = event.getY(); // 手指移动时y坐标
                // 如果x或y的值为-1，进行初始化操作，一般在刚开始移动时
                if (lastX == -1 && lastY == -1) {
                    // On the first move after a down or a finger lift, the current point becomes
                    // the last point, which gives a zero delta instead of a jump.
                    lastX = x;
                    lastY = y;
                }
                mode = 4; // 设置显示模式为平移模式
                // A step that would pull an image edge inside the view is dropped entirely rather
                // than shortened. Example: viewWidth 1080, imageWidth 2000, translateX -900 and
                // deltaX -200 give -1100; 1080 + 1100 = 2180 > 2000, so deltaX becomes 0.
                deltaX = x - lastX; // 移动后的值减去移动前的值得到移动后改变的值
                deltaY = y - lastY;
                // 限制图片左边滑动的值，防止图片偏移
                if (translateX + deltaX > 0) {
                    deltaX = 0;
                } else if (viewWidth - (translateX + deltaX) > imageWidth) {
                    deltaX = 0;
                }
                // 限制图片上下滑动的值，防止图片偏移
                if (translateY + deltaY > 0) {
                    deltaY = 0;
                } else if (viewHeight - (translateY + deltaY) > imageHeight) {
                    deltaY = 0;
                }
                invalidate();
                lastX = x;
                lastY = y;
                // Distances are measured from the down point, not the last point. Total drift past
                // 20 pixels cancels the tap even when each step is small, and coming back within
                // 20 restores it.
                float xDistance = x - downX; // 点击屏幕的x轴坐标距离
                float yDistance = y - downY; // 点击屏幕的y轴坐标距离
                // 如果上下移动小于20且左右移动小于20，没有超出这个范围，恢复点击
                if ((xDistance < 20 && xDistance > -20)
                        && (yDistance < 20 && yDistance > -20)) {
                    isClick = true;  // 设置为点击Model
                }
                break;
            } else {
                if (event.getPointerCount() == 2) { // 有两个手指放在屏幕上时
                    // The pivot is refreshed on every two-finger move; drawZoomed uses it to keep
                    // the point between the fingers fixed on screen.
                    updateMidpoint(event);// 更换中间的坐标
                    double spacing = spacing(event);// 获得两次点击的距离
                    if (spacing > lastSpacing) {  // 本次距离大于上次距离，为放大操作
                        mode = 2;
                    } else { // 为缩小操作
                        mode = 3;
                    }
                    // 当缩放模式确定了，且缩放比例在正常范围内移动屏幕
                    if (mode == 2 && scale < minScale * 4 || mode == 3  && scale > minScale) {
                        // Example: minScale 0.5, scale 1.8, lastSpacing 250 and spacing 300 give
                        // scaleDelta 1.2 and scale 2.16, which is clamped to 2.0. At a limit the
                        // condition above fails and lastSpacing is not updated.
                        scaleDelta = (float) (spacing / lastSpacing); // 获得缩放的比例
                        scale *= scaleDelta; // 目前缩放的比例乘于变化的比例
                        // 最大不能超过原来的四倍
                        if (scale > minScale * 4) {
                            scale = minScale * 4;
                            // 最小不能小于初始的缩放大小
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        lastSpacing = spacing;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP: // 手指抬起
            lastX = -1;
            lastY = -1;
            if (event.getPointerCount() == 1) { // 最后还是一个手指在屏幕上
                if (isClick) { // 当为点击屏幕事件时
                    isClick = false;
                    if (clickListener != null) { // 当单击监听器不为null时判断是否点在了图片的外面
                        float x = event.getX();
                        float y = event.getY();
                        // The hit box is the scaled image size centred in the view. translateX and
                        // translateY are not used, so a panned image is tested at its centred
                        // position.
                        float startY = (viewHeight - ZoomImageView.this.imageHeight) / 2;
                        float startX = (viewWidth - ZoomImageView.this.imageWidth) / 2;
                        if (y < startY || y > startY + imageHeight || x < startX || x > startX + imageWidth) {
                            clickListener.onOutsideClick(); // 点在了图片外
                        } else {
                            clickListener.onImageClick(); // 图片上的点击，不管缩放操作
                        }
                    }
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP: // 多点操作中抬起一个手指
            // The count still includes the finger being lifted, so 2 means one finger stays.
            // Clearing lastX and lastY stops the pan from jumping to that finger's position.
            if (event.getPointerCount() == 2) { // 抬起后只剩下一个手指时
                lastX = -1;
                lastY = -1;
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mode stays 1 only until the first drag or pinch, and nothing here sets it back. After
        // that, a new bitmap is drawn with the current scale and translation.
        switch (mode) {
        // drawFitted already draws the image; the fall-through draws the same bitmap again with
        // the matrix drawFitted just set. With no image, neither draws anything.
        case 1: // 填充模式，之后继续执行默认绘制
            drawFitted(canvas);
        default:
            if (image != null) { // 还没有设置图片时不绘制
                canvas.drawBitmap(image, matrix, null);
            }
            break;
        case 2: // 放大
        case 3: // 缩小
            drawZoomed(canvas);
            break;
        case 4: // 平移
            drawPanned(canvas);
            break;
        }
    }

    /**
     * 缩放
     */
    private void drawZoomed(Canvas canvas) {
        float dx = 0; // x坐标
        float dy = 0; // y坐标
        matrix.reset();
        // The matrix is rebuilt from scratch each time, with the absolute scale applied first and
        // the translation second, so the previous matrix has no effect.
        matrix.postScale(scale, scale);
        float imageWidth = image.getWidth() * scale; // 图片宽度
        float imageHeight = image.getHeight() * scale; // 图片高度
        // Whether to centre is decided from the size stored by the previous draw
        // (this.imageWidth). Centring and clamping use the new size held in the local variable.
        if (this.imageWidth < viewWidth) { // 图片的实际大小小于屏幕容量时
            dx = (viewWidth - imageWidth) / 2; // 获得x的坐标
        } else { // 图片的实际大小大于屏幕容量时
            // This zooms about the pivot, so the image point under the pivot stays in place.
            // Example: translateX -100, scaleDelta 1.5 and pivotX 500 give -150 - 250 = -400. That
            // point was 600 from the image's left edge and is now 900, and -400 + 900 = 500.
            dx = translateX * scaleDelta + pivotX * (1 - scaleDelta);
            if (dx > 0) {
                dx = 0;
            } else if (viewWidth - dx > imageWidth) {
                dx = viewWidth - imageWidth;
            }
        }
        // 图片的实际大小小于屏幕容量时
        if (this.imageHeight < viewHeight) {
            dy = (viewHeight - imageHeight) / 2;
        } else { // 图片的实际大小大于屏幕容量时
            dy = translateY * scaleDelta + pivotY * (1 - scaleDelta);
            if (dy > 0) {
                dy = 0;
            } else if (viewHeight - dy > imageHeight) {
                dy = viewHeight - imageHeight;
            }
        }
        matrix.postTranslate(dx, dy);
        translateX = dx;
        translateY = dy;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        canvas.drawBitmap(image, matrix, null);
    }

    /**
     * 平移
     */
    private void drawPanned(Canvas canvas) {
        matrix.reset();
        float dx = translateX + deltaX;
        float dy = translateY + deltaY;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        translateX = dx;
        translateY = dy;
        canvas.drawBitmap(image, matrix, null);
    }

    /**
     * 填充(居中)
     */
    private void drawFitted(Canvas canvas) {
        if (image != null) {
            matrix.reset();
            int imageW = image.getWidth();
            int imageH = image.getHeight();
            // An image no larger than the view in both dimensions is scaled to the view width,
            // even when that makes it taller than the view.
            if (imageW <= viewWidth && imageH <= viewHeight) { // 图片宽、高比需填充的View宽、高小
                float widthScale = viewWidth / (image.getWidth() * 1.0f);
                matrix.postScale(widthScale, widthScale);
                // Example: a 400×300 image in a 1080×1920 view gives scale 2.7, height 810, and dy
                // (1920 - 810) / 2 = 555.
                float dy = (viewHeight - imageH * widthScale) / 2; // 偏移的y坐标
                matrix.postTranslate(0, dy);
                translateX = 0;
                translateY = dy;
                scale = widthScale;
                minScale = widthScale;
                imageWidth = imageW * widthScale; // 改变后的图片宽度
                imageHeight = imageH * widthScale; // 改变后的图片高度
            } else {
                // 宽的比例大于高的比例（图片以宽进行填充屏幕）
                if (imageW * 1.0f / viewWidth > imageH * 1.0f / viewHeight) {
                    // Example: 3000×2000 in 1080×1920 gives a width ratio of 2.78, which beats the
                    // height ratio of 1.04, so scale is 0.36, height 720 and dy 600.
                    float widthScale = viewWidth / (imageW * 1.0f);
                    matrix.postScale(widthScale, widthScale);
                    float dy = (viewHeight - ((imageH * widthScale))) / 2; // 上下偏移的y坐标
                    matrix.postTranslate(0, dy);
                    translateY = dy;
                    scale = widthScale;
                    minScale = widthScale;
                } else { // 图片以高进行填充屏幕
                    float heightScale = viewHeight / (imageH * 1.0f);
                    matrix.postScale(heightScale, heightScale);
                    float dx = (viewWidth - ((imageW * heightScale))) / 2; // 左右偏移的x坐标
                    matrix.postTranslate(dx, 0);
                    translateX = dx;
                    scale = heightScale;
                    minScale = heightScale;
                }
                // Every branch sets minScale equal to scale, so the parent-intercept test in
                // onTouchEvent holds until a pinch changes the scale.
                imageWidth = imageW * minScale; // 改变后的图片宽度
                imageHeight = imageH * minScale; // 改变后的图片高度
            }
            canvas.drawBitmap(image, matrix, null);
        }
    }

    /**
     * 计算两个点之间的距离
     */
    private double spacing(MotionEvent event) {
        // Reads pointers 0 and 1 only; both callers call it only when the pointer count is 2.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算中间点的坐标
     */
    private void updateMidpoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        pivotX = (x1 + x2) / 2;
        pivotY = (y1 + y2) / 2;
    }

    public void setZoomImageClickListener(ZoomImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ZoomImageClickListener {
        public void onImageClick();

        public void onOutsideClick();
    }
}
