/*
 * Shows one special warning as a row of date and content text, with a separator line beneath that
 * can be hidden. Both constructors store the bean and run init, which inflates the row, fills both
 * text views and registers this view as the row's click listener. onClick does nothing, and the
 * handler passed to set_handler is only stored.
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
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.WarnResponseBean;

public class WarnItemView extends LinearLayout implements OnClickListener {
	private Context context;
	private Handler _handler;
	private ImageView breakLineView;
	private WarnResponseBean.specialWarn bean;
	private TextView warnDateView;
	private TextView warnContentView;

	public WarnItemView(Context context, WarnResponseBean.specialWarn bean) {
		super(context);
		this.context = context;
		// The bean must be set before init runs, because init reads its date and content right
		// away; a null bean throws there.
		this.bean = bean;
		init();
	}

	public WarnItemView(Context context, AttributeSet attrs,
			WarnResponseBean.specialWarn bean) {
		super(context, attrs);
		this.context = context;
		this.bean = bean;
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.layout_warn_item, null);

		warnDateView = (TextView) convertView
				.findViewById(R.id.warn_item_date_id);
		warnContentView = (TextView) convertView
				.findViewById(R.id.warn_item_content_id);

		// Held as a field so hiddenBreakline can reach the separator after construction.
		breakLineView = (ImageView) convertView
				.findViewById(R.id.break_line_id);

		warnDateView.setText(bean.getWarnDate());
		warnContentView.setText(bean.getWarnContent());

		convertView.setOnClickListener(this);

		this.addView(convertView);
	}

	public void set_handler(Handler handler) {
		_handler = handler;
	}

	@Override
	public void onClick(View v) {

	}

	public void hiddenBreakline() {
		// INVISIBLE keeps the separator's space in the layout, unlike StateItemView's
		// hiddenBreakline, which uses GONE.
		breakLineView.setVisibility(View.INVISIBLE);
	}

}
