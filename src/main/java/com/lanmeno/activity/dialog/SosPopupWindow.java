/*
 * Two check boxes start in their layout state and are read only when OK is pressed; their values
 * go back as boolean extras.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lanmeno.R;

/**
 * SOS dialog: which positions to report. OK returns 500 with send_phone_position and
 * send_car_position; cancel finishes without a result.
 */
public class SosPopupWindow extends Activity implements View.OnClickListener {

	private CheckBox cbPhone;
	private CheckBox cbCar;
	private Button btnOk;
	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_sos);

		cbPhone = (CheckBox) findViewById(R.id.dialog_sos_phone_id);
		cbCar = (CheckBox) findViewById(R.id.dialog_sos_car_id);
		btnOk = (Button) findViewById(R.id.btn_sos_dialog_ok_id);
		btnCancel = (Button) findViewById(R.id.btn_sos_dialog_cancel_id);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sos_dialog_ok_id:
			Intent intent = new Intent();
			// Both boxes may be unchecked; the result still carries two false values and the same
			// code 500.
			intent.putExtra("send_phone_position", cbPhone.isChecked());
			intent.putExtra("send_car_position", cbCar.isChecked());
			// WarnPopupWindow also returns 500, so a caller that uses both tells them apart by
			// request code.
			setResult(500, intent);
			finish();
			break;
		case R.id.btn_sos_dialog_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}

}
