/*
 * Home screen with five tab fragments in a ViewPager that is kept in step with a RadioGroup, plus
 * a cart-count badge and a fly-to-cart animation. Tapping a tab moves the pager in
 * onCheckedChanged, and a page selection checks the matching button and reloads that fragment
 * through refreshFragment. As an observer of appHelper, it switches pages on "goto_shopcart" or
 * "goto_buy" notices. onResume and onPause start and stop the reveal-list countdown, and Back goes
 * to the first tab before a second press within 2 seconds exits.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.CacheManager;
import com.brivenor.thumb.common.adapter.FragmentListPagerAdapter;
import com.brivenor.thumb.common.base.BaseFragmentActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.ui.fragment.IndianaFragment;
import com.brivenor.thumb.ui.fragment.RevealListFragment;
import com.brivenor.thumb.ui.fragment.ShopCartFragment;
import com.brivenor.thumb.ui.fragment.ShowOrderFragment;
import com.brivenor.thumb.ui.fragment.UserCenterFragment;
import com.brivenor.thumb.ui.service.VersionUpdateService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, Observer {

    /**
     * Being static, the timestamp outlives this instance; starting at 0 means the first Back press
     * on the first tab always shows the toast.
     */
    private static long lastBackPressTime = 0;

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * Set by update() before it jumps to the cart, so the page selection that follows skips
     * reloading the cart once.
     */
    private boolean skipNextTabRefresh;

    TextView cartCountView;
    TextView redPointView;

    /**
     * The order is fixed (0 Indiana, 1 reveal list, 2 show order, 3 cart, 4 user center), and
     * every cast by index in this class depends on it.
     */
    ArrayList fragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_main);
        // Registration here is matched by deleteObserver in onDestroy.
        appHelper.addObserver(this);

        // 开启版本更新服务
        Intent intent = new Intent(appContext, VersionUpdateService.class);
        startService(intent);

        initViews();
    }

    private void initViews() {
        tabGroup = findViewById(R.id.fragment_tabs);
        String[] titles = {"夺宝", "最新揭晓", "晒单", "购物车", "我的夺宝"};
        // Fresh instances are made on every create, but each is dropped when the fragment manager
        // already restored that page.
        Fragment[] mainFragments = {new IndianaFragment(), new RevealListFragment(), new ShowOrderFragment(),
                new ShopCartFragment(), new UserCenterFragment()};
        for (int i = 0, size = mainFragments.length; i < size; i++) {
            // A rebuilt screen takes back the pages its fragment manager restored, under the pager's tags.
            Fragment kept = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            fragments.add(kept != null ? kept : mainFragments[i]);
            ((RadioButton) tabGroup.getChildAt(i)).setText(titles[i]);
        }
        tabGroup.setOnCheckedChangeListener(this);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0, false);
        // With five pages, a limit of 4 keeps every page's fragment alive off screen, so the
        // by-index calls always reach a live fragment.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);

        cartCountView = findViewById(R.id.tab_carnums);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cartCountView.getLayoutParams();
        // Integer math puts the badge at 70% of the width, over the fourth (cart) tab: a 1080 px
        // screen gives 1080/10*7 = 756 px.
        lp.leftMargin = appHelper.getScreenWidth() / 10 * 7;
        cartCountView.setLayoutParams(lp);

        redPointView = findViewById(R.id.tab_carnums_redpoint);
        RelativeLayout.LayoutParams lpr = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
        // The red dot uses the same offset, so the fly animation ends exactly on the badge.
        lpr.leftMargin = appHelper.getScreenWidth() / 10 * 7;
        redPointView.setLayoutParams(lpr);

        // MainActivityRefreshTask runs 500 ms later, posted through the pager.
        viewPager.postDelayed(new MainActivityRefreshTask(this), 500);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainActivity");
        // onPause stops the countdown that onResume starts.
        MobclickAgent.onPause(this);
        ((RevealListFragment) fragments.get(1)).stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        // Returning to the screen reloads only the cart and user-center pages, and the other pages
        // keep what they show.
        int currentPage = viewPager.getCurrentItem();
        if (currentPage == 3) {
            ((ShopCartFragment) fragments.get(currentPage)).reloadCart();
        } else if (currentPage == 4) {
            ((UserCenterFragment) fragments.get(currentPage)).refreshUserInfo();
        }

        updateCartCount();
        appHelper.requestCredits();
        ((RevealListFragment) fragments.get(1)).startCountdown();
    }

    public void updateCartCount() {
        // The badge shows the number of entries in the shop cart; zero makes it INVISIBLE, which
        // keeps its layout space.
        int num = appHelper.getShopCart().length();
        cartCountView.setText("" + num);
        cartCountView.setVisibility(num == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Called from onPageSelected with the newly selected page.
     */
    private void refreshFragment(int page) {
        switch (page) {
            case 0:
                ((IndianaFragment) fragments.get(page)).refresh();
                break;
            case 1:
                ((RevealListFragment) fragments.get(page)).reload();
                break;
            case 2:
                ((ShowOrderFragment) fragments.get(page)).refresh();
                break;
            case 3: {
                ShopCartFragment shopCartFragment = ((ShopCartFragment) fragments.get(page));
                // The flag is consumed by one cart selection and then cleared.
                if (skipNextTabRefresh) {
                    skipNextTabRefresh = false;
                } else {
                    shopCartFragment.reloadCart();
                }
            }
            break;
            case 4:
                ((UserCenterFragment) fragments.get(page)).refreshUserInfo();
                break;
        }
    }

    /**
     * startX and startY are screen coordinates of the touch. The red dot starts offset by the gap
     * to the badge and moves back to its own place.
     */
    public void showCartFlyAnimation(int startX, int startY) {
        // 计算动画起点、终点坐标
        cartCountView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        cartCountView.getLocationOnScreen(location);
        // The dot is offset to start at the touch point: with startX 200, badge width 40 and badge
        // x 756, the start offset is -516 px, which is left of the badge.
        int moveToX = startX + cartCountView.getWidth() - location[0];
        int moveToY = startY - location[1];

        // Linear horizontal motion combined with accelerating vertical motion makes the path
        // curve.
        TranslateAnimation leftAnimation = new TranslateAnimation(moveToX, 0, 0, 0);
        leftAnimation.setInterpolator(new LinearInterpolator());
        leftAnimation.setRepeatCount(0);// 动画重复执行的次数
        leftAnimation.setFillAfter(true);

        TranslateAnimation topAnimation = new TranslateAnimation(0, 0, moveToY, 0);
        topAnimation.setInterpolator(new AccelerateInterpolator());
        topAnimation.setRepeatCount(0);
        leftAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator, while the 800 ms duration applies to
        // both.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(topAnimation);
        animationSet.addAnimation(leftAnimation);
        animationSet.setDuration(800);
        animationSet.setAnimationListener(new CartFlyAnimationListener(this));
        redPointView.setVisibility(View.VISIBLE);
        redPointView.startAnimation(animationSet);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked index is found by scanning the children, so button order must match page
        // order.
        int count = tabGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (((RadioButton) tabGroup.getChildAt(i)).isChecked()) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        // Checking the button fires onCheckedChanged, and the fragment for the pager's current
        // item is then reloaded.
        refreshFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void update(Observable o, Object data) {
        // Any exception, including data that is null or not a HashMap, is swallowed and the notice
        // is ignored.
        try {
            HashMap hashMap = (HashMap) data;
            if (hashMap.containsKey("goto_shopcart")) {
                skipNextTabRefresh = true;
                viewPager.setCurrentItem(3, false);
            } else if (hashMap.containsKey("goto_buy")) {
                viewPager.setCurrentItem(0, false);
            }
        } catch (Exception err) {
        }
    }

    public void selectPage(int i) {
        // Only the upper bound is checked.
        if (i < fragments.size()) {
            viewPager.setCurrentItem(i, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back on any page after the first returns to page 0 instead of leaving.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    long now = System.currentTimeMillis();
                    // A second press within 2000 ms exits. A press 1500 ms later exits, but one
                    // 2500 ms later shows the toast again and resets the timestamp.
                    if ((now - lastBackPressTime) < 2000) {
                        exitApp();
                    } else {
                        lastBackPressTime = now;
                        AppUtils.showShortToast(appContext, getString(R.string.main_quit_once));
                    }
                }
                // Back is consumed in both branches, so the default handling never closes the
                // screen.
                return true;
            }
        } catch (Exception err) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        appHelper.deleteObserver(this);
        super.onDestroy();
    }

    // 退出应用
    private void exitApp() {
        // Clears both caches, empties the app directory, drops every appHelper observer and stops
        // the countdown before finishing.
        CacheManager.getInstance().clearCache();
        BitmapCache.getInstance().clear();

        AppUtils.deleteContents(new File(appHelper.getAppDir()));
        appHelper.deleteObservers();
        ((RevealListFragment) fragments.get(1)).stopCountdown();

        finish();
    }
}
