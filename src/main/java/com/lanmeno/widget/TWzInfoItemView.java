/*
 * Shows one wz record as four labeled lines: date, amount, content and address. The constructor
 * that takes a wz runs initWzinfoItem, which inflates the row, puts each value after its label and
 * adds the row; the AttributeSet constructor only stores the context and builds no content.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.WzInfoResponseBean;

public class TWzInfoItemView extends LinearLayout implements OnClickListener {
	private Context context;
	/**
	 * Set only by the wz constructor; initWzinfoItem reads it, so that constructor must assign it
	 * before the call.
	 */
	private WzInfoResponseBean.wz _wz;

	public TWzInfoItemView(Context context, WzInfoResponseBean.wz wz) {
		super(context);
		this.context = context;
		this._wz = wz;
		initWzinfoItem();
	}
	public TWzInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void initWzinfoItem() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.t_wzinfo_item, null);

		TextView dateView = (TextView) convertView
				.findViewById(R.id.wz_item_date);
		TextView billView = (TextView) convertView
				.findViewById(R.id.wz_item_bill);
		TextView contentView = (TextView) convertView
				.findViewById(R.id.wz_item_content);
		TextView addressView = (TextView) convertView
				.findViewById(R.id.wz_item_address);

		// A null or empty field becomes "" after the label, so the label still shows with nothing
		// after it; a null time gives "日期：".
		String date = "日期：" + (TextUtils.isEmpty(_wz.getTime()) ? "" : _wz.getTime());
		dateView.setText(date);

		String bill = "金额：" + (TextUtils.isEmpty(_wz.getMoney()) ? "" : _wz.getMoney());
		billView.setText(bill);

		String content = "内容：" + (TextUtils.isEmpty(_wz.getEvent()) ? "" : _wz.getEvent());
		contentView.setText(content);

		String address = "地址：" + (TextUtils.isEmpty(_wz.getAddress()) ? "" : _wz.getAddress());
		addressView.setText(address);
		this.addView(convertView);
	}

	
	@Override
	public void onClick(View v) {

	}

	
	
}
