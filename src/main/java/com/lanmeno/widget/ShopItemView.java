/*
 * Shows one shop entry's name as a tappable row and reports taps to the Handler given at
 * construction. init inflates the row, sets the name and registers this view as the click listener
 * of the inner RelativeLayout; onClick then posts the item to the handler.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.ShopListResponseBean;

public class ShopItemView extends LinearLayout implements OnClickListener
{
	private Context context;
	private RelativeLayout relLayout;
	private ShopListResponseBean.Item item;
	private Handler _handler;
	
	public ShopItemView(Context context,ShopListResponseBean.Item item,Handler handler)
	{
		super(context);
		this.context=context;
		this.item=item;
		_handler=handler;
		
		init();
	}
	
	private void init()
	{
		LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		View convertView=LayoutInflater.from(context).inflate(R.layout.layout_more_item, null);
		
		TextView tv=(TextView)convertView.findViewById(R.id.more_item_text_id);
		tv.setText(item.getName());
		
		relLayout=(RelativeLayout)convertView.findViewById(R.id.lin_id);
		relLayout.setOnClickListener(this);
		
		this.addView(convertView);
	}

	/**
	 * Each tap sends a message with what 0 and the Item as obj, so the handler's owner receives
	 * the tapped entry itself; a null handler would make this throw.
	 */
	@Override
	public void onClick(View v) {
		Message msg=new Message();
		msg.what=0;
		msg.obj=item;
		_handler.sendMessage(msg);
	}
	
	public void setBackground(int resId)
	{
		relLayout.setBackgroundResource(resId);
	}
	
	/**
	 * Returns the id of the wrapped item, so a caller can match a row to its entry.
	 */
	public String getID()
	{
		return item.getId();
	}
}
