/*
 * Collects one refuel record: the date comes from DatePickerPopupWindow through result 503, and
 * the amount, price, total cost and memo are typed in. Submit packs them into a UseItem and sends
 * ADD_USECAR_RECORD. On success the server's text is shown, result 510 is set and the screen
 * closes. On failure the screen stays open with the entries kept so they can be corrected.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.UsecarResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * Adds one refuel record through ADD_USECAR_RECORD; on success it returns 510 so that COilActivity
 * reloads its list.
 */
public class COilAddActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvDate;
	/**
	 * These fields hold the amount added, the unit price, the total cost and the memo, each sent
	 * as raw text.
	 */
	private EditText etHow, etPrice, etTotal, etMemo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_oil_add);

		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("添加加油记录");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		tvDate = (TextView) findViewById(R.id.oil_date_id);
		tvDate.setOnClickListener(this);
		etHow = (EditText) findViewById(R.id.oil_how_id);
		etPrice = (EditText) findViewById(R.id.oil_price_id);
		etTotal = (EditText) findViewById(R.id.oil_total_id);
		etMemo = (EditText) findViewById(R.id.oil_memo_id);
		findViewById(R.id.oil_btn_add_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oil_date_id:
			Intent intent = new Intent(this, DatePickerPopupWindow.class);
			intent.putExtra("date", tvDate.getText().toString());
			// The answer is recognised by result code 503, not by this request code.
			startActivityForResult(intent, 0);
			break;
		case R.id.oil_btn_add_id:
			// No field is validated, so empty strings are sent as they are.
			UsecarResponseBean.UseItem item = new UsecarResponseBean.UseItem();
			item.setDate(tvDate.getText().toString());
			item.setAddOil(etHow.getText().toString());
			item.setPrice(etPrice.getText().toString());
			item.setTotalCost(etTotal.getText().toString());
			item.setMemo(etMemo.getText().toString());
			Command addCmd = new Command(Constant.ADD_USECAR_RECORD, handler);
			addCmd._param = item;
			Controller.getInstance().addCommand(addCmd);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 503) {
			tvDate.setText(data.getStringExtra("dialog_date"));
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.ADD_USECAR_RECORD) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean bean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(COilAddActivity.this, bean.getErrorDesc(), 3000).show();
					// The result is set before finish so the caller receives 510 when this screen
					// closes.
					setResult(510);
					finish();
					break;
				case Constant.FAILURE:
					// On failure nothing is cleared, so a retry resends what is still on screen.
					if (bean == null) {
						Toast.makeText(COilAddActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(COilAddActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}
