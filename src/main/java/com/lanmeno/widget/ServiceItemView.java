/*
 * Shows one service record as a row with its content and date text, taken from the Service passed
 * to the constructor. init inflates the row layout, fills both text views and keeps the inner
 * RelativeLayout so that setBackground can restyle the row later.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.ServiceInfoResponseBean;

public class ServiceItemView  extends LinearLayout implements OnClickListener
{
	private Context context;
	private RelativeLayout relLayout;
	private ServiceInfoResponseBean.Service item;
	
	public ServiceItemView(Context context,ServiceInfoResponseBean.Service item)
	{
		super(context);
		this.context=context;
		this.item=item;
		
		init();
	}
	
	private void init()
	{
		LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		View convertView=LayoutInflater.from(context).inflate(R.layout.layout_service_item, null);
		// Kept as a field because setBackground needs it after init; the constructor runs init
		// first, so the field is set before any caller can reach setBackground.
		relLayout=(RelativeLayout)convertView.findViewById(R.id.lin_id);
		
		TextView contentView=(TextView)convertView.findViewById(R.id.service_content_id);
		contentView.setText(item.getContent());
		
		TextView dateView=(TextView)convertView.findViewById(R.id.service_time_id);
		dateView.setText(item.getDate());
		
		this.addView(convertView);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Applies the drawable to the inner RelativeLayout rather than to this outer LinearLayout.
	 */
	public void setBackground(int resId)
	{
		relLayout.setBackgroundResource(resId);
	}

}
