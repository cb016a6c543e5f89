/*
 * A single row in a "more" list that shows a name and reports taps to a `Handler`. A tap on the
 * right-hand button sends `MORE_ITEM_OP` with the row's name and id. A tap on the row itself sends
 * an empty message whose `what` is the row's id.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeno.R;

public class MoreItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Since a row tap uses `id` as `what`, a row whose id equals this value would look like a
	 * button tap to the receiving handler.
	 */
	public static int MORE_ITEM_OP = 2000;
	private Context context;
	private String name;
	private int id;

	public MoreItemView(Context context, String name, int id, Handler handler) {
		super(context);
		this.context = context;
		this.name = name;
		this.id = id;
		_handler = handler;
		init();
	}

	/**
	 * The inflated layout is added as the only child, and the handlers are attached to its inner
	 * `RelativeLayout` and to its button.
	 */
	private void init() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView = inflater.inflate(R.layout.layout_more_item, null);

		TextView itemName = (TextView) convertView.findViewById(R.id.more_item_text_id);
		ivBreakline = (ImageView) convertView.findViewById(R.id.break_line_id);
		itemName.setText(name);

		relLayout = (RelativeLayout) convertView.findViewById(R.id.lin_id);
		relLayout.setOnClickListener(this);

		ImageView ivBtn = (ImageView) convertView.findViewById(R.id.right_op_btn_id);
		ivBtn.setOnClickListener(this);

		addView(convertView);
	}

	@Override
	public void onClick(View v) {
		// The button passes the name in `obj` and the id in `arg1` so one handler case can serve
		// every row.
		if (v.getId() == R.id.right_op_btn_id) {
			Message message = new Message();
			message.what = MORE_ITEM_OP;
			message.obj = name;
			message.arg1 = id;
			_handler.sendMessage(message);
		} else {
			_handler.sendEmptyMessage(id);
		}
	}

	public int getID() {
		return id;
	}

	private Handler _handler;
	private RelativeLayout relLayout;
	private ImageView ivBreakline;

	/**
	 * Changes only the inner row background, not this outer `LinearLayout`.
	 */
	public void setBackground(int resId) {
		relLayout.setBackgroundResource(resId);
	}

	/**
	 * Uses `INVISIBLE` rather than `GONE`, so the separator keeps its space and row heights stay
	 * equal.
	 */
	public void hiddenBreakLine() {
		ivBreakline.setVisibility(View.INVISIBLE);
	}

}
