/*
 * Builds a reservation. The type defaults to 保养, is replaced by a non-empty "type" extra, and
 * toggles on each tap of its row. SHOP_LIST, sent on creation, fills a dialog with ShopItemView
 * rows that share this handler. A tapped row posts what 0 with its Item, which stores shopId,
 * shows the name and closes the dialog. Save needs a shop and a date, while the content may be
 * empty. A successful RESERVE shows the server's text and closes the screen.
 */
package com.lanmeno.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.ReserveRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.ShopListResponseBean;
import com.lanmeno.widget.ShopItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.List;

/**
 * Reservation: the type comes from the "type" extra (维修 / 保养) or is switched on its row, the shop
 * is picked from the SHOP_LIST answer, the date from DatePickerPopupWindow; RESERVE sends them.
 */
public class CReserveActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvType, tvShop, tvTime;
	private EditText etContent;
	private Dialog shopDialog;
	private LinearLayout linShops;
	/**
	 * The label text itself is the value sent as the reservation type.
	 */
	private String type = "保养";
	/**
	 * Null until a shop row is tapped, and save is refused while it is empty.
	 */
	private String shopId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reserve);
		init();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("预约服务");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		// A missing or empty extra keeps the default.
		String extraType = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(extraType)) {
			type = extraType;
		}
		tvType = (TextView) findViewById(R.id.reserve_type_right_text_id);
		tvType.setText(type);
		tvShop = (TextView) findViewById(R.id.reserve_shop_right_text_id);
		tvTime = (TextView) findViewById(R.id.reserve_time_right_text_id);
		etContent = (EditText) findViewById(R.id.reserve_content_id);
		findViewById(R.id.reserve_type_id).setOnClickListener(this);
		findViewById(R.id.reserve_shop_id).setOnClickListener(this);
		findViewById(R.id.reserve_time_id).setOnClickListener(this);
		findViewById(R.id.reserve_save_btn_id).setOnClickListener(this);

		// The dialog is built once and reused. It stays empty until the SHOP_LIST answer adds
		// rows.
		View shopView = getLayoutInflater().inflate(R.layout.layout_reserve_shop, null);
		linShops = (LinearLayout) shopView.findViewById(R.id.container);
		shopDialog = new Dialog(this);
		shopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shopDialog.setContentView(shopView);

		Command shopCmd = new Command(Constant.SHOP_LIST, handler);
		Controller.getInstance().addCommand(shopCmd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reserve_type_id:
			// Any value other than 保养 becomes 保养. For example, an extra of 维修 turns into 保养 on the
			// first tap, and another tap turns it back.
			type = "保养".equals(type) ? "维修" : "保养";
			tvType.setText(type);
			break;
		case R.id.reserve_shop_id:
			shopDialog.show();
			break;
		case R.id.reserve_time_id:
			Intent intent = new Intent(this, DatePickerPopupWindow.class);
			intent.putExtra("date", tvTime.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.reserve_save_btn_id:
			// The shop is checked first and the date second, and only the first missing one is
			// reported.
			if (TextUtils.isEmpty(shopId)) {
				Toast.makeText(this, "请选择4S店", 3000).show();
			} else if (TextUtils.isEmpty(tvTime.getText().toString())) {
				Toast.makeText(this, "请选择预约时间", 3000).show();
			} else {
				ReserveRequestBean bean = new ReserveRequestBean();
				bean.setType(type);
				bean.setShopId(shopId);
				bean.setTime(tvTime.getText().toString());
				bean.setContent(etContent.getText().toString());
				Command reserveCmd = new Command(Constant.RESERVE, handler);
				reserveCmd._param = bean;
				Controller.getInstance().addCommand(reserveCmd);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The date picker is recognised by result 503, and the request code is ignored.
		if (resultCode == 503) {
			tvTime.setText(data.getStringExtra("dialog_date"));
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// a shop row was tapped
				ShopListResponseBean.Item item = (ShopListResponseBean.Item) msg.obj;
				// Each tap overwrites the choice, so the last row tapped is the one sent.
				shopId = item.getId();
				tvShop.setText(item.getName());
				shopDialog.dismiss();
			} else if (msg.what == Constant.SHOP_LIST) {
				Command cmd = (Command) msg.obj;
				ShopListResponseBean bean = (ShopListResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					List<ShopListResponseBean.Item> items = bean.getItemList();
					if (items != null) {
						for (int i = 0; i < items.size(); i++) {
							// Rows are appended without clearing, which matches SHOP_LIST being
							// sent once per screen.
							linShops.addView(new ShopItemView(CReserveActivity.this, items.get(i), handler));
						}
					}
					break;
				case Constant.FAILURE:
					if (bean == null) {
						Toast.makeText(CReserveActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CReserveActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			} else if (msg.what == Constant.RESERVE) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean bean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(CReserveActivity.this, bean.getErrorDesc(), 3000).show();
					// On success the screen closes, so a second save of the same reservation
					// cannot be made from it.
					finish();
					break;
				case Constant.FAILURE:
					// A null bean means no answer object came back, so the generic getDataError
					// text is shown and the form stays filled for another try.
					if (bean == null) {
						Toast.makeText(CReserveActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CReserveActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}
