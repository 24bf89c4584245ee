/*
 * Lays out images from a list of file paths as a three-column grid inside a scroll view, loading
 * one page of paths at a time. setPhotos stores the paths and starts the first page, and
 * loadNextPage starts one LoadPhotoTask per path in the page. Each task decodes its file in the
 * background, then on the main thread builds an ImageView sized to the column width and adds it to
 * the currently shortest column. When no task is pending and some column is still no taller than
 * the view, the next page starts, so the screen fills before the user scrolls. Tasks use the
 * column containers and width found in onLayout.
 */
package com.brivenor.thumb.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.common.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自定义可以滚动的三列图片列表效果。
 */
@SuppressLint("ClickableViewAccessibility")
public class PhotoScrollView extends ScrollView implements View.OnTouchListener {
    
    Context context;
    /**
     * 保存所有要显示的图片路径。
     */
    private ArrayList photoPaths = new ArrayList();
    /**
     * 列宽
     */
    private int columnWidth;
    /**
     * 三列的容器，分别用于显示三列图片。
     */
    private LinearLayout firstColumn, secondColumn, thirdColumn;
    /**
     * 记录第一列的高度总和，用于比较大小。
     */
    private int firstColumnHeight = 0;
    /**
     * 记录第二列的高度总和，用于比较大小。
     */
    private int secondColumnHeight = 0;
    /**
     * 记录第三列的高度总和，用于比较大小。
     */
    private int thirdColumnHeight = 0;
    /**
     * 当前加载的页数索引值，从0开始。
     */
    private int pageIndex;
    /**
     * 加载图片的进度条
     */
    private ProgressDialog progressDialog;
    /**
     * PhotoScrollView自身的高度
     */
    int viewHeight;
    int lastScrollY = -1;
    /**
     * 每页加载图片的数量
     */
    private static final int PAGE_SIZE = 21;
    /**
     * 记录所有正在加载或等待加载的任务。
     */
    private static Set runningTasks;

    /**
     * 记录已添加的所有图片的View
     */
    private List imageViews = new ArrayList();

    /**
     * 图片缓存，用于缓存加载好的图片。
     */
    private BitmapCache bitmapCache;

    /**
     * Gets a message holding this view 50 ms after each finger lift (see onTouch).
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new ScrollHandler(PhotoScrollView.this);

    public PhotoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bitmapCache = BitmapCache.getInstance();
        // The set is static, so all instances share it, and each new instance replaces it with an
        // empty set.
        runningTasks = new HashSet();
    }

    /**
     * 由外部调用在这里传入图片路径的List 
     * 进行加载第一页图片的操作
     */
    public void setPhotos(ArrayList paths) {
        // The context must be an Activity or this cast throws. The dialog is closed by the first
        // task that finishes; with no paths no task runs, so none is shown.
        if (!paths.isEmpty())
            progressDialog = LoadingDialog
                    .showLoadingDialog((Activity) getContext());
        // The touch listener is attached here, so finger lifts only reach the handler once photos
        // have been given.
        setOnTouchListener(this);
        // The new list replaces any earlier one; pageIndex and the column heights are left as they
        // are.
        photoPaths.clear();
        photoPaths.addAll(paths);
        loadNextPage();          // 加载第一页图片
    }

    /**
     * 布局变化时获取视图高度、三列容器以及列宽。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            viewHeight = getHeight();
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            thirdColumn = (LinearLayout) findViewById(R.id.third_column);
            // Subtracts 16 for the 8-pixel padding on each side that every image view gets in
            // showBitmap. Both bitmap decoding and view widths use this value.
            columnWidth = firstColumn.getWidth() - 16;
        }
    }

    /**
     * 监听触屏事件，手指抬起时延迟通知handler。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // 手指离开屏幕时启动handler检测
            Message message = new Message();
            message.obj = PhotoScrollView.this;
            // Returning false below lets ScrollView still handle the event, so normal scrolling
            // goes on alongside this check.
            handler.sendMessageDelayed(message, 50);
        default:
            break;
        }
        return false;
    }

    /**
     * 开始加载下一页的图片，每张图片都会开启一个异步任务去加载。
     */
    public void loadNextPage() {
        // Example: pageIndex 1 and 30 paths give start 21 and end 42, which is cut to 30, so tasks
        // load indices 21 to 29. When start is at or past the size, nothing happens and pageIndex
        // stays put.
        int start = pageIndex * PAGE_SIZE;
        int end = start + PAGE_SIZE;
        int size = photoPaths.size();
        if (start < size) {
            if (end > size) {
                end = size;
            }
            for (int i = start; i < end; i++) {
                // Returning here skips pageIndex++, so a page cut short while hidden starts again
                // from its first path on the next call.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                LoadPhotoTask task = new LoadPhotoTask();
                // The task is registered before it runs, so the set stays non-empty while any task
                // of the page is pending; showBitmap waits for it to empty before it starts
                // another page.
                runningTasks.add(task);
                task.execute(new Integer[]{i});
            }
            pageIndex++;
        }
    }

