/*
 * Queues one WZINFO command without parameters at creation. When the answer arrives, the handler
 * appends one TWzInfoItemView per violation to the wz_infos_id layout. The null check runs before
 * the switch, so both branches may read the bean; a failure shows its errorDesc.
 */
package com.lanmeno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.WzInfoResponseBean;
import com.lanmeno.widget.TWzInfoItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.List;

/**
 * The car's violations from WZINFO, one TWzInfoItemView row each.
 */
public class CWzActivity extends BaseActivity {
	private LinearLayout linWzInfos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wz);

		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("违章查询");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		linWzInfos = (LinearLayout) findViewById(R.id.wz_infos_id);

		Command wzCmd = new Command(Constant.WZINFO, handler);
		Controller.getInstance().addCommand(wzCmd);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.WZINFO) {
				Command cmd = (Command) msg.obj;
				WzInfoResponseBean bean = (WzInfoResponseBean) cmd._resData;
				if (bean == null) {
					Toast.makeText(CWzActivity.this, getString(R.string.getDataError), 3000).show();
					return;
				}
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					List<WzInfoResponseBean.wz> wzList = bean.getWzList();
					// A success with no wzList leaves the layout empty rather than failing, and an
					// empty list likewise adds nothing.
					if (wzList != null) {
						for (int i = 0; i < wzList.size(); i++) {
							// Rows are appended in list order, so the answer's first violation
							// comes first in the layout.
							linWzInfos.addView(new TWzInfoItemView(CWzActivity.this, wzList.get(i)));
						}
					}
					break;
				case Constant.FAILURE:
					Toast.makeText(CWzActivity.this, bean.getErrorDesc(), 3000).show();
					break;
				}
			}
		};
	};
}
