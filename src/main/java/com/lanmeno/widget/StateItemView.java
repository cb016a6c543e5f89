/*
 * Shows a row with a text and a status icon, built either from a HealthBean or from a plain
 * string, and forwards taps to a Handler. The bean constructors run init, which picks the yes icon
 * for status "0" and the no icon otherwise; the string constructor runs initItem, which always
 * shows the no icon. onClick sends MESSAGE_CONSULTE for string rows and for beans whose status is
 * not "0", so set_handler must be called before the row can be tapped.
 */
package com.lanmeno.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.controller.Constant;
import com.lanmeno.net.response.HealthResponseBean;
import com.lanmeno.utils.Util;

public class StateItemView extends LinearLayout implements OnClickListener
{
	private Context context;
	private TextView _stateTextView;
	private ImageView _stateImageView;
	private Handler _handler;
	private ImageView breakLineView;
	private HealthResponseBean.HealthBean bean;
	private String item;
	/**
	 * Public, static and not final, so every instance sends the same code and a change here
	 * affects all rows.
	 */
	public static int MESSAGE_CONSULTE=0;
	
	public StateItemView(Context context,HealthResponseBean.HealthBean bean)
	{
		super(context);
		this.context=context;
		this.bean=bean;
		
		init();
	}
	
	public StateItemView(Context context, AttributeSet attrs,HealthResponseBean.HealthBean bean) {
		super(context, attrs);
		this.context = context;
		this.bean = bean;
		init();
	}

	public StateItemView(Context context, String item) {
		super(context);
		this.context = context;
		this.item = item;
		initItem();
	}

	private void init()
	{
		LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		View convertView=LayoutInflater.from(context).inflate(R.layout.state_item, null);
		
		_stateTextView=(TextView)convertView.findViewById(R.id.state_item_text_id);
		_stateImageView=(ImageView)convertView.findViewById(R.id.state_item_image_id);
		// Only init looks up the separator, so hiddenBreakline works on bean rows; on a string row
		// breakLineView stays null.
		breakLineView=(ImageView)convertView.findViewById(R.id.break_line_id);
		
		_stateTextView.setText(bean.getName());
		// "0".equals tolerates a null status; any value other than "0", null included, shows
		// chekuangno, e.g. "1".
		if("0".equals(bean.getStatus()))
			_stateImageView.setImageResource(R.drawable.chekuangyes);
		else
			_stateImageView.setImageResource(R.drawable.chekuangno);
		
		convertView.setOnClickListener(this);
		
		this.addView(convertView);
	}
	
	

	private void initItem() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		
		
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.state_item, null);

		_stateTextView = (TextView) convertView
				.findViewById(R.id.state_item_text_id);
		_stateImageView = (ImageView) convertView
				.findViewById(R.id.state_item_image_id);

		_stateTextView.setText(item);
		
		// String rows carry no status, so they always show the no icon and always count as
		// tappable in onClick.
		_stateImageView.setImageResource(R.drawable.chekuangno);

		convertView.setOnClickListener(this);

		this.addView(convertView);
	}

	public void set_handler(Handler handler)
	{
		_handler=handler;
	}
	
	@Override
	public void onClick(View v) {
		// For string rows bean is null, but the || short-circuits before bean.getStatus() is read;
		// for bean rows only a status other than "0" sends the message.
		if(item!=null||!"0".equals(bean.getStatus()))
			_handler.sendEmptyMessage(MESSAGE_CONSULTE);
	}
	
	public void hiddenBreakline()
	{
		// GONE also removes the separator's space from the layout.
		breakLineView.setVisibility(View.GONE);
	}
	
	/**
	 * The confirm button dismisses the dialog and dials the number from the stored login
	 * response's getSvrMobile; the cancel button only dismisses.
	 */
	private void showMyStyleDialog(String content) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_dialog, null);
		TextView tipView = (TextView)view.findViewById(R.id.real_car_tip);
		tipView.setText(content);
		dlg.getWindow().setContentView(view);
		Button diaOKButton = (Button) view
				.findViewById(R.id.dialog_back_id);
		diaOKButton.setText("确定");
		Button diaCancelButton = (Button) view
				.findViewById(R.id.dialog_help_id);
		diaCancelButton.setText("取消");
		diaOKButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				Util.PhoneCall(context, Constant.loginResponseBean.getSvrMobile());
			}
		});
		diaCancelButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
	}

}
