/*
 * Renders AMap marker info windows into one reused view. Each window shows the marker's title, an
 * optional time and an address. The time comes from the entry at the same index in the parallel
 * times list. The address is the marker's snippet, or is filled in later by a background geocoder
 * lookup. render records the shown marker, its index and its labels in fields. The share button,
 * track button, dialogs and coderHandler read those fields afterwards, so they act on the most
 * recently rendered window. Sharing and track display are sent on to the share activity and to
 * CMap.tmap.
 */
package com.lanmeno.map.amap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.search.geocoder.Geocoder;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.MapSharePopupWindow;
import com.lanmeno.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
	/**
	 * Inflated once per constructor and returned for every marker, so its labels always hold the
	 * last rendered marker's data.
	 */
	private final View mWindow;
	private Activity _activity;
	private TextView timeView;
	public static int SEND_MESSAGE = 1501;
	private ArrayList<String> times;
	private ArrayList<Marker> markers;
	/**
	 * When false, the time row is hidden whatever CMap.showTimeInfo says.
	 */
	private boolean timeViewVisible = true;
	/**
	 * Index in markers of the last rendered marker. The track actions use it, and it stays
	 * unchanged when a marker is not found.
	 */
	private int position = 0;
	private boolean firstCreate = true;
	private Marker showingMarker;

	private LinearLayout shareByMesssage, shareByQQ, shareBySina, showTrack;
	private Marker marker;
	String addressName;

	private ImageView ivTimeLine;

	public final static int CodeSuccess = 200;
	public final static int CodeFail = 201;

	private Button btnLookTrack;

	private String content;

	CustomInfoWindowAdapter(Activity activity) {
		this._activity = activity;
		mWindow = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
	}

	CustomInfoWindowAdapter(Activity activity, ArrayList<String> times, ArrayList<Marker> markers) {
		this._activity = activity;
		this.times = times;
		this.markers = markers;
		mWindow = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
	}

	CustomInfoWindowAdapter(Activity activity, ArrayList<String> times, ArrayList<Marker> markers, boolean timeViewVisible) {
		this._activity = activity;
		this.times = times;
		this.markers = markers;

		this.timeViewVisible = timeViewVisible;
		mWindow = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		this.render(marker, mWindow);
		this.marker = marker;
		return mWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {

		render(marker, mWindow);
		return mWindow;
	}

	/**
	 * The first call after creation or a reset only clears firstCreate and hides nothing. A later
	 * call hides the showing window and re-arms the flag. For example, the first button press
	 * leaves the window open and the second closes it.
	 */
	public void hiddenWindow() {
		if (firstCreate) {
			firstCreate = false;
		} else {
			if (showingMarker != null && showingMarker.isInfoWindowShown()) {
				showingMarker.hideInfoWindow();
				showingMarker = null;
				firstCreate = true;
			}
		}
	}

	private TextView addressTextView;

	private void render(Marker marker, View view) {
		showingMarker = marker;
		TextView nameTextView = ((TextView) view.findViewById(R.id.PoiName));
		addressTextView = (TextView) view.findViewById(R.id.PoiAddress);
		timeView = (TextView) view.findViewById(R.id.pop_time_id);
		ivTimeLine = (ImageView) view.findViewById(R.id.time_break_line);

		// This visibility is provisional; the timeViewVisible and list checks below can still hide
		// the time row.
		if (CMap.showTimeInfo) {
			timeView.setVisibility(View.VISIBLE);
			ivTimeLine.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
			ivTimeLine.setVisibility(View.GONE);
		}
		nameTextView.setText(marker.getTitle());
		if (!timeViewVisible) {
			timeView.setVisibility(View.GONE);
		} else {
			// Times are paired with markers by index, so the two lists must be the same size.
			// Otherwise the time row is hidden.
			if (times == null || markers == null || times.size() != markers.size()) {
				timeView.setVisibility(View.GONE);
			} else {
				// The loop has no break, so if a marker appears twice, the later index wins. For
				// example, matches at 1 and 3 leave position at 3.
				for (int i = 0; i < markers.size(); i++) {
					if (markers.get(i).equals(marker)) {
						timeView.setVisibility(View.VISIBLE);
						timeView.setText("时间:" + times.get(i));
						position = i;
					}
				}
			}
		}

		String address = marker.getSnippet();
		// The lookup runs in the background. Until coderHandler replaces the label, it shows the
		// prefix joined to the snippet as Java concatenates it: "null" for a null snippet.
		if (address == null || address.length() == 0) {
			getAddress(marker.getPosition().latitude, marker.getPosition().longitude);
		}
		addressTextView.setText("地址：" + address);

		Button btnShare = (Button) view.findViewById(R.id.map_share_id);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share text is built from the labels of the window that is currently shown,
				// so it must be built before the window is hidden.
				initShareValue();
				hiddenWindow();
				Intent intent = new Intent(_activity, MapSharePopupWindow.class);
				intent.putExtra("share_content", content);
				_activity.startActivity(intent);
			}
		});

		btnLookTrack = (Button) view.findViewById(R.id.map_track_look_id);
		btnLookTrack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenWindow();
				CMap.tmap.showTrack(position);
			}
		});

	}

	/**
	 * 初始化分享内容
	 */
	private void initShareValue() {
		// There are three forms. Without time info the text is title plus snippet. With time info,
		// a marker not titled with either of the two fixed titles uses the address label and time
		// label text. One of those two titles uses title, snippet and time. The track button's
		// visibility is set here, on share, not at render time.
		if (!CMap.showTimeInfo) {
			content = "【C-MATE提供】" + marker.getTitle() + ",地址：" + marker.getSnippet();
		} else {
			if (!"我的位置".equals(marker.getTitle()) && !"车的位置".equals(marker.getTitle())) {
				content = "【C-MATE提供】" + "车辆位置：" + addressTextView.getText().toString() + "," + timeView.getText().toString();
				btnLookTrack.setVisibility(View.VISIBLE);
			} else {
				btnLookTrack.setVisibility(View.GONE);
				content = "【C-MATE提供】" + marker.getTitle() + ":" + marker.getSnippet() + "," + timeView.getText().toString();
			}
		}
	}

	private void showPopDialog() {
		// Opens the share dialog and routes all four option rows to onclickListener.
		dialog = new AlertDialog.Builder(_activity).create();
		dialog.show();
		View view = LayoutInflater.from(_activity).inflate(R.layout.share_dialog, null);
		dialog.getWindow().setContentView(view);
		shareByMesssage = (LinearLayout) view.findViewById(R.id.share_by_message_id);
		shareByQQ = (LinearLayout) view.findViewById(R.id.share_by_qqweibo_id);
		shareBySina = (LinearLayout) view.findViewById(R.id.share_by_xlweibo_id);
		showTrack = (LinearLayout) view.findViewById(R.id.track_from_this_id);
		showTrack.setOnClickListener(onclickListener);
		showTrack.setVisibility(View.VISIBLE);
		shareByMesssage.setOnClickListener(onclickListener);
		shareByQQ.setOnClickListener(onclickListener);
		shareBySina.setOnClickListener(onclickListener);
	}

	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This local content hides the field of the same name and always uses title plus
			// snippet.
			String content = "【C-MATE提供】" + marker.getTitle() + ":" + marker.getSnippet();
			if (dialog != null) {
				dialog.dismiss();
			}
			// The clicked view is compared with the stored rows, so those fields must come from
			// the dialog that is currently open.
			if (v.equals(shareByMesssage)) {
				showGetValcodeDialog(content);
			} else if (v.equals(shareByQQ)) {
				CMap.tmap.shareToTX(content);
			} else if (v.equals(shareBySina)) {
				CMap.tmap.shareToSina(content);
			} else if (v.equals(showTrack)) {
				CMap.tmap.showTrack(position);
			}
		}
	};

	private AlertDialog dialog;
	private AlertDialog alertDialog;

	private void showGetValcodeDialog(final String conString) {
		View convertView = LayoutInflater.from(_activity).inflate(R.layout.dialog_message, null);
		final EditText _etPhoneView = (EditText) convertView.findViewById(R.id.map_phonenumber_id);
		alertDialog = new AlertDialog.Builder(_activity).setTitle("请输入手机号码").setIcon(android.R.drawable.ic_dialog_info)
				.setView(convertView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set false before the number is checked and set true only
						// after a send or a cancel. An empty number shows a toast and leaves it
						// false.
						Util.chageDialogVisibleFlag(false, alertDialog);

						String phone = _etPhoneView.getText().toString();
						if (TextUtils.isEmpty(phone)) {
							Toast.makeText(_activity, "请先输入手机号码", Toast.LENGTH_SHORT).show();
						} else {
							Util.sendMessage(_activity, conString, phone);
							Toast.makeText(_activity, "信息已发送", Toast.LENGTH_SHORT).show();
							Util.chageDialogVisibleFlag(true, alertDialog);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Util.chageDialogVisibleFlag(true, alertDialog);
					}
				}).show();
	}

	/**
	 * New lists take effect on the next render; a window already shown keeps its text.
	 */
	public void setTimes(ArrayList<String> times) {
		this.times = times;
	}

	public void setMarkers(ArrayList<Marker> markers) {
		this.markers = markers;
	}

	/**
	 * This reads the address list that the worker thread sends with the message. Only
	 * "StreetAndRoad" entries are used, and each one overwrites the label, so the last one wins.
	 */
	Handler coderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CodeSuccess) {
				for (Address addres : (List<Address>) msg.obj) {
					String type = addres.getPremises();
					if ("StreetAndRoad".equalsIgnoreCase(type)) {

						// Pieces are joined with no separator. For example, admin "A", locality
						// null, sub-locality "C" and feature "D" give "ACD附近".
						addressName = addres.getAdminArea();
						if (addres.getLocality() != null) {
							addressName += addres.getLocality();
						}
						if (addres.getSubLocality() != null) {
							addressName += addres.getSubLocality();
						}
						addressName += (addres.getFeatureName() + "附近");
						addressTextView.setText(addressName);
					}

				}
			} else {
				// Only CodeFail shows a toast; any other what value is ignored.
				if (msg.what == CodeFail) {
					Toast.makeText(_activity, "获取地理位置失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Runs the geocoder on a new thread and posts the outcome to coderHandler. That handler was
	 * created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the adapter. An empty result and any exception are both reported as CodeFail.
	 */
	public void getAddress(final double lat, final double lon) {

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Geocoder coder = new Geocoder(_activity);
					// Asks for at most 5 addresses around the point.
					List<Address> address = coder.getFromLocation(lat, lon, 5);
					if (address == null || address.size() <= 0) {
						Message message = new Message();
						message.what = CodeFail;
						coderHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = CodeSuccess;
						message.obj = address;
						coderHandler.sendMessage(message);
					}

				} catch (Exception e) {
					Message message = new Message();
					message.what = CodeFail;
					coderHandler.sendMessage(message);
				}
			}

		});
		t.start();
	}

}
