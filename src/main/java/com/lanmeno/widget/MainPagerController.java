/*
 * Builds the home screen's paged function grid and runs an optional download-and-install flow for
 * an external navigation app. `FunctionList` supplies parallel icon and label arrays. These are
 * shown six per page across two or three `GridView` pages inside the `ViewPager`, with a row of
 * indicator dots that follows the selected page. A tap becomes a function index through
 * `currentPage`. The index is then matched by display name to start an activity or to post a
 * message to the owner's handler. The download runs on a worker thread, which reports through the
 * inner `handler` to show progress, then install or report an error.
 */
package com.lanmeno.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.CHistoryActivity;
import com.lanmeno.activity.CInfoActivity;
import com.lanmeno.activity.CMoreActivity;
import com.lanmeno.activity.CMy4SShopActivity;
import com.lanmeno.activity.COilActivity;
import com.lanmeno.activity.CReserveActivity;
import com.lanmeno.activity.CSpeedActivity;
import com.lanmeno.activity.CWarnActivity;
import com.lanmeno.activity.CWzActivity;
import com.lanmeno.activity.CZxcsActivity;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.bean.FunctionBean;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.FunctionList;
import com.lanmeno.map.amap.CMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MainPagerController {
	/**
	 * 存放图标的集合
	 */
	private int[] normalImage;
	/**
	 * 存放文字的集合
	 */
	private String[] textString;
	private Context context;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private LinearLayout pageTipView;
	private ImageView[] imageViews;
	/**
	 * Index of the visible pager page, updated by `MyOnPageChangeListener`. The click listener
	 * needs it to turn a cell position into a global function index.
	 */
	private int currentPage;
	private ArrayList<View> listViews;
	private Handler myHandler;
	private FunctionList function;
	/**
	 * `initRes` must run before `initPager`, because it loads `normalImage` and `textString`,
	 * which the page count and adapters read. It also creates the indicator `imageViews` that
	 * `changeBackground` iterates.
	 */
	public MainPagerController(ViewPager viewPager, Context context,
			LinearLayout pageView, Handler handler) {
		this.viewPager = viewPager;
		this.context = context;
		pageTipView = pageView;
		myHandler = handler;
		initRes();
		initPager();
	}

	/**
	 * 初始化ViewPager
	 */
	public void initPager() {
		// Always builds two grid pages and a third only when there are more than 12 functions, so
		// at most 18 functions (indices 0–17) can appear.
		listViews = new ArrayList<View>();
		inflater = LayoutInflater.from(context);
		LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
		final View mainView = mInflater.inflate(R.layout.layout_main_grid, null);
		final GridView firstGrid = (GridView) mainView.findViewById(R.id.main_grid_id);
		firstGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ItemAdapter itemAdapter=new ItemAdapter(0);
		// Every page reports exactly six cells, even when fewer functions remain. `getView` hides
		// the surplus cells so the last page keeps the same layout.
		itemAdapter.count=6;
		firstGrid.setAdapter(itemAdapter);
		listViews.add(mainView);
		
		// 第二个Gridview
		View mainView1 = mInflater.inflate(R.layout.layout_main_grid, null);
		final GridView secondGrid = (GridView) mainView1.findViewById(R.id.main_grid_id);
		secondGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ItemAdapter itemAdapter1=new ItemAdapter(1);
		itemAdapter1.count=6;
		// 图标总数不足12个时记录差额
		itemAdapter.invisibleCount=((normalImage.length-12)>=0?0:12-normalImage.length);
		secondGrid.setAdapter(itemAdapter1);
		listViews.add(mainView1);
		// 第一个Gridview监听
		firstGrid.setOnItemClickListener(onItemClickListener);
		// 第二个Gridview监听
		secondGrid.setOnItemClickListener(onItemClickListener);
		// 是否添加第3个GridView
		if (normalImage.length > 12) {
			// A third page exists only with 13 or more functions, which matches the three
			// indicator dots created in `initRes`.
			View mainView2 = mInflater.inflate(R.layout.layout_main_grid, null);
			final GridView threeGrid = (GridView) mainView2.findViewById(R.id.main_grid_id);
			threeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			final ItemAdapter itemAdapter2=new ItemAdapter(2);
			itemAdapter2.count=6;
			itemAdapter.invisibleCount=(normalImage.length-12);
			threeGrid.setAdapter(itemAdapter2);
			listViews.add(mainView2);
			threeGrid.setOnItemClickListener(onItemClickListener);
		}
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		viewPager.setCurrentItem(0);
		// Selecting a page updates `currentPage` and the dots; without this listener, clicks on
		// later pages would map to first-page functions.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Gridview监听
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Example: tapping cell 2 while page 1 is shown gives index 2 + 1*6 = 8.
			position=position+currentPage*6;//根据当前页宣布第几页获取应该是第几个
			// Hidden placeholder cells on the last page still receive clicks; this bound makes
			// them do nothing.
			if (position<normalImage.length) {
				Resources res = context.getResources();
				FunctionBean bean = function.getBean(position);
				// Dispatch compares the function's display name with localized string resources,
				// so a name that matches none of them is silently ignored.
				if (res.getString(R.string.string_main_ckbg).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context, CInfoActivity.class));
				} else if (res.getString(R.string.string_main_aqdw).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context, CMap.class));
				} else if (res.getString(R.string.string_main_tx).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context, CWarnActivity.class));
				} else if (res.getString(R.string.string_main_zxyy).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context, CReserveActivity.class));
				} else if (res.getString(R.string.string_main_zxdh).equals(bean.getFunctionName())) {
					// Launches the other app through its launch intent if its package is
					// installed; otherwise it asks whether to download it.
					if (apkInstalled("com.autonavi.minimap")) {
						Intent intent=context.getPackageManager().getLaunchIntentForPackage("com.autonavi.minimap");
						context.startActivity(intent);
					} else {
						downDialog();
					}
				} else if (res.getString(R.string.string_main_sos).equals(bean.getFunctionName())) {
					// These two entries don't open screens themselves. They post a code to the
					// owner's handler, which decides what to show.
					myHandler.sendEmptyMessage(Constant.SHOW_SOS_DIALOG);
				} else if (res.getString(R.string.string_main_oil).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,COilActivity.class));
				} else if (res.getString(R.string.string_main_my4s).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,CMy4SShopActivity.class));
				} else if (res.getString(R.string.string_main_zxcx).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,CZxcsActivity.class));
				} else if (res.getString(R.string.string_main_wzcx).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,CWzActivity.class));
				} else if (res.getString(R.string.string_main_wdjs).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,CSpeedActivity.class));
				} else if (res.getString(R.string.string_main_bx).equals(bean.getFunctionName())) {
					myHandler.sendEmptyMessage(Constant.SHOW_SAFE_DIALOG);
				} else if (res.getString(R.string.string_main_more).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context,CMoreActivity.class));
				} else if (res.getString(R.string.string_main_history).equals(bean.getFunctionName())) {
					context.startActivity(new Intent(context, CHistoryActivity.class));
				}
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// `position` is the page index (0, 1 or 2), which is also the index of the matching
			// indicator dot.
			currentPage = position;
			changeBackground(currentPage);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Adapter for one pager page. `page` selects which block of six functions it shows, and
	 * `count` is the number of cells the grid lays out.
	 */
	public class ItemAdapter extends BaseAdapter {
		int page;
		int count=0;//当前页显示的图标数
		int invisibleCount=0;
		int slecet_position;

		public ItemAdapter(int page) {
			this.page = page;
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Converts the cell position to the global index. For example, cell 3 on page 2 gives
			// 3 + 2*6 = 15.
			int i=position+page*6;
			try {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.layout_main_grid_item, null);
				}
				ImageView imgIcon = (ImageView) convertView.findViewById(R.id.main_grid_item_image_id);
				TextView gridText = (TextView) convertView.findViewById(R.id.main_grid_item_text_id);
				// Cells past the end of the function list are made invisible rather than removed,
				// preserving the grid shape. Visibility is reset below because `convertView` may
				// be a recycled hidden cell.
				if (i>=normalImage.length) {
					convertView.setVisibility(View.INVISIBLE);
					return convertView;
				}
				convertView.setVisibility(View.VISIBLE);
				imgIcon.setImageResource(normalImage[i]);
				gridText.setText(textString[i]);
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Marks the selected dot with `a_page1` and all others with `a_page2`; `position` must be
	 * below `imageViews.length` to show a selection.
	 */
	private void changeBackground(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			if (position == i) {
				imageViews[i].setImageResource(R.drawable.a_page1);
			} else {
				imageViews[i].setImageResource(R.drawable.a_page2);
			}
		}
	}

	/**
	 * Loads the function arrays and creates one indicator dot per page, using the same
	 * more-than-12 rule as `initPager`.
	 */
	private void initRes() {
		function = new FunctionList();
		function.init(context);
		normalImage = function.getFunctionImages();
		textString = function.getFunctionTexts();
		if (normalImage.length > 12) {
			imageViews = new ImageView[3];
		} else {
			imageViews = new ImageView[2];
		}
		// Clears any previous dots so a repeated call doesn't stack extra indicators.
		pageTipView.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < imageViews.length; i++) {
			imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.a_page1);
			pageTipView.addView(imageView);
			imageViews[i] = imageView;
		}
		changeBackground(0);
	}

	/**
	 * `getPackageInfo` throws `NameNotFoundException` for an absent package, which leaves
	 * `packageInfo` null and yields false.
	 */
	private boolean apkInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * The positive button only dismisses the dialog; the negative button dismisses it and starts
	 * the download.
	 */
	public void downDialog() {
		alertDialog = new AlertDialog.Builder(context).setTitle("是否下载安装包？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						downloadFile("https://apk.hiapk.com/m/downloads?id=com.autonavi.minimap&vcode=311");
					}
				}).show();
	}
	/**
	 * Download state below is written by the worker thread in `downFile` and read on the handler's
	 * thread to drive the progress dialog.
	 */
	private AlertDialog alertDialog;
	private String FileName; // 目标文件的名称
	private ProgressBar progressBar;
	private int downloadCount;
	private int fileSize;
	private File file;
	/**
	 * `what` codes that `sendMsg` posts and `handler` dispatches on.
	 */
	private int DOWN_START = 1;
	private int DOWN_POSITION = 2;
	private int DOWN_COMPLETE = 3;
	private int Down_ERROR = 4;
	/**
	 * `isStop` breaks the read loop, and `breakStop` suppresses the completion message. The cancel
	 * button sets both, so a cancelled download neither continues nor triggers installation.
	 */
	private boolean isStop = false; // 支持取消下载
	private boolean breakStop;

	/**
	 * Runs only when external storage is mounted; otherwise the call does nothing and shows no
	 * message. Any exception on the worker thread is reported as `Down_ERROR`.
	 */
	private void downloadFile(final String url) {
		// 检查SD卡状态
		String sdCardState = Environment.getExternalStorageState();
		if (sdCardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			new Thread(new Runnable() {
				public void run() {
					try {
						downFile(url, Environment.getExternalStorageDirectory().getAbsolutePath(), null);
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(Down_ERROR);
					}
				}
			}).start();
		}
	}

	/**
	 * 下载文件
	 * 
	 * @throws IOException
	 */
	public void downFile(String urlStr, String path, String fileName) throws IOException {
		// Resets the cancel flags and the progress counter so each download starts fresh.
		isStop = false;
		breakStop = false;
		downloadCount = 0;
		// 设置文件名称

		if (fileName == null || fileName == "") {
			// The name taken from the URL's last segment is overwritten with a fixed name before
			// the file is created.
			this.FileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		} else {
			this.FileName = fileName;
		}

		URL url = new URL(urlStr);
		URLConnection conn = url.openConnection();
		conn.connect();
		int downLoadFilePosition = 0;
		int numread;
		InputStream is = conn.getInputStream();// 根据URL实例建立输入流
		fileSize = conn.getContentLength();// 根据响应获取文件大小
		// Without a known content length the progress steps can't be computed; the exception
		// reaches `downloadFile`, which posts `Down_ERROR`.
		if (fileSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is == null) {
			sendMsg(Down_ERROR);
			throw new RuntimeException("无法获取文件");
		}
		this.FileName = "com.uu.uunavi.apk";// 自定义fileName
		file = new File(path + "/" + FileName);
		// Any earlier copy is deleted so the new bytes don't mix with a stale file.
		if (file.exists()) {
			// 如果文件存在，则先删除原文件
			file.delete();
		}
		file.createNewFile();// 建立新文件
		FileOutputStream FOS = new FileOutputStream(file);// 建立输出流
		try {
			byte[] buf = new byte[1024];
			// Posted before the first read so the handler creates the progress dialog and
			// `progressBar` before any `DOWN_POSITION` arrives.
			sendMsg(DOWN_START);
			while ((numread = is.read(buf)) != -1) {
				if (isStop) {
					break;
				}
				FOS.write(buf, 0, numread);
				downLoadFilePosition += numread;
				// 更新进度条
				int itemLength = fileSize / 10;
				if (itemLength < downLoadFilePosition - (downloadCount / 10) * itemLength) {
					downloadCount += 10;
					sendMsg(DOWN_POSITION);
				}
			}
			// A normal end of stream posts completion; a cancel has set `breakStop`, so nothing is
			// posted.
			if (!breakStop) {
				sendMsg(DOWN_COMPLETE);
			}
		} finally {
			try {
				FOS.close();
			} catch (Exception ex) {
			}
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Shows the progress dialog and keeps its `ProgressBar` for later updates. Its only button
	 * cancels the download through the shared flags.
	 */
	public void downProgress() {
		View view = LayoutInflater.from(context).inflate(R.layout.progress, null);
		alertDialog = new AlertDialog.Builder(context).setTitle("下载进度").setView(view)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						isStop = true;
						breakStop = true;
						dialog.dismiss();
					}
				}).show();
		progressBar = (ProgressBar) view.findViewById(R.id.progress_id);

	}

	/**
	 * A `Handler` created without a looper binds to the thread constructing this controller, so
	 * these UI updates run there rather than on the download thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DOWN_START) {
				// `downProgress` must run first, because it assigns the `progressBar` used just
				// after.
				downProgress();
				progressBar.setProgress(0);
				progressBar.invalidate();
			} else if (msg.what == DOWN_POSITION) {
				if (alertDialog != null) {
					progressBar.setProgress(downloadCount);
					progressBar.invalidate();
				}
			} else if (msg.what == DOWN_COMPLETE) {
				Toast.makeText(context, "下载完成", 3000).show();
				alertDialog.dismiss();
				// 下载完成后安装
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
			} else if (msg.what == Down_ERROR) {
				Toast.makeText(context, "下载出错", 3000).show();
				alertDialog.dismiss();
			}
		};
	};

	/**
	 * Wraps a code in a `Message` for `handler`; this is callable from the worker thread.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
