/*
 * Inflates one layout_help_item page per entry in HELP_IMAGES and hands the list to MyPagerAdapter
 * for swiping. Only the last page shows its bottom button, and that button opens LoginActivity.
 */
package com.lanmeno.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lanmeno.R;
import com.lanmeno.adapter.MyPagerAdapter;

/**
 * 帮助指南：首次使用或新版本时显示，一页一张图，最后一页的“立即使用”进入登录
 */
public class CHelpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The order of this array is the page order in the pager.
	 */
	private static final int[] HELP_IMAGES = { R.drawable.a_help1, R.drawable.a_help2, R.drawable.a_help3,
			R.drawable.a_help4, R.drawable.a_help5, R.drawable.a_help6 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_help);
		init();
	}

	private void init() {
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < HELP_IMAGES.length; i++) {
			View view = inflater.inflate(R.layout.layout_help_item, null);
			((ImageView) view.findViewById(R.id.help_item_id)).setImageResource(HELP_IMAGES[i]);
			// With six images only index 5 gets the visible button and this activity as its
			// listener.
			if (i == HELP_IMAGES.length - 1) {
				Button useNowBtn = (Button) view.findViewById(R.id.buttom_btn_id);
				useNowBtn.setVisibility(View.VISIBLE);
				useNowBtn.setOnClickListener(this);
			}
			views.add(view);
		}
		ViewPager vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new MyPagerAdapter(views));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// The guide is finished so that back from the login screen does not return to it.
		finish();
	}
}
