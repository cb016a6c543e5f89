/*
 * Queues three commands at creation, each without a parameter, so the service sees only the
 * logged-in userId and vehId. All three answers return to one handler, which tells them apart by
 * msg.what and writes the matching text views. Each answer is handled on its own, so the blocks
 * can fill in any order, and one failure leaves the others' text in place.
 */
package com.lanmeno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.SpeedResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * 我的驾驶: own acceleration times (SPEEDACTION), places among the drivers (RANK) and advice
 * (EXPERI), asked for once on creation.
 */
public class CSpeedActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_speed);
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText(R.string.string_main_wdjs);
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		sendCmd(Constant.SPEEDACTION);
		sendCmd(Constant.RANK);
		sendCmd(Constant.EXPERI);
	}

	private void sendCmd(int cmdKey) {
		Command cmd = new Command(cmdKey, handler);
		Controller.getInstance().addCommand(cmd);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// keyBack and isPouse come from BaseActivity; an answer arriving while either is set
			// is dropped and never shown.
			if (keyBack || isPouse) {
				return;
			}
			Command cmd = (Command) msg.obj;
			// Operation parses speedAction, rank and experi into SpeedResponseBean alike, so one
			// cast serves every key.
			SpeedResponseBean bean = (SpeedResponseBean) cmd._resData;
			switch (cmd._isSuccess) {
			case Constant.SUCCESS:
				if (msg.what == Constant.SPEEDACTION) {
					setText(R.id.speed_60_id, "最近0-60km/h：" + bean.getSpeed60() + "秒");
					setText(R.id.speed_100_id, "最近0-100km/h：" + bean.getSpeed100() + "秒");
					setText(R.id.speed_best_60_id, "最好0-60km/h：" + bean.getBest60() + "秒");
					setText(R.id.speed_best_100_id, "最好0-100km/h：" + bean.getBest100() + "秒");
				} else if (msg.what == Constant.RANK) {
					setText(R.id.speed_rank_60_id, "0-60km/h：第" + bean.getRank60() + "名");
					setText(R.id.speed_rank_100_id, "0-100km/h：第" + bean.getRank100() + "名");
				} else if (msg.what == Constant.EXPERI) {
					setText(R.id.speed_text, bean.getExperi());
				}
				break;
			case Constant.FAILURE:
				if (bean == null) {
					Toast.makeText(CSpeedActivity.this, getResources().getString(R.string.getDataError), 3000).show();
				} else {
					Toast.makeText(CSpeedActivity.this, bean.getErrorDesc(), 3000).show();
				}
				break;
			}
		};
	};

	/**
	 * The id must name a TextView in layout_speed, or the cast throws.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
