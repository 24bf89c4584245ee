/*
 * Scrolls this LinearLayout itself to reveal a header placed above its top edge and a footer
 * placed below its bottom edge. Touches run through onInterceptTouchEvent or onTouchEvent into
 * startPull, which moves state from IDLE to PULL_DOWN or PULL_UP only when the content sits at
 * that edge. Later moves scroll by half the finger travel and swap the indicators. release then
 * either parks the view at REFRESHING or LOADING and calls the listener, or springs back through
 * stopRefresh. Only stopRefresh returns state to IDLE from REFRESHING or LOADING, so the caller
 * must call it when the work ends.
 */
package com.brivenor.thumb.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivenor.thumb.R;

/**
 * 下拉刷新、上拉加载更多的容器。布局里包住ListView、GridView或其他内容视图，
 * 头部（lqc_refresh_load_header）放在内容上方、底部（lqc_refresh_load_footer）放在内容下方，
 * 都在可见区域之外，拉动时滚动本视图把它们露出来。不向列表添加任何行。
 * 
 * Header layout ids: lqc_refresh_image (ImageView arrow), lqc_refresh_progress (shown while
 * refreshing), lqc_refresh_text (TextView). Footer: lqc_load_image, lqc_load_progress,
 * lqc_load_text. Attributes (styleable PullToRefresh): mode (flags pullDownFromTop = 1,
 * pullUpFromBottom = 2, both = 3; default pullDownFromTop), headerBackground, headerTextColor
 * (header and footer text), adapterViewBackground (the content view).
 */
@SuppressLint("ClickableViewAccessibility")
public class LqcRefreshLoadView extends LinearLayout {

    /**
     * state goes IDLE to PULL_DOWN or PULL_UP in startPull, then to REFRESHING, LOADING or back to
     * IDLE in release. startPull refuses any state other than IDLE, so no new pull starts while
     * one is running.
     */
    private static final int IDLE = 0;// 静止
    private static final int PULL_DOWN = 1;// 正在下拉
    private static final int PULL_UP = 2;// 正在上拉
    private static final int REFRESHING = 3;// 正在刷新
    private static final int LOADING = 4;// 正在加载更多
    /**
     * For example, a finger moved 300 px past pullStartY scrolls the view 150 px.
     */
    private static final float RESISTANCE = 0.5f;// 手指移动距离与视图移动距离之比

    private View header;// 下拉刷新头部
    private View footer;// 上拉加载底部
    private View content;// 被包住的列表或内容视图
    private ImageView headerImage, footerImage;
    private View headerProgress, footerProgress;
    private TextView headerText, footerText;
    /**
     * Measured on every onMeasure; it is both the negative top margin that hides the header and
     * the pull distance needed to start a refresh.
     */
    private int headerHeight;
    /**
     * Read after LinearLayout has measured the footer, and used as the pull-up threshold and the
     * parked scroll position while loading.
     */
    private int footerHeight;

    private int state = IDLE;
    private boolean pullDown;// 是否可以下拉刷新
    private boolean pullUp;// 是否可以上拉加载
    private RefreshListener listener;

    private int touchSlop;
    private float downX;// 按下时的x坐标
    private float downY;// 按下时的y坐标
    /**
     * Set where startPull succeeds rather than at the down point, so the touch slop already
     * travelled does not make the header jump.
     */
    private float pullStartY;// 开始拉动时的y坐标
    /**
     * Kept until onFinishInflate, because the content view is not known while the constructor
     * runs.
     */
    private Drawable contentBackground;

    public LqcRefreshLoadView(Context context) {
        this(context, null);
    }

