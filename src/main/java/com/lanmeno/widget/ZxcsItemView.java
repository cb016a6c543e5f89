/*
 * Builds one row from a consultation bean by inflating zxcs_item and filling its texts once, when
 * the row is made. The row never changes afterwards, so new data needs a new ZxcsItemView.
 * Pressing delete sends a message whose obj is the bean's id. The owner must call set_handler
 * before the first press, because onClick sends through _handler without a null check.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.activity.CZxcsActivity;
import com.lanmeno.net.response.QueryResponseBean;

/**
 * Row for one consultation: the question, its time and the answer. Its delete button, hidden until
 * setDeleteBtnVisible(true), sends CZxcsActivity.SELECTED with the consultation's id.
 */
public class ZxcsItemView extends LinearLayout implements OnClickListener {
	private Context context;
	private QueryResponseBean.OptionBean bean;
	private Button deleteBtn;
	private Handler _handler;

	public ZxcsItemView(Context context, QueryResponseBean.OptionBean bean) {
		super(context);
		this.context = context;
		this.bean = bean;
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		// Inflated without a parent, so the layout's root parameters are dropped and the view gets
		// default ones when added below.
		View convertView = LayoutInflater.from(context).inflate(R.layout.zxcs_item, null);

		TextView problemView = (TextView) convertView.findViewById(R.id.zxcs_problem_text_id);
		problemView.setText("问：" + bean.getContent());
		TextView timeView = (TextView) convertView.findViewById(R.id.zxcs_problem_time_id);
		timeView.setText(bean.getTime());
		TextView replyView = (TextView) convertView.findViewById(R.id.zxcs_reply_text_id);
		// An empty or null reply shows 暂无回复 instead of a blank answer.
		replyView.setText("答：" + (TextUtils.isEmpty(bean.getReply()) ? "暂无回复" : bean.getReply()));

		deleteBtn = (Button) convertView.findViewById(R.id.delete_btn_id);
		deleteBtn.setOnClickListener(this);

		this.addView(convertView);
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = CZxcsActivity.SELECTED;
		msg.obj = bean.getId();
		_handler.sendMessage(msg);
	}

	public void set_handler(Handler handler) {
		_handler = handler;
	}

	/**
	 * The same id that the delete message carries, so the owner can match a message to its row.
	 */
	public String getID() {
		return bean.getId();
	}

	public void setDeleteBtnVisible(boolean visible) {
		deleteBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
