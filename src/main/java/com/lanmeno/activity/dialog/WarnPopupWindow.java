/*
 * Two-button dialog whose only output is the result code: 500 for consult, none for cancel.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmeno.R;

/**
 * Notice on a faulty system. Consult returns result code 500, on which the caller calls the
 * service adviser; cancel finishes without setResult.
 */
public class WarnPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_warn);

		Button btnConsulte = (Button) findViewById(R.id.btn_warn_consulte_id);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel_id);
		btnConsulte.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_warn_consulte_id:
			// No Intent is attached, so data in onActivityResult is null here; the code alone
			// carries the choice.
			setResult(500);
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
