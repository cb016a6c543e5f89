/*
 * Builds a ViewPager of ad images with one dot per page. reInitPager frees the previous pages,
 * then makes one view and one dot per address and starts one loading thread per view. Finished
 * loads return through handler and count only for views still in listViews. Every bitmap set is
 * kept in bitmaps so that recycle can release it. The handler belongs to the thread that
 * constructs this object, so it must be built on the UI thread.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeno.R;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.controller.RequestManager;

import java.util.ArrayList;

/**
 * Ad pages: one image per ad address, with page dots. Each image is fetched off the UI thread
 * through RequestManager (which caches it) and set on the UI thread.
 */
public class AdPagerController {
	private Context context;
	private ViewPager viewPager;
	private LinearLayout pageTipView;
	private ImageView[] imageViews;
	private ArrayList<View> listViews = new ArrayList<View>();
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Handler handler = new Handler();

	public AdPagerController(ViewPager viewPager, Context context,
			LinearLayout pageView) {
		this.viewPager = viewPager;
		this.context = context;
		pageTipView = pageView;
	}

	/**
	 * 按广告地址重建广告页
	 */
	public void reInitPager(ArrayList<String> urlList) {
		// Freeing first lets recycle empty the old listViews, so loads still running for old pages
		// are dropped when they arrive.
		recycle();
		listViews = new ArrayList<View>();
		pageTipView.removeAllViews();
		// An empty list gives no pages and no dots, and changeBackground then does nothing.
		imageViews = new ImageView[urlList.size()];
		for (int i = 0; i < urlList.size(); i++) {
			ImageView adView = new ImageView(context);
			adView.setScaleType(ImageView.ScaleType.FIT_XY);
			listViews.add(adView);
			loadImage(adView, urlList.get(i));

			ImageView imageView = new ImageView(context);
			pageTipView.addView(imageView);
			imageViews[i] = imageView;
		}
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeBackground(position);
			}
		});
		// The listener is attached after setCurrentItem, so the first dot is marked here.
		changeBackground(0);
	}

	private void loadImage(final ImageView adView, final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final Bitmap bmp = RequestManager.getResource(context, url);
					handler.post(new Runnable() {
						public void run() {
							// Pages dropped by reInitPager or recycle meanwhile get nothing.
							if (bmp != null && listViews.contains(adView)) {
								bitmaps.add(bmp);
								adView.setImageBitmap(bmp);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void changeBackground(int position) {
		// With three pages at position 1, dot 1 gets a_page1 and dots 0 and 2 get a_page2.
		for (int i = 0; i < imageViews.length; i++) {
			if (position == i) {
				imageViews[i].setImageResource(R.drawable.a_page1);
			} else {
				imageViews[i].setImageResource(R.drawable.a_page2);
			}
		}
	}

	/**
	 * 释放广告图片
	 */
	public void recycle() {
		for (View view : listViews) {
			((ImageView) view).setImageBitmap(null);
		}
		listViews.clear();
		for (Bitmap bmp : bitmaps) {
			// A recycled bitmap can no longer be drawn, so the loop above first takes every bitmap
			// off its view.
			bmp.recycle();
		}
		bitmaps.clear();
	}
}
