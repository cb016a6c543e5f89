/*
 * Shows today's weather in a WeatherMenuView and in four day rows, all from one WEATHER command
 * keyed by Constant.CITYCODE. The handler serves two keys. C_WEATHER, which the menu view posts
 * through the handler it is given, only queues a new request. WEATHER carries the answer. On
 * success, today's values are copied into the shared login bean first, then the view is refreshed,
 * then the rows are written.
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
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.net.response.WeatherResponseBean;
import com.lanmeno.widget.WeatherMenuView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * Weather of Constant.CITYCODE: today in WeatherMenuView (from the login bean) and the next days.
 * Asked for on create and again on each tap of the weather panel.
 */
public class CWeatherActivity extends BaseActivity {

	private WeatherMenuView weatherMenuView;
	/**
	 * The three arrays are parallel: index 0 holds the answer's first day and indexes 1 to 3 the
	 * following ones, matching the getter order in the handler.
	 */
	private TextView[] weekViews;
	private TextView[] weatherViews;
	private TextView[] tempViews;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.C_WEATHER) {
				weatherCmd();
			} else if (msg.what == Constant.WEATHER) {
				Command cmd = (Command) msg.obj;

				WeatherResponseBean responseBean = (WeatherResponseBean) cmd._resData;

				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// The menu view reads today's values from Constant.loginResponseBean, so they
					// are written there before refresh; refreshing first would show the old
					// values.
					LoginResponseBean loginResponseBean = Constant.loginResponseBean;
					loginResponseBean.setWeatherImg(responseBean.getImg1());
					loginResponseBean.setTemp(responseBean.getTemp1());
					loginResponseBean.setWashVeh(responseBean.getWashVeh1());
					loginResponseBean.setWeather(responseBean.getWeather1());
					loginResponseBean.setTipInfo1(responseBean.getTipInfo1());
					weatherMenuView.refresh();

					String[] weeks = { responseBean.getWeek1(), responseBean.getWeek2(), responseBean.getWeek3(), responseBean.getWeek4() };
					String[] weathers = { responseBean.getWeather1(), responseBean.getWeather2(), responseBean.getWeather3(), responseBean.getWeather4() };
					String[] temps = { responseBean.getTemp1(), responseBean.getTemp2(), responseBean.getTemp3(), responseBean.getTemp4() };
					// The bound of 4 matches the length of the three view arrays and of the three
					// value arrays built above.
					for (int i = 0; i < 4; i++) {
						weekViews[i].setText(weeks[i]);
						weatherViews[i].setText(weathers[i]);
						tempViews[i].setText(temps[i]);
					}
					break;
				case Constant.FAILURE:
					if (responseBean == null) {
						Toast.makeText(CWeatherActivity.this,
								getResources().getString(R.string.getDataError),
								3000).show();
						// Returning here has the same effect as the break below, since nothing
						// follows the switch.
						return;
					}

					Toast.makeText(CWeatherActivity.this,
							responseBean.getErrorDesc(), 3000).show();
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weather);

		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("天气");
		Button back = (Button) findViewById(R.id.back_id);
		back.setOnClickListener(new ScreenBackOnClickListener(this));

		weatherMenuView = (WeatherMenuView) findViewById(R.id.lin01_id);
		// The view gets this handler so that a tap on it can post C_WEATHER back here.
		weatherMenuView.set_handler(handler);

		weekViews = new TextView[] { (TextView) findViewById(R.id.today_week_text_id),
				(TextView) findViewById(R.id.today_week01_text_id),
				(TextView) findViewById(R.id.today_week03_text_id),
				(TextView) findViewById(R.id.today_week04_text_id) };
		weatherViews = new TextView[] { (TextView) findViewById(R.id.today_weather_text_id),
				(TextView) findViewById(R.id.today_weather01_text_id),
				(TextView) findViewById(R.id.today_weather03_text_id),
				(TextView) findViewById(R.id.today_weather04_text_id) };
		tempViews = new TextView[] { (TextView) findViewById(R.id.today_temp_text_id),
				(TextView) findViewById(R.id.today_temp01_text_id),
				(TextView) findViewById(R.id.today_temp03_text_id),
				(TextView) findViewById(R.id.today_temp04_text_id) };

		// The view arrays are filled before the first request is queued, so no answer can reach
		// the loop in the handler while they are still null.
		weatherCmd();
	}

	private void weatherCmd() {
		Command weatherCmd = new Command(Constant.WEATHER, handler);
		// Operation sends this value under the form field cityCode.
		weatherCmd._param = Constant.CITYCODE;
		Controller.getInstance().addCommand(weatherCmd);
	}
}
