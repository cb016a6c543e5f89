/*
 * Builds one row that shows a value from a string array, with an optional name and range, and
 * turns the name and value red when the third entry is "0". The constructor stores the context and
 * array, then init inflates the row layout, fills its text views and adds the row as this view's
 * child.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;

public class RealinfoDataItemView extends LinearLayout implements OnClickListener
{
	private Context context;
	private String[] items;
	
	public RealinfoDataItemView(Context context,String[] items)
	{
		super(context);
		this.context=context;
		this.items=items;
		
		init();
	}
	
	private void init()
	{
		LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		View convertView=LayoutInflater.from(context).inflate(R.layout.layout_real_data_item, null);
		
		TextView nameView=(TextView)convertView.findViewById(R.id.realinfo_data_item_name_id);
		// items[0] is always read, so the array needs at least one element. The name, range and
		// red flag apply only when it has four or more: {"12","0-20","0","Speed"} gives a red
		// "Speed" and "12" with range "0-20".
		if(items.length>=4 && items[3]!=null)
		{
			nameView.setText(items[3]);
		}
		
		TextView valueView=(TextView)convertView.findViewById(R.id.realinfo_data_item_value_id);
		valueView.setText(items[0]);
		
		TextView rangeView=(TextView)convertView.findViewById(R.id.realinfo_data_item_range_id);
		if(items.length>=4 && items[1]!=null)
		{
			rangeView.setText(items[1]);
		}
		if(items.length>=4 && items[2]!=null &&"0".equals(items[2]))
		{
			nameView.setTextColor(Color.RED);
			valueView.setTextColor(Color.RED);
		}
		
		this.addView(convertView);
	}

	@Override
	public void onClick(View v) {
		
	}
}
