/*
 * A list row for the 4S-shop screen built in one of two ways. With plain strings it shows them
 * as-is. With an `S4Info` it shows the publish date and a shortened, two-colour content line, and
 * a tap opens `CMy4SDetailsActivity` with that info attached. Each constructor calls its own setup
 * method, and only the bean-based one wires the details navigation.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.activity.CMy4SDetailsActivity;
import com.lanmeno.net.response.S4ResponseBean;

public class My4sItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Plain-text row: `index` goes to the index view and `item` to the content view; no navigation
	 * is set up.
	 */
	public My4sItemView(Context context, String item, String index) {
		super(context);
		this.context = context;
		this.item = item;
		this.index = index;
		init();
	}

	/**
	 * `info` is assigned before `initStyle` because setup reads it immediately and the click
	 * listener captures it.
	 */
	public My4sItemView(Context context, S4ResponseBean.S4Info info) {
		super(context);
		this.context = context;
		this.info = info;
		initStyle();
	}

	private Context context;
	private TextView _contentTextView;
	private TextView _indexView;
	private String item;
	private String index;
	private S4ResponseBean.S4Info info;

	private void initStyle() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView = inflater.inflate(R.layout.my4s_item, null);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lin_id);
		// Passes the whole `S4Info` as an extra under "details", so the detail screen gets the
		// row's data without another lookup.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CMy4SDetailsActivity.class);
				intent.putExtra("details", info);
				context.startActivity(intent);
			}
		});

		_contentTextView = (TextView) convertView.findViewById(R.id.my4s_item_text_id);
		_indexView = (TextView) convertView.findViewById(R.id.my4s_index_id);
		_indexView.setText(info.getPubDate());
		String contentStr = info.getContent();
		// Content longer than seven characters becomes its first six plus "..."; exactly seven is
		// kept. Example: a 10-character text becomes 6 + 3 = 9 characters.
		if (info.getContent().length() > 7) {
			contentStr = info.getContent().substring(0, 6) + "...";
		}
		SpannableStringBuilder styleItem = new SpannableStringBuilder(new StringBuffer().append(contentStr)
				.append("(").append(info.getType()).append(")"));

		ForegroundColorSpan color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_gray_deep));
		// Colours the possibly shortened content deep gray, from index 0 to its length.
		styleItem.setSpan(color1, 0, contentStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		ForegroundColorSpan color2 = new ForegroundColorSpan(Color.RED);
		// Colours the bracketed type red; the span length is the type length plus 2 for "(" and
		// ")". Example: content of 9 characters and a 2-character type give a red range from 9 to
		// 13.
		styleItem
				.setSpan(color2, contentStr.length(), contentStr.length() + info.getType().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		_contentTextView.setText(styleItem);

		// This outer click goes to the empty `onClick`; only the inner `lin_id` layout's listener
		// navigates.
		convertView.setOnClickListener(this);

		addView(convertView);
	}

	private void init() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView = inflater.inflate(R.layout.my4s_item, null);
		_contentTextView = (TextView) convertView.findViewById(R.id.my4s_item_text_id);
		_indexView = (TextView) convertView.findViewById(R.id.my4s_index_id);
		_indexView.setText(index);
		_contentTextView.setText(item);

		convertView.setOnClickListener(this);

		addView(convertView);
	}

	@Override
	public void onClick(View v) {
	}

}
