/*
 * Lists the track dates passed in the "track_date" extra as rows and returns the chosen date to
 * the caller. Row events arrive through handler. A MORE_ITEM_OP message carries a date in obj and
 * finishes at once. Any other what value is a row index: it highlights that row and stores its
 * date for the OK button. OK returns result code 505 with "select_date". Back returns 513 with no
 * date.
 */
package com.lanmeno.map.amap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.activity.BaseActivity;
import com.lanmeno.widget.MoreItemView;

public class CHistoryTrackActivity extends BaseActivity implements View.OnClickListener {

	String TAG = "CHistoryTrackActivity";

	private String[] dates;

	private LinearLayout _linTrackContent;

	private String selectDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_history_track);
		dates = getIntent().getStringArrayExtra("track_date");
		initTextView();
	}

	private void initTextView() {
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("历史轨迹");

		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(this);
		_linTrackContent = (LinearLayout) findViewById(R.id.history_track_content_id);
		Button btnOk = (Button) findViewById(R.id.select_date_ok_id);
		btnOk.setOnClickListener(this);

		if (dates != null && dates.length > 0) {
			for (int i = 0; i < dates.length; i++) {
				MoreItemView moreView = new MoreItemView(this, dates[i], i, handler);
				// Only the last row hides its divider line.
				if (i == dates.length-1) {
					moreView.hiddenBreakLine();
				}
				_linTrackContent.addView(moreView);
			}
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==MoreItemView.MORE_ITEM_OP) {
				selectDate = (String) msg.obj;
				setResultOnFinish();
			} else {
				// what is used directly as an index into dates, so it must lie in
				// 0..dates.length-1.
				selectDate = dates[msg.what];
				int count = _linTrackContent.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = _linTrackContent.getChildAt(i);
					if (child instanceof MoreItemView) {
						MoreItemView view = (MoreItemView) child;
						// Child position is compared with the date index, so this depends on the
						// rows sitting in the container in the same order as dates.
						if (i == msg.what) {
							view.setBackground(R.color.color_bule_deep);
						} else {
							view.setBackground(R.drawable.s4_item_bg);
						}
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_id:
			onBackPressed();
			break;
		case R.id.select_date_ok_id:
			// If no row was picked, selectDate is still null and "select_date" is sent as null.
			setResultOnFinish();
			break;
		}
	}

	private void setResultOnFinish() {
		Intent resultIntent = new Intent(CHistoryTrackActivity.this, CMap.class);
		resultIntent.putExtra("select_date", selectDate);
		setResult(505, resultIntent);
		CHistoryTrackActivity.this.finish();
	}

	/**
	 * Overridden without calling super, so leaving by back always goes through result code 513.
	 */
	public void onBackPressed() {
		Intent resultIntent = new Intent(CHistoryTrackActivity.this, CMap.class);
		setResult(513, resultIntent);
		CHistoryTrackActivity.this.finish();
	}
}
