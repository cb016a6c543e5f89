/*
 * Sets the shared title bar to 关于, wires back through ScreenBackOnClickListener, and prints the
 * version name that SystemUtils reads for this context.
 */
package com.lanmeno.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.utils.SystemUtils;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * About screen: the app's version.
 */
public class CAboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);

		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("关于");
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		TextView tvVersion = (TextView) findViewById(R.id.about_use_introduce_id);
		// The version text is set once in onCreate and is not refreshed later.
		tvVersion.setText("当前版本：" + SystemUtils.getSystemVersonName(this));
	}
}
