/*
 * Lets the user pick one image from the albums in its albums list and returns the image's path to
 * the caller with result code 2 under the imgPath extra. A ViewAnimator holds a stack of screens:
 * the album grid sits at depth 0, and a photo wall is pushed on top when an album is tapped, with
 * viewDepth counting the pushed screens. goBack pops one level with a slide to the right and
 * removes the popped view. The back key and the top-bar back button fall through to default
 * handling or finish() only when nothing is left to pop. currentImages holds the open album's
 * image list for the wall, the page indicator and the select button.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseFragmentActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapLoadTask;
import com.brivenor.thumb.common.widget.PhotoScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class PhotoAlbumActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewAnimator viewAnimator; // 整个相册的容器
	// These are static, so every instance shares them; initAnimations rebuilds them from the
	// screen width on each onCreate.
	private static TranslateAnimation slideOutLeft; // 向左移出屏幕
	private static TranslateAnimation slideInLeft; // 从左侧移入屏幕
	private static TranslateAnimation slideOutRight; // 向右移出屏幕
	private static TranslateAnimation slideInRight; // 从右侧移入屏幕

	private GridView albumGrid;
	private PhotoScrollView photoWall; // 照片墙
	private ViewPager viewPager; // 大图阅览
	private TextView pageIndicator; // 图片序号

	// Number of screens stacked above the album grid, which is also the ViewAnimator index of the
	// top child.
	private int viewDepth = 0;
	private ArrayList currentImages = new ArrayList();

	@SuppressWarnings("rawtypes")
	ArrayList albums = new ArrayList();
	@SuppressWarnings("rawtypes")
	HashMap<String, ArrayList<String>> albumMap = new HashMap<String, ArrayList<String>>();
	PhotoAlbumAdapter albumAdapter;

	@SuppressWarnings("rawtypes")
	LoaderManager.LoaderCallbacks loaderCallbacks = new PhotoAlbumLoaderCallbacks(this);
	Handler handler = new PhotoAlbumHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		// Loader 0 is started with loaderCallbacks before the layout is set.
		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
		setContentView(R.layout.activity_photo_album);

		initAnimations();
		initAlbumGrid();
	}
	private void initAnimations() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Each animation moves a full screen width horizontally; on a 1080-pixel screen, for
		// example, slideOutLeft goes from 0 to -1080.
		slideOutLeft = new TranslateAnimation(0, -width, 0, 0);
		slideInRight = new TranslateAnimation(width, 0, 0, 0);
		slideInLeft = new TranslateAnimation(-width, 0, 0, 0);
		slideOutRight = new TranslateAnimation(0, width, 0, 0);

		slideOutLeft.setDuration(200);
		slideInRight.setDuration(200);
		slideInLeft.setDuration(200);
		slideOutRight.setDuration(200);
	}
	@SuppressWarnings("unchecked")
	private void initAlbumGrid() {
		viewAnimator = findViewById(R.id.va_hirachy);
		albumGrid = findViewById(R.id.photo_album_gridview);
		albumAdapter = new PhotoAlbumAdapter(this, albums, R.layout.item_photo_album, new String[]{}, new int[]{});
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(this);
		findViewById(R.id.topbar_back).setOnClickListener(this);
	}
	/*
	 * Implementation of android.widget.AdapterView.OnItemClickListener
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		viewAnimator.setOutAnimation(slideOutLeft);
		viewAnimator.setInAnimation(slideInRight);

		// A fresh photo wall is inflated for each tap, and goBack removes it again.
		photoWall = (PhotoScrollView) LayoutInflater.from(this).inflate(R.layout.layout_photowall, null, false);
		viewAnimator.addView(photoWall);
		viewAnimator.showNext();
		viewDepth++;

		HashMap map = (HashMap) albums.get(position);
		// The list is cleared and refilled rather than replaced, so everything holding
		// currentImages sees the tapped album's images.
		currentImages.clear();
		currentImages.addAll((ArrayList) map.get("imglist"));
		photoWall.setPhotos(currentImages);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && goBack())
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * 回退
	 * 
	 * @return 是否可以回退
	 */
	public boolean goBack() {
		if (viewDepth >= 1) {
			viewAnimator.setOutAnimation(slideOutRight);
			viewAnimator.setInAnimation(slideInLeft);
			viewAnimator.showPrevious();

			// For example, at depth 1 the wall is child 1, so after showPrevious child 1 is
			// removed and the depth returns to 0.
			int which = viewDepth;
			--viewDepth;

			if (viewAnimator.getChildAt(which) != null)
				viewAnimator.removeViewAt(which);

			return true;
		} else {
			return false;
		}
	}
	/**
	 * 返回选中的图片路径给前一页
	 * 
	 * @param imagePath
	 *            返回的图片路径
	 */
	public void returnImagePath(String imagePath) {
		Intent intent = new Intent();
		intent.putExtra("imgPath", imagePath);
		// Result code 2 with imgPath is the same reply that the top-bar menu sends.
		setResult(2, intent);
		finish();
	}
	/*
	 * Implementation of android.support.v4.view.ViewPager.OnPageChangeListener
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so position 0 of five images reads 1/5.
		pageIndicator.setText(((position + 1) + "/" + currentImages.size()));
	}
	/*
	 * Implementation of View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		if(!AppUtils.isRapidClick()){
			switch (v.getId()) {
			case R.id.topbar_back: // 回退
				if (!goBack())
					finish();
				break;
			case R.id.topbar_menu: // 选中当前图片
				int currentPos = viewPager.getCurrentItem();
				// The bound check skips selection when the pager position lies past the end of the
				// current list.
				if (currentPos < currentImages.size()) {
					Intent intent = new Intent();
					intent.putExtra("imgPath", (String) currentImages.get(currentPos));
					setResult(2, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	
	class PhotoAlbumAdapter extends SimpleAdapter{

		@SuppressWarnings("unchecked")
		public PhotoAlbumAdapter(Context context, List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		@SuppressWarnings("rawtypes")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			HashMap map = (HashMap) albums.get(position);
			ArrayList images = (ArrayList) map.get("imglist");
			String path = (String) map.get("path");
			// An album whose imglist is empty gets a count of 0, loads no thumbnails and clears
			// all four slots.
			int imgNums = images.size();
			
			TextView photoPath = view.findViewById(R.id.item_path);
			TextView photoNums = view.findViewById(R.id.item_nums);
			photoPath.setText(path);
			photoNums.setText(imgNums+"张");

			int defaultCount = 4; // 最多加载4张
			// For example, an album of 7 images shows 7张 and loads 4 thumbnails, while an album of
			// 2 loads two and clears the other two slots.
			int nums = imgNums > defaultCount ? defaultCount : imgNums;
			for (int i = 0; i < nums; i++) {
				// This assumes the thumbnail ImageView ids are consecutive integers starting at
				// item_img_1.
				ImageView imageView = view.findViewById(R.id.item_img_1 + i);
				// Each thumbnail is requested at a fifth of the screen width, so a 1080-pixel
				// screen asks for 216 pixels.
				int reqWidth = appHelper.getScreenWidth() / 5;
				new BitmapLoadTask(imageView, reqWidth).execute((String) images.get(i));
			}
			// A reused row's slots past this album's images drop the previous album's thumbnails.
			for (int i = nums; i < defaultCount; i++)
				((ImageView) view.findViewById(R.id.item_img_1 + i)).setImageDrawable(null);
			return view;
		}
		
	}
}
