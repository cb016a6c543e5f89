/*
 * Two-button confirmation dialog. OK finishes with result code 508, and cancel finishes without
 * setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmeno.R;

public class FindPasswordPopupWindow extends Activity implements View.OnClickListener {

	private Button btnFindpasswordOk;
	private Button btnFindpasswordCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_findpassword);

		btnFindpasswordOk = (Button) findViewById(R.id.btn_findpassword_ok_id);
		btnFindpasswordCancel = (Button) findViewById(R.id.btn_cancel_id);

		btnFindpasswordOk.setOnClickListener(this);
		btnFindpasswordCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpassword_ok_id:
			// No data Intent is attached, so the caller can act only on the result code.
			setResult(508);
			finish();
			break;
		case R.id.btn_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}

}