    public LqcRefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so it gets LinearLayout params from this view; it is
        // added as a child only in onFinishInflate.
        header = inflater.inflate(R.layout.lqc_refresh_load_header, this, false);
        headerImage = (ImageView) header.findViewById(R.id.lqc_refresh_image);
        headerProgress = header.findViewById(R.id.lqc_refresh_progress);
        headerText = (TextView) header.findViewById(R.id.lqc_refresh_text);
        footer = inflater.inflate(R.layout.lqc_refresh_load_footer, this, false);
        footerImage = (ImageView) footer.findViewById(R.id.lqc_load_image);
        footerProgress = footer.findViewById(R.id.lqc_load_progress);
        footerText = (TextView) footer.findViewById(R.id.lqc_load_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Bit 1 enables pull-down and bit 2 pull-up, so mode 3 enables both; a missing attribute
        // gives 1, pull-down only.
        int mode = a.getInt(R.styleable.PullToRefresh_mode, 1);
        pullDown = (mode & 1) != 0;
        pullUp = (mode & 2) != 0;
        if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
            header.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            ColorStateList color = a.getColorStateList(R.styleable.PullToRefresh_headerTextColor);
            headerText.setTextColor(color);
            footerText.setTextColor(color);
        }
        contentBackground = a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground);
        a.recycle();
        // Starts at scroll 0 with both indicators showing their pull label and arrow.
        stopRefresh();
    }

    /**
     * 设置监听器以及是否可以下拉刷新、上拉加载更多。
     */
    public void init(RefreshListener listener, boolean pullDown, boolean pullUp) {
        // Overrides the mode attribute. A null listener is allowed because release checks for it.
        this.listener = listener;
        this.pullDown = pullDown;
        this.pullUp = pullUp;
    }

    /**
     * 停止刷新或加载，收起头部和底部。
     */
    public void stopRefresh() {
        state = IDLE;
        // At scroll 0 the header sits just above the visible area and the footer just below it, so
        // both are hidden.
        scrollTo(0, 0);
        setIndicator(headerText, headerImage, headerProgress, R.string.lqc_refresh_pull_label,
                R.drawable.lqc_arrow_down);
        setIndicator(footerText, footerImage, footerProgress,
                R.string.lqc_refresh_footer_pull_label, R.drawable.lqc_arrow_up);
    }

    /**
     * The content is the first list or scroll view inside, else the first child. The header
     * goes before it and the footer after everything.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the header and footer are added, so getChildAt(0) falls back to the first
        // child from the layout. The header and footer join the view only here, in the call the
        // framework makes after inflating this view from XML.
        content = findScrollable(this);
        if (content == null) {
            content = getChildAt(0);
        }
        if (content != null && contentBackground != null) {
            content.setBackgroundDrawable(contentBackground);
        }
        // Index 0 puts the header before the content, and addView without an index puts the footer
        // after every child.
        addView(header, 0);
        addView(footer);
    }

    /**
     * The header's top margin is minus its own height, so it sits just above the view and the
     * content starts at the top. A match_parent content fills the view and pushes the footer
     * below the bottom edge.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        // The header is measured by hand because its height must be known to set topMargin before
        // LinearLayout measures and lays out the children. A fixed height is used exactly;
        // otherwise the header takes its natural height.
        int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        headerHeight = header.getMeasuredHeight();
        // For example, a 120 px header gets topMargin -120, so the content starts at y 0 and
        // scrollTo(0, -120) shows the whole header.
        lp.topMargin = -headerHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read only after super.onMeasure, which is where the footer gets measured.
        footerHeight = footer.getMeasuredHeight();
    }

    /**
     * Takes a mostly vertical move away from the children when it pulls the content past its
     * top or bottom edge.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The down point is the origin for startPull's slop and direction checks, because this
            // view may not get the DOWN in onTouchEvent when a child consumes it.
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the rest of the gesture from the child, which receives
            // ACTION_CANCEL. startPull has already set PULL_DOWN or PULL_UP, so the following
            // moves scroll at once in onTouchEvent.
            return startPull(ev);
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A gesture no child took starts its pull here.
            if (state != PULL_DOWN && state != PULL_UP && !startPull(ev)) {
                break;
            }
            // Upward travel gives a negative distance, which the pull-up branch turns into a
            // positive scroll.
            int distance = (int) ((ev.getY() - pullStartY) * RESISTANCE);
            if (state == PULL_DOWN) {
                // The clamp at 0 stops a finger pushed back past pullStartY from revealing the
                // footer during a pull-down.
                scrollTo(0, Math.min(0, -distance));
                // Release is offered once the header is fully revealed, which is also the
                // condition release checks.
                boolean release = -getScrollY() >= headerHeight;
                setIndicator(headerText, headerImage, headerProgress,
                        release ? R.string.lqc_refresh_release_label : R.string.lqc_refresh_pull_label,
                        release ? R.drawable.lqc_arrow_up : R.drawable.lqc_arrow_down);
            } else {
                // The clamp at 0 keeps a pull-up from showing the header; getScrollY grows as the
                // footer comes into view.
                scrollTo(0, Math.max(0, -distance));
                boolean release = getScrollY() >= footerHeight;
                setIndicator(footerText, footerImage, footerProgress,
                        release ? R.string.lqc_refresh_footer_release_label
                                : R.string.lqc_refresh_footer_pull_label,
                        release ? R.drawable.lqc_arrow_down : R.drawable.lqc_arrow_up);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // In IDLE, REFRESHING or LOADING release changes nothing, so a tap or a horizontal
            // swipe leaves the view as it was.
            release();
            break;
        default:
            break;
        }
        // Returning true, including for DOWN, keeps the rest of a gesture that no child took
        // coming to this view.
        return true;
    }

    /**
     * 判断是否开始拉动：竖直方向移动超过touchSlop，并且内容已在顶部（下拉）或底部（上拉）。
     */
    private boolean startPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Moves shorter than the slop or more horizontal than vertical are left to the children;
        // for example, dy 30 with dx 40 returns false.
        if (state != IDLE || Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        // The sign of dy picks the direction: down past the top edge refreshes, up past the bottom
        // edge loads more.
        if (dy > 0 && pullDown && isAtTop()) {
            state = PULL_DOWN;
        } else if (dy < 0 && pullUp && isAtBottom()) {
            state = PULL_UP;
        } else {
            return false;
        }
        pullStartY = ev.getY();
        return true;
    }

    /**
     * A pull past the header (footer) height stays open at that height and calls onRefresh
     * (onLoadMore); a shorter one springs back. The state is set before the listener runs, so
     * the listener may call stopRefresh at once.
     */
    private void release() {
        if (state == PULL_DOWN && -getScrollY() >= headerHeight) {
            state = REFRESHING;
            // Parks with exactly the header showing, whatever the overshoot; arrow 0 swaps the
            // arrow for the progress view.
            scrollTo(0, -headerHeight);
            setIndicator(headerText, headerImage, headerProgress,
                    R.string.lqc_refresh_refreshing_label, 0);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (state == PULL_UP && getScrollY() >= footerHeight) {
            state = LOADING;
            scrollTo(0, footerHeight);
            setIndicator(footerText, footerImage, footerProgress,
                    R.string.lqc_refresh_footer_refreshing_label, 0);
            if (listener != null) {
                listener.onLoadMore();
            }
        } else if (state == PULL_DOWN || state == PULL_UP) {
            // A short pull springs back; REFRESHING and LOADING are left untouched here.
            stopRefresh();
        }
    }

    /**
     * Shows the label, and the arrow, or the progress when arrow is 0.
     */
    private void setIndicator(TextView text, ImageView image, View progress, int label,
            int arrow) {
        text.setText(label);
        if (arrow == 0) {
            image.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
        } else {
            image.setImageResource(arrow);
            image.setVisibility(VISIBLE);
            progress.setVisibility(GONE);
        }
    }

    private boolean isAtTop() {
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list counts as being at both edges, so it can still be pulled.
            if (list.getChildCount() == 0) {
                return true;
            }
            // The first row must be item 0 with its top not above the top padding, meaning no part
            // of it is scrolled out.
            return list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        // Other content asks canScrollVertically(-1); with no content the view counts as being at
        // the top.
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int count = list.getChildCount();
            if (count == 0) {
                return true;
            }
            // For example, with 20 items, last visible position 19 and height 810 with bottom
            // padding 10, a last child bottom of 800 counts as the bottom.
            return list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight()
                            - list.getPaddingBottom();
        }
        return content == null || !content.canScrollVertically(1);
    }

    private static View findScrollable(View view) {
        // Depth-first search in child order: the first AbsListView or ScrollView found wins, and
        // views nested inside it are not searched.
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 下拉刷新、上拉加载更多的回调。
     */
    public interface RefreshListener {

        /**
         * Called from release on the touch thread once a pull-down passes the header height; state
         * is already REFRESHING.
         */
        void onRefresh();

        /**
         * Called once a pull-up passes the footer height; state is already LOADING until
         * stopRefresh.
         */
        void onLoadMore();
    }
}
