/*
 * Sends HISTRORY on creation and rebuilds both lists whenever the answer arrives. The add form is
 * inflated once into linAdd and shown or hidden by add_history_id. Its type and date come back
 * through onActivityResult into addType and tvAddTime, and submit packs them with the typed
 * content into a HistoryItem for ADD_HISTORY. A successful add clears and hides the form, then
 * sends HISTRORY again so the new record shows up.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;
import com.lanmeno.activity.dialog.HistoryAddPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.HistoryResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.List;

/**
 * Maintenance (type 1) and repair (type 2) records from HISTRORY, each kind in its own list. The
 * add form picks the type in HistoryAddPopupWindow (504) and the date in DatePickerPopupWindow
 * (503), sends ADD_HISTORY and reloads the lists.
 */
public class CHistoryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * linBy gets maintenance rows, linWx gets repair rows, and linAdd holds the add form.
	 */
	private LinearLayout linBy, linWx, linAdd;
	private TextView tvAddType, tvAddTime;
	private EditText etAddContent;
	/**
	 * Holds "1" or "2" once a type is picked; it is null before that and again after a successful
	 * add.
	 */
	private String addType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_history);
		init();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("历史记录");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		linBy = (LinearLayout) findViewById(R.id.history_by_content_id);
		linWx = (LinearLayout) findViewById(R.id.history_wx_content_id);
		linAdd = (LinearLayout) findViewById(R.id.lin_history_add_content_id);
		findViewById(R.id.add_history_id).setOnClickListener(this);

		// The form is inflated with no parent and added to linAdd. Its views are kept in fields so
		// they still hold values while the form is hidden.
		View addView = getLayoutInflater().inflate(R.layout.layout_history_add, null);
		tvAddType = (TextView) addView.findViewById(R.id.string_history_add_type_right_id);
		tvAddTime = (TextView) addView.findViewById(R.id.history_add_time_right_id);
		etAddContent = (EditText) addView.findViewById(R.id.history_add_content_id);
		addView.findViewById(R.id.rel_add_history_type_id).setOnClickListener(this);
		addView.findViewById(R.id.rel_add_history_time_id).setOnClickListener(this);
		addView.findViewById(R.id.history_add_btn_id).setOnClickListener(this);
		linAdd.addView(addView);

		historyCmd();
	}

	private void historyCmd() {
		Command historyCmd = new Command(Constant.HISTRORY, handler);
		Controller.getInstance().addCommand(historyCmd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_history_id:
			// Toggles the form: a visible form becomes GONE and a hidden one becomes VISIBLE.
			linAdd.setVisibility(linAdd.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.rel_add_history_type_id:
			// Request codes are not read back; onActivityResult tells the popups apart by their
			// result codes, 504 and 503.
			startActivityForResult(new Intent(this, HistoryAddPopupWindow.class), 0);
			break;
		case R.id.rel_add_history_time_id:
			Intent intent = new Intent(this, DatePickerPopupWindow.class);
			// The current date text goes out as the "date" extra, and it is empty until a date has
			// been picked.
			intent.putExtra("date", tvAddTime.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.history_add_btn_id:
			// No field is checked here, so empty text and a null addType are sent as they are.
			HistoryResponseBean.HistoryItem item = new HistoryResponseBean.HistoryItem();
			item.setType(addType);
			item.setDate(tvAddTime.getText().toString());
			item.setContent(etAddContent.getText().toString());
			Command addCmd = new Command(Constant.ADD_HISTORY, handler);
			addCmd._param = item;
			Controller.getInstance().addCommand(addCmd);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 504) {
			// A missing "reserve_type" extra falls back to 1. For example, 2 becomes "2" and shows
			// 维修, while a missing value becomes "1" and shows 保养.
			addType = String.valueOf(data.getIntExtra("reserve_type", 1));
			tvAddType.setText(typeName(addType));
		} else if (resultCode == 503) {
			tvAddTime.setText(data.getStringExtra("dialog_date"));
		}
	}

	private static String typeName(String type) {
		// Anything other than "2", null included, is labelled 保养.
		return "2".equals(type) ? "维修" : "保养";
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is the command key and msg.obj is the Command that carries the answer and
			// its success flag.
			if (msg.what == Constant.HISTRORY) {
				Command cmd = (Command) msg.obj;
				HistoryResponseBean bean = (HistoryResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// Both lists are emptied first so a reload after an add does not duplicate
					// rows.
					linBy.removeAllViews();
					linWx.removeAllViews();
					List<HistoryResponseBean.HistoryItem> list = bean.getHistoryList();
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							HistoryResponseBean.HistoryItem item = list.get(i);
							View row = getLayoutInflater().inflate(R.layout.history_item, null);
							((TextView) row.findViewById(R.id.history_item_time_id)).setText(item.getDate());
							((TextView) row.findViewById(R.id.history_item_content_id)).setText(item.getContent());
							("2".equals(item.getType()) ? linWx : linBy).addView(row);
						}
					}
					break;
				case Constant.FAILURE:
					// A null bean means no answer object came back, so the generic getDataError
					// text is shown instead of the server's description.
					if (bean == null) {
						Toast.makeText(CHistoryActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CHistoryActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			} else if (msg.what == Constant.ADD_HISTORY) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean bean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// On success the server's errorDesc text is shown as the confirmation.
					Toast.makeText(CHistoryActivity.this, bean.getErrorDesc(), 3000).show();
					// The form is reset so the next add starts empty.
					addType = null;
					tvAddType.setText("");
					tvAddTime.setText("");
					etAddContent.setText("");
					linAdd.setVisibility(View.GONE);
					// The lists are reloaded from the server rather than by appending the item
					// that was sent locally.
					historyCmd();
					break;
				case Constant.FAILURE:
					if (bean == null) {
						Toast.makeText(CHistoryActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CHistoryActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}
