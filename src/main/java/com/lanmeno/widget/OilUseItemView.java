/*
 * One row of the fuel-log list, filled from a `UseItem`: shortened date, amount added, unit price,
 * total cost and memo. A tap sends an empty message whose `what` is the row's id to the given
 * handler, so the handler can tell rows apart by id.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.UsecarResponseBean;

public class OilUseItemView extends LinearLayout implements View.OnClickListener {

	public OilUseItemView(Context context, UsecarResponseBean.UseItem item, int id, Handler handler) {
		super(context);
		this.context = context;
		this.item = item;
		this.id = id;
		_handler = handler;
		init();
	}

	private Context context;
	private UsecarResponseBean.UseItem item;
	private int id;

	private void init() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView = inflater.inflate(R.layout.layout_oil_use_item, null);

		TextView dateView = (TextView) convertView.findViewById(R.id.oil_item_date_id);
		String date = item.getDate();
		// Drops the first two characters of the date string; the date must have at least two
		// characters or `substring` throws.
		date = date.substring(2, date.length());
		dateView.setText(date);

		TextView howView = (TextView) convertView.findViewById(R.id.oil_item_how_id);
		howView.setText(item.getAddOil());

		TextView priceView = (TextView) convertView.findViewById(R.id.oil_item_price_id);
		priceView.setText(item.getPrice());

		TextView totalView = (TextView) convertView.findViewById(R.id.oil_item_total_id);
		// With no stored total, the total is computed as amount × price, truncated to an integer.
		// Example: 30.5 × 7.2 = 219.6, shown as 219. Both fields must parse as numbers.
		if (TextUtils.isEmpty(item.getTotalCost())) {
			int total = (int) (Double.parseDouble(item.getAddOil()) * Double.parseDouble(item.getPrice()));
			totalView.setText(String.valueOf(total));
		} else {
			totalView.setText(item.getTotalCost());
		}

		TextView momoView = (TextView) convertView.findViewById(R.id.oil_item_momo_id);
		// An empty or missing memo shows a placeholder text instead of a blank.
		momoView.setText(TextUtils.isEmpty(item.getMemo()) ? "无" : item.getMemo());

		convertView.setOnClickListener(this);
		addView(convertView);
	}

	@Override
	public void onClick(View v) {
		// The `id` from the constructor is the message code, so each row's id should be unique
		// among codes that handler receives.
		_handler.sendEmptyMessage(id);
	}

	private Handler _handler;

	public int getID() {
		return id;
	}

}
