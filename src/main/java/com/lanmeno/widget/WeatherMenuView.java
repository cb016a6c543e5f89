/*
 * Shows today's weather panel, with city label, weather icon, temperature, car-wash text and a
 * tip, read from Constant.loginResponseBean, and reports taps on the weather area to a Handler.
 * init inflates the layout, registers the tap on rel01_id, caches the views and then runs initData
 * to fill them; refresh reruns initData so newer values in the shared login bean appear.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.controller.Constant;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.utils.GlobalInfo;

public class WeatherMenuView extends LinearLayout implements OnClickListener {
	/**
	 * Kept as a field because initData looks up the tip view on every run, including calls from
	 * refresh.
	 */
	private View convertView;
	private Context context;
	private ImageView weatherImage;
	private TextView cityView;
	private TextView tempView;
	private TextView washcarView;
	private Handler _handler;

	public WeatherMenuView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WeatherMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		convertView = LayoutInflater.from(context).inflate(
				R.layout.weather_menu, null);
		
		RelativeLayout weatherRel = (RelativeLayout) convertView
				.findViewById(R.id.rel01_id);
		
		weatherRel.setOnClickListener(this);

		cityView = (TextView) convertView.findViewById(R.id.city_id);
		weatherImage = (ImageView) convertView
				.findViewById(R.id.weather_image_id);
		tempView = (TextView) convertView.findViewById(R.id.temp_id);
		washcarView = (TextView) convertView.findViewById(R.id.washcar_id);
		
		initData();

		this.addView(convertView);
	}

	private void initData() {
		LoginResponseBean bean = Constant.loginResponseBean;
		// With no stored login bean, every view keeps its layout default.
		if (null != bean) {
			String imgstr = null;
			// Pads a one-character code with a zero so the drawable name always has two digits:
			// "5" gives "d05", "12" gives "d12". getWeatherImg must not be null; the name is then
			// resolved to a drawable id through GlobalInfo.getResourceId.
			if (bean.getWeatherImg().length() < 2) {
				imgstr = "d0" + bean.getWeatherImg();
			} else {
				imgstr = "d" + bean.getWeatherImg();
			}
			weatherImage.setImageResource(GlobalInfo.getResourceId(imgstr,
					"drawable", context));

			tempView.setText(bean.getTemp());

			washcarView.setText(bean.getWashVeh());
			cityView.setText(Constant.CITYNAME + "今天天气：");
			TextView tv=(TextView)convertView.findViewById(R.id.tipInfo1_id);
			tv.setText(bean.getTipInfo1());
		}
	}
	
	public void refresh()
	{
		initData();
	}
	
	public void set_handler(Handler handler)
	{
		_handler=handler;
	}

	@Override
	public void onClick(View v) {
		// Only rel01_id is registered, and _handler must be set through set_handler before a tap,
		// or the send throws.
		switch(v.getId())
		{
		case R.id.rel01_id:
			_handler.sendEmptyMessage(Constant.C_WEATHER);
			break;
		default:
			break;
		}
	}

}
