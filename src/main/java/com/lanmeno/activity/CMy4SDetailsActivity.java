/*
 * Shows the details of one offer: the S4Info passed in the intent fills the publish time, type and
 * content labels.
 */
package com.lanmeno.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.net.response.S4ResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

public class CMy4SDetailsActivity extends BaseActivity {
	
	private TextView _tvTime, _tvType, _tvTypeValue, _tvContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_s4_details);
		init();
	}

	private void init() {
		
		// The launching intent must carry a serializable S4Info under "details"; init reads its
		// fields with no null check.
		S4ResponseBean.S4Info info = (S4ResponseBean.S4Info) getIntent().getSerializableExtra("details");
		
		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("优惠详情");
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		
		_tvTime = (TextView) findViewById(R.id.s4_time);
		_tvType = (TextView) findViewById(R.id.s4_type);
		_tvTypeValue = (TextView) findViewById(R.id.s4_type_value);
		_tvContent = (TextView) findViewById(R.id.s4_content);
		
		// Only the type value is drawn in red; its "优惠类型：" label keeps the layout's color.
		_tvTypeValue.setTextColor(Color.RED);
		
		_tvTime.setText("发布时间：" + info.getPubDate());
		_tvType.setText("优惠类型：");
		_tvTypeValue.setText(info.getType());
		_tvContent.setText("优惠内容：" + info.getContent());
	}
}
