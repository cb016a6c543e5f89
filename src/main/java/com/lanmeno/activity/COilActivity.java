/*
 * Fuel screen: on open it requests the car's usage records and lists them. The calculate button
 * sends the typed monthly fuel amount as a CALOIL command, and the reply fills the
 * average-consumption and mileage labels. The image button and the text label both open
 * COilAddActivity with request code 10, and a 510 result reloads the records. Replies from
 * Controller arrive in one Handler, keyed by msg.what, with the Command in msg.obj.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.CalOilResponseBean;
import com.lanmeno.net.response.UsecarResponseBean;
import com.lanmeno.widget.OilUseItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;

public class COilActivity extends BaseActivity implements View.OnClickListener {
	private EditText _oilMonth;
	private ImageButton ibAddRecord;
	private TextView _oilMonthPer, _oilMonthLege;
	private LinearLayout linUseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_oil);
		init();
	}

	private void init() {

		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("油耗");
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		_oilMonth = (EditText) findViewById(R.id.cur_oil_id);
		_oilMonthPer = (TextView) findViewById(R.id.cur_oil_per_id);
		_oilMonthLege = (TextView) findViewById(R.id.cur_oil_lige_id);
		Button calBtn = (Button) findViewById(R.id.oil_cal_id);
		ibAddRecord = (ImageButton) findViewById(R.id.oil_add_record_id);
		ibAddRecord.setOnClickListener(this);
		calBtn.setOnClickListener(this);
		TextView tvAddRecord = (TextView)findViewById(R.id.oil_add_record_text_id);
		tvAddRecord.setOnClickListener(this);
		linUseInfo = (LinearLayout) findViewById(R.id.ll_use_info_id);

		useCarCmd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oil_cal_id:

			// Only emptiness is checked; the text is passed on as typed, unparsed, as the
			// command's _param.
			if (TextUtils.isEmpty(_oilMonth.getText().toString())) {
				Toast.makeText(COilActivity.this, "本月加油量输入不能为空", 3000).show();
			} else {
				oilCmd(_oilMonth.getText().toString());
			}

			break;
		case R.id.oil_add_record_id:
			// The icon and the text label at oil_add_record_text_id open the add screen with the
			// same request code, so either path triggers the same reload below.
			startActivityForResult(new Intent(COilActivity.this, COilAddActivity.class), 10);
			break;
		case R.id.oil_add_record_text_id:
			startActivityForResult(new Intent(COilActivity.this, COilAddActivity.class), 10);
			break;
		}
	}

	private void oilCmd(String curOil) {
		Command oilCmd = new Command(Constant.CALOIL, handler);
		oilCmd._param = curOil;
		Controller.getInstance().addCommand(oilCmd);
	}

	private void useCarCmd() {
		Command useCarCmd = new Command(Constant.USECAR, handler);
		useCarCmd._isWaiting = true;
		Controller.getInstance().addCommand(useCarCmd);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The records reload only when both the request code and result code 510 match; other
		// results, including a back press, are ignored.
		if(requestCode == 10 && resultCode == 510) {
			useCarCmd();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.CALOIL) {
				Command cmd = (Command) msg.obj;
				
				CalOilResponseBean calOilResponseBean = (CalOilResponseBean) cmd._resData;
				
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// Both values are shown exactly as the response supplies them.
					_oilMonthPer.setText(calOilResponseBean.getAvgOil());
					_oilMonthLege.setText(calOilResponseBean.getMileage());
					break;
				case Constant.FAILURE:
					// A failure without a response bean falls back to the generic getDataError
					// text.
					if (calOilResponseBean == null) {
						Toast.makeText(COilActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(COilActivity.this, calOilResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}else if(msg.what == Constant.USECAR) {
				Command cmd = (Command) msg.obj;
				UsecarResponseBean usecarResponseBean = (UsecarResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// The list is cleared first because this also runs after a record is added, so
					// the fresh result replaces the rows rather than being appended.
					linUseInfo.removeAllViews();
					ArrayList<UsecarResponseBean.UseItem> useList = usecarResponseBean.getBeanList();
					if(useList != null && useList.size() > 0) {
						for(int i = 0; i < useList.size(); i++) {
							// Each row receives its position in the list and this same handler.
							linUseInfo.addView(new OilUseItemView(COilActivity.this, useList.get(i), i, handler));
						}
					}
					break;
				case Constant.FAILURE:
					if (usecarResponseBean == null) {
						Toast.makeText(COilActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(COilActivity.this, usecarResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}
