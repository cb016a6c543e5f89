/*
 * Shows two swipeable pages: a list of records built from a QUERY command, and a WebView that
 * loads a bundled HTML page. The tab labels are kept in step with the pager. Commands go to
 * Controller with this activity's handler, and their results come back as messages on that
 * handler, which rebuilds or prunes the record list. Each row view is given the same handler and
 * posts SELECTED and SELECTED_CANCEL messages to it. onCreate must call initTextView before
 * initViewPager, because changeBackground(0) in initViewPager reads the textViews array that
 * initTextView fills.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.AddZxjlPopupWindow;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.OptionRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.QueryResponseBean;
import com.lanmeno.widget.WebClient;
import com.lanmeno.widget.ZxcsItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线出示主界面
 *
 */
public class CZxcsActivity extends BaseActivity implements View.OnClickListener  {
	
	String TAG = "CZxcsActivity";
	private TextView zxjlTextView,userCarTextView;
	private List<View> listViews; // Tab页面列表
	private ViewPager mPager;// 页卡内容
	private EditText optionContent;
	private Button _deleteBtn,_zxcsOKBtn,_zxcsCancelBtn,rightBtn;
	private boolean isShowDeleteBtn;
	private RelativeLayout linAddRecord;//底部添加执法记录
	/**
	 * Message codes that row views post to the handler. The handler tests Constant.QUERY before
	 * these, so a clash with that value would send a row message into the query branch.
	 */
	public static int SELECTED = 500,SELECTED_CANCEL = 501;//删除选中zxjl,取消选中zxjl
	private LinearLayout _linS4ServiceContent,_linzxjlContent;
	/**
	 * Comma-separated selected IDs with a trailing comma. The delete click cuts at the last comma,
	 * so "3,7," is sent as "3,7".
	 */
	private String optionIDs = "";//提交执法记录选中的ID
	/**
	 * ID of the row last sent for deletion. The DELETE success branch removes the row whose getID
	 * equals it.
	 */
	private String deleteObjID;
	/**
	 * Tab labels indexed by pager position: 0 is the record tab and 1 the web tab, matching the
	 * order pages are added in initViewPager.
	 */
	private TextView[] textViews = new TextView[2];
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zxcs);
		initTextView();
		initViewPager();
		initUsecar();
		queryCmd();
	}
	
	private void initTextView(){
		zxjlTextView = (TextView) findViewById(R.id.zxcs_zxjl_id);
		userCarTextView = (TextView) findViewById(R.id.zxcs_usercar_record_id);
		// The listener's index is the pager page the tap jumps to.
		zxjlTextView.setOnClickListener(new MyOnClickListener(0));
		userCarTextView.setOnClickListener(new MyOnClickListener(1));
		
		textViews[0] = zxjlTextView;
		textViews[1] = userCarTextView;
		
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		rightBtn = (Button)findViewById(R.id.zxcs_right_btn_id);
		rightBtn.setOnClickListener(this);	
		linAddRecord = (RelativeLayout)findViewById(R.id.add_zxjl_lin_id);
		linAddRecord.setOnClickListener(this);			
	}
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View zxjlView = mInflater.inflate(R.layout.layout_zxcs_zxjl, null);
		_linzxjlContent = (LinearLayout) zxjlView.findViewById(R.id.lin_problem_content);
		_deleteBtn = (Button) zxjlView.findViewById(R.id.zxcs_delete_item_id);
		_deleteBtn.setOnClickListener(this);
		// Page 0 is the record list. Its position in listViews fixes the index used by the tabs
		// and by onPageSelected.
		listViews.add(zxjlView);	

		View zxcsUsecarView = mInflater.inflate(R.layout.layout_zxcs_usecar, null);
		webView = (WebView) zxcsUsecarView.findViewById(R.id.webview);
		listViews.add(zxcsUsecarView);
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called directly so tab 0 is highlighted from the start, without waiting for a page
		// change.
		changeBackground(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxcs_right_btn_id:
			// Toggles edit mode. The label reads "完成" (done) while editing and "编辑" (edit)
			// otherwise.
			if(isShowDeleteBtn){//处于编辑状态 再次点击该按钮取消编辑
				isShowDeleteBtn = false;
				rightBtn.setText("编辑");
			}else{//处于初始状态 点此按钮，进行编辑状态
				isShowDeleteBtn = true;
				rightBtn.setText("完成");
			}
			
			// Only ZxcsItemView children get the new delete-button visibility; any other child
			// view is skipped.
			int childCount = _linzxjlContent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = _linzxjlContent.getChildAt(i);
				if(child instanceof ZxcsItemView){
					((ZxcsItemView) child).setDeleteBtnVisible(isShowDeleteBtn);
				}
			}
			break;
		case R.id.add_zxjl_lin_id://添加执法记录
			// onActivityResult ignores this request code and acts on result code 500 alone.
			startActivityForResult(new Intent(this,AddZxjlPopupWindow.class), 0);
			break;	
		case R.id.zxcs_delete_item_id://删除
			if(TextUtils.isEmpty(optionIDs)){
				Toast.makeText(CZxcsActivity.this, "您还未选择要删除的条目", 3000).show();
			}else{
				// Drops the trailing separator before sending, e.g. "3,7," becomes "3,7".
				deleteCmd(optionIDs.substring(0, optionIDs.lastIndexOf(",")));
			}
			break;
		default:
			break;
		}
		
		
	}
	
	
	private void initUsecar() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.requestFocus();
		webView.setWebViewClient(new WebClient());		
		// The page is loaded from the app's assets folder.
		webView.loadUrl("file:///android_asset/a.html");
	}
	 
	
	private void queryCmd(){
		// The result arrives later as a message whose what is Constant.QUERY and whose obj is this
		// same Command.
		Command queryCmd = new Command(Constant.QUERY,handler);
		Controller.getInstance().addCommand(queryCmd);
	}
	
	private void opinionCmd(OptionRequestBean bean){
		Command opinionCmd = new Command(Constant.OPTION,handler);
		opinionCmd._param = bean;
		Controller.getInstance().addCommand(opinionCmd);
	}
	
	private void deleteCmd(String ids){
		Command deleteCmd = new Command(Constant.DELETE,handler);
		deleteCmd._param = ids;
		Controller.getInstance().addCommand(deleteCmd);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. The key falls through to default handling
		// only when the view cannot go back or is not visible.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && webView.getVisibility() == View.VISIBLE) {
			if (webView.canGoBack()) {
				 webView.goBack();
				 return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void changeBackground(int index){
		for (int i = 0; i < textViews.length; i++) {
			// The selected tab gets white text on s4_bgyes; every other tab gets black text on
			// s4_bgno.
			if(index == i){
				textViews[i].setBackgroundResource(R.drawable.s4_bgyes);
				textViews[i].setTextColor(Color.WHITE);
			}else{
				textViews[i].setBackgroundResource(R.drawable.s4_bgno);
				textViews[i].setTextColor(Color.BLACK);
			}
		}
	}
	
	/**
	 * Title 界面之间的点击切换
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			changeBackground(position);
			// Hides the edit button and the add-record bar on the web page, since both act only on
			// the record list.
			if(position == 1){//在线指导处不显示按钮
				rightBtn.setVisibility(View.GONE);
				linAddRecord.setVisibility(View.GONE);
			}else{
				rightBtn.setVisibility(View.VISIBLE);
				linAddRecord.setVisibility(View.VISIBLE);
			}
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Query and delete replies are dropped while keyBack or isPouse is set, so a late
			// reply does not touch the views.
			if(msg.what == Constant.QUERY && !keyBack && !isPouse){
				// The list is cleared before the status switch, so a failed query also leaves it
				// empty.
				_linzxjlContent.removeAllViews();
				Command cmd = (Command) msg.obj;
				QueryResponseBean queryResponseBean = (QueryResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					List<QueryResponseBean.OptionBean> optionList = queryResponseBean.getOptionList();
					for (int i = 0; i< optionList.size(); i++) {
						ZxcsItemView view = new ZxcsItemView(CZxcsActivity.this,optionList.get(i));
						// Each row gets this handler so its selection messages come back to the
						// branches below.
						view.set_handler(handler);
						_linzxjlContent.addView(view);
						Log.i(TAG, i+"");
					}
					break;
				case Constant.FAILURE:
					// With no response bean, the generic getDataError string is shown; otherwise
					// the bean's own error text.
					if(queryResponseBean == null){
						Toast.makeText(CZxcsActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else{
						Toast.makeText(CZxcsActivity.this, queryResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				default:
					break;
				}
			}else if(msg.what == SELECTED){//选中点
				// A row selection deletes that single ID at once. The ID is kept so the DELETE
				// reply can find its row.
				deleteObjID = (String) msg.obj;
				deleteCmd(deleteObjID);
			}
			else if(msg.what  == SELECTED_CANCEL ){//取消选中
				// Removes the ID's text from optionIDs by plain string replacement.
				optionIDs  = optionIDs.replace((String)msg.obj, "");
			}else if(msg.what == Constant.DELETE && !keyBack && !isPouse){
				Command cmd = (Command) msg.obj;
				CommonResponseBean responseBean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					int count = _linzxjlContent.getChildCount();
					for (int i = 0; i < count; i++) {
						View child = _linzxjlContent.getChildAt(i);
						if(child instanceof ZxcsItemView){
							ZxcsItemView view = (ZxcsItemView) child;
							// Only the row whose ID equals deleteObjID is removed.
							if(view.getID().equals(deleteObjID)){
								_linzxjlContent.removeView(view);
							}
						}
					}
					break;
				case Constant.FAILURE:
					if(responseBean == null){
						Toast.makeText(CZxcsActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else{
						Toast.makeText(CZxcsActivity.this, responseBean.getErrorDesc(), 3000).show();
					}
					break;
				default:
					break;
				}
			}
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On result code 500 the list is cleared, edit mode returns to its initial label and a
		// fresh query is sent. Any other result leaves the screen unchanged.
		if(resultCode == 500){
			_linzxjlContent.removeAllViews();
			isShowDeleteBtn = false;
			rightBtn.setText("编辑");
			queryCmd();
		}		 
	}
	
}
