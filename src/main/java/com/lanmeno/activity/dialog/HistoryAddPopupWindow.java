/*
 * Chooser dialog that returns the picked option to its caller. Each of the two buttons finishes
 * with result code 504 and an int extra "reserve_type" of 1 or 2, while cancel returns no result.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmeno.R;

public class HistoryAddPopupWindow extends Activity implements View.OnClickListener {

	private Button btnHistoryAddBy;
	private Button btnHistoryAddWx;
	private Button btnReserveCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_reserve_type);

		btnHistoryAddBy = (Button) findViewById(R.id.btn_history_add_by_id);
		btnHistoryAddWx = (Button) findViewById(R.id.btn_history_add_wx_id);
		btnReserveCancel = (Button) findViewById(R.id.btn_cancel_id);

		btnHistoryAddBy.setOnClickListener(this);
		btnHistoryAddWx.setOnClickListener(this);
		btnReserveCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on every click but is attached only on the two choice branches.
		Intent resultIntent = new Intent();
		switch (v.getId()) {
		case R.id.btn_history_add_by_id:
			resultIntent.putExtra("reserve_type", 1);
			setResult(504, resultIntent);
			finish();
			break;
		case R.id.btn_history_add_wx_id:
			resultIntent.putExtra("reserve_type", 2);
			setResult(504, resultIntent);
			finish();
			break;
		// Without setResult the caller gets RESULT_CANCELED and no "reserve_type" extra, so it
		// must check for 504 before reading the extra.
		case R.id.btn_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}
}