    /**
     * 为所有已添加的图片控件重新加载图片。
     */
    final void reloadThumbnails() {
        // Each existing view gets a task bound to it, which loads the path at the same index in
        // photoPaths and only swaps the bitmap. These tasks are not added to runningTasks and
        // change no column heights.
        for (int i = 0; i < imageViews.size() && (getVisibility() == VISIBLE); i++) {
            new LoadPhotoTask((ImageView) imageViews.get(i)).execute(new Integer[]{i});
        }
    }

    /**
     * 将控件添加到当前总高度最小的那一列中。
     * 
     * @param photo
     *            要添加的图片控件。
     * @param viewHeight
     *            图片控件的高度。
     */
    private void addToColumn(ImageView photo, int viewHeight) {
        // The shortest column wins, and ties go to the earlier column. Example: heights 300, 250,
        // 250 fail the first test and pass the second, so the image goes to the second column.
        if (firstColumnHeight <= secondColumnHeight
                && firstColumnHeight <= thirdColumnHeight) {
            firstColumnHeight += viewHeight;
            firstColumn.addView(photo);
        } else if (secondColumnHeight <= thirdColumnHeight
                && secondColumnHeight <= thirdColumnHeight) {
            secondColumnHeight += viewHeight;
            secondColumn.addView(photo);
        } else {
            thirdColumnHeight += viewHeight;
            thirdColumn.addView(photo);
        }
    }

    /**
     * 根据传入的参数，解析对应的图片并返回解析结果。
     * 
     */
    class LoadPhotoTask extends AsyncTask {

        /**
         * The scroll view this task loads into, read by AlbumClickListener.
         */
        final PhotoScrollView scrollView = PhotoScrollView.this;

        /**
         * 图片路径
         */
        private String path;

        /**
         * 显示图片的控件
         */
        private ImageView imageView;

        /**
         * Used for new entries, where showBitmap builds and places a new ImageView.
         */
        public LoadPhotoTask() {
        }

        /**
         * Used for reloads, where showBitmap only sets the bitmap on this view.
         */
        public LoadPhotoTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // params holds one index into photoPaths.
            return loadBitmap((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        /**
         * 在后台线程解码图片
         */
        protected Bitmap loadBitmap(Integer... params) {
            if (PhotoScrollView.this.getVisibility() != VISIBLE) {
                return null;
            }
            Bitmap bitmap = null;
            try {
                path = (String) photoPaths.get(params[0]);
                // Decodes to fit the column width. Any OutOfMemoryError or Exception leaves bitmap
                // null, so the placeholder below is used instead.
                bitmap = BitmapUtils.decodeSampledFile(path, columnWidth,
                        bitmapCache.getEmptyPhoto());
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.empty_photo);
            }
            return bitmap;
        }

        /**
         * 在主线程显示加载结果
         */
        protected void showBitmap(Bitmap bitmap) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The task leaves runningTasks whatever follows, so later pages still load.
            runningTasks.remove(this);
            // When the view is hidden, the result is dropped and no further page is started from
            // here.
            if (PhotoScrollView.this.getVisibility() != VISIBLE) {
                return;
            }
            try {
                /**
                 * 1. 如果传递过来指定imageView，则直接操作 2. 没有指定imageView，则需要创建新view。
                 * 3. 第一个创建的图片控件还需要向缓存中添加。
                 */
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // A bounds-only decode reads outWidth and outHeight without loading the
                    // pixels.
                    BitmapFactory.decodeFile(path, options);
                    // The height keeps the image's aspect ratio at column width. Example: 800×600
                    // with columnWidth 200 gives 600 * 200 / 800 = 150.
                    int imageHeight = options.outHeight * columnWidth
                            / options.outWidth;
                    // 设置普通属性
                    imageView = new ImageView(context);
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                            columnWidth, imageHeight);
                    imageView.setLayoutParams(imageLp);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(8, 8, 8, 8);
                    imageView.setTag(path);
                    imageView.setOnClickListener(new AlbumClickListener(this));
                    // 添加到列上
                    addToColumn(imageView, imageHeight);
                    imageViews.add(imageView);
                    imageView.setImageBitmap(bitmap);
                    // 第一张图片重新解码后放入缓存，并从缓存中显示
                    if (imageViews.size() == 1) {
                        // Only the first view added gets this: its image is decoded again, stored
                        // in the cache under its path, and shown from the cache.
                        bitmap = BitmapUtils.decodeSampledFile(path, columnWidth,
                                bitmapCache.getEmptyPhoto());
                        bitmapCache.put(path, bitmap);
                        imageView.setImageBitmap(bitmapCache.get(path));
                    }
                }
                // Example: with view height 1200 and column heights 1300, 900, 1250, another page
                // still loads, because the second column is short. This runs only once no task is
                // pending.
                if (runningTasks.isEmpty()
                        && (firstColumnHeight <= viewHeight
                                || secondColumnHeight <= viewHeight || thirdColumnHeight <= viewHeight)) {
                    loadNextPage();
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
        }
    }
}
