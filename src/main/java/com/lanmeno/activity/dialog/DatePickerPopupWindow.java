/*
 * Dialog-style activity that seeds a DatePicker from a text date and returns the chosen date as
 * text. The text month is one-based and the picker's is zero-based, so onCreate subtracts one and
 * onClick adds it back.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.lanmeno.R;

/**
 * Date chooser. It opens on the "date" extra (y-M-d, or today when empty); OK returns result code
 * 503 with "dialog_date" as y-M-d. Cancel finishes without setResult.
 */
public class DatePickerPopupWindow extends Activity implements View.OnClickListener {

	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_time_select);

		datePicker = (DatePicker) findViewById(R.id.datePicker_id);
		Button btnOk = (Button) findViewById(R.id.date_picker_dialog_ok_id);
		Button btnCancel = (Button) findViewById(R.id.date_picker_dialog_cancel_id);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		String date = getIntent().getStringExtra("date");
		if (!TextUtils.isEmpty(date)) {
			// The text must hold three dash-separated integers; fewer parts or a non-number
			// throws. Leading zeros parse, so 05 reads as 5, but the result is never zero-padded.
			String[] parts = date.split("-");
			datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_picker_dialog_ok_id:
			Intent intent = new Intent();
			// For text month 12 the picker holds 11, and the result carries 12 again.
			intent.putExtra("dialog_date", datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
			setResult(503, intent);
			finish();
			break;
		case R.id.date_picker_dialog_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}
}
