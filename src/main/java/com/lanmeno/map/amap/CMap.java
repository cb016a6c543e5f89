/*
 * Shows the car's and the phone's position on the map and displays the car's track, either as
 * numbered markers or as an animated playback of a chosen day. Button clicks queue Commands on the
 * shared Controller, each carrying this activity's handler. The handler routes each answer by its
 * what code: LOCINFO goes to showCar, GET_TRACKDATE opens CHistoryTrackActivity, GETTRACKVALCODE
 * opens the code dialog, and TRACKINFO leads to markers or playback depending on trackDate. The
 * tracking code lives in the global Constant.VALCODE_ROUTE and is reused until a track request
 * fails. trackPoints, markers and times are the state that addTrackMarkers and showTrack rebuild.
 */
package com.lanmeno.map.amap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lanmeno.R;
import com.lanmeno.activity.BaseActivity;
import com.lanmeno.activity.CSharActivity;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.TrackRequestBean;
import com.lanmeno.net.response.TrackResponseBean;
import com.lanmeno.net.response.ValCodeResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 安全定位: the car's and the phone's position, the track with its times (after a code sent to the
 * owner's phone), and the playback of a day's track chosen in CHistoryTrackActivity.
 */
public class CMap extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static CMap tmap;
	/**
	 * Set once the track's markers are shown, so info windows show their time; cleared when the
	 * car's or the phone's position is shown.
	 */
	public static boolean showTimeInfo;

	MapView mapView;
	/**
	 * The map of mapView, taken once in onCreate; every marker and camera move goes through it.
	 */
	AMap amap;
	private RelativeLayout relativeLayout;
	/**
	 * A transparent view laid over the map; it only paints while stackOverlay is set.
	 */
	View trackView;
	/**
	 * The current playback; playTrack replaces it and onDestroy stops it.
	 */
	StackOverlay stackOverlay;
	/**
	 * Created lazily on the first my-location click and then reused; onDestroy only unregisters
	 * the listener when this exists.
	 */
	private LocationManagerProxy mAMapLocManager;

	/**
	 * Kept so that a newer fix replaces the old marker instead of adding a second one.
	 */
	Marker carMarker;
	Marker myMarker;
	/**
	 * The shown track's markers and their times, parallel lists that the track's info window
	 * adapter reads; they are refilled in place.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	ArrayList<String> times = new ArrayList<String>();
	/**
	 * The points of the last TRACKINFO answer. showTrack trims this list, so later marker rebuilds
	 * start from the trimmed list.
	 */
	private List<TrackResponseBean.Point> trackPoints;
	/**
	 * The day to play back; null when the track is asked for with the route button.
	 */
	private String trackDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_amap);
		tmap = this;
		// The flag is static, so it is reset here in case an earlier instance left it true.
		showTimeInfo = false;

		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText(getString(R.string.string_main_aqdw));
		findViewById(R.id.back_id).setOnClickListener(new ScreenBackOnClickListener(this));

		relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mapView = (MapView) findViewById(R.id.map);
		amap = mapView.getMap();
		// This first adapter holds no track data; it is swapped for one holding times and markers
		// when track markers are shown.
		amap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));

		// Paints the played track over the map, and redraws while a playback is on.
		trackView = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				if (stackOverlay != null) {
					stackOverlay.draw(canvas, amap, false);
					// Posting another invalidate every 100 ms gives about ten frames a second.
					// Once stackOverlay is null, nothing is posted and the loop stops by itself.
					postInvalidateDelayed(100);
				}
			}
		};
		// FILL_PARENT in both directions makes the overlay cover the whole map view.
		mapView.addView(trackView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		findViewById(R.id.map_car_location_id).setOnClickListener(this);
		findViewById(R.id.map_my_location_id).setOnClickListener(this);
		findViewById(R.id.map_route_id).setOnClickListener(this);
		findViewById(R.id.map_wz_list_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_car_location_id:
			// The car's position comes back to handler as LOCINFO and is shown by showCar.
			Command locCmd = new Command(Constant.LOCINFO, handler);
			Controller.getInstance().addCommand(locCmd);
			break;
		case R.id.map_my_location_id:
			if (mAMapLocManager == null) {
				mAMapLocManager = LocationManagerProxy.getInstance(this);
			}
			// Only the network ("lbs") provider is used; when it is off, a toast asks the user to
			// enable it and nothing is requested. Updates are asked for every 2000 ms or 10 m, but
			// the listener removes itself after the first fix.
			if (mAMapLocManager.isProviderEnabled("lbs")) {
				mAMapLocManager.requestLocationUpdates("lbs", 2000L, 10.0F, locationListener);
			} else {
				Toast.makeText(this, "请先打开网络定位", 3000).show();
			}
			break;
		case R.id.map_route_id:
			// Clearing trackDate makes the TRACKINFO answer show markers rather than a playback.
			// This path always requests a new code, even when one is already stored.
			trackDate = null;
			trackValcodeCmd();
			break;
		case R.id.map_wz_list_id:
			// The list of days that have a track goes to CHistoryTrackActivity; the day picked
			// there comes back through onActivityResult.
			Command dateCmd = new Command(Constant.GET_TRACKDATE, handler);
			Controller.getInstance().addCommand(dateCmd);
			break;
		}
	}

	/**
	 * Asks the service to send a code; on success the handler opens showValcodeDialog.
	 */
	private void trackValcodeCmd() {
		Command valCmd = new Command(Constant.GETTRACKVALCODE, handler);
		Controller.getInstance().addCommand(valCmd);
	}

	/**
	 * Sends the stored code together with trackDate, which is null on the route-button path. The
	 * answer arrives as TRACKINFO.
	 */
	private void trackInfoCmd() {
		TrackRequestBean bean = new TrackRequestBean();
		bean.setValCode(Constant.VALCODE_ROUTE);
		bean.setDate(trackDate);
		Command trackCmd = new Command(Constant.TRACKINFO, handler);
		trackCmd._param = bean;
		Controller.getInstance().addCommand(trackCmd);
	}

	/**
	 * Asks for the code the service sent to the owner's phone and keeps it for later tracks.
	 */
	private void showValcodeDialog() {
		View view = getLayoutInflater().inflate(R.layout.layout_dialog_track_val, null);
		final EditText etValcode = (EditText) view.findViewById(R.id.valcode_id);
		new AlertDialog.Builder(this).setTitle("请输入验证码").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String valCode = etValcode.getText().toString();
						// An empty entry only shows a toast. The dialog still closes, because a
						// positive button dismisses it, so the user has to start over.
						if (TextUtils.isEmpty(valCode)) {
							Toast.makeText(CMap.this, "请先输入验证码", 3000).show();
						} else {
							// The code is stored globally before sending, so a later date pick in
							// onActivityResult can skip asking for a code.
							Constant.VALCODE_ROUTE = valCode;
							trackInfoCmd();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// These three requests share TrackResponseBean as their answer type, so one cast
			// serves all of them; GETTRACKVALCODE has its own bean below.
			if (msg.what == Constant.LOCINFO || msg.what == Constant.TRACKINFO || msg.what == Constant.GET_TRACKDATE) {
				Command cmd = (Command) msg.obj;
				TrackResponseBean bean = (TrackResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					if (msg.what == Constant.LOCINFO) {
						// Only the first point of the answer is used as the car's position.
						showCar(bean.getPointList().get(0));
					} else if (msg.what == Constant.GET_TRACKDATE) {
						Intent intent = new Intent(CMap.this, CHistoryTrackActivity.class);
						// The days are passed as a String array under track_date. Request code 0
						// is not checked in onActivityResult.
						intent.putExtra("track_date", bean.getDateList().toArray(new String[0]));
						startActivityForResult(intent, 0);
					} else {
						trackPoints = bean.getPointList();
						// trackDate tells the two TRACKINFO callers apart: null from the route
						// button gives markers, and a chosen day gives a playback.
						if (trackDate == null) {
							showTimeInfo = true;
							// The adapter receives the live times and markers lists, which
							// addTrackMarkers then refills in place, so the adapter sees the new
							// track.
							amap.setInfoWindowAdapter(new CustomInfoWindowAdapter(CMap.this, times, markers));
							addTrackMarkers();
						} else {
							playTrack();
						}
					}
					break;
				case Constant.FAILURE:
					if (msg.what == Constant.TRACKINFO) {
						// A refused code is not kept, so the next track asks for a new one.
						Constant.VALCODE_ROUTE = null;
					}
					// Without an answer bean a generic error string is shown; otherwise the
					// service's own errorDesc is shown.
					if (bean == null) {
						Toast.makeText(CMap.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CMap.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			} else if (msg.what == Constant.GETTRACKVALCODE) {
				Command cmd = (Command) msg.obj;
				ValCodeResponseBean bean = (ValCodeResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// errorDesc is shown even on success, as the service's notice, before the
					// dialog asks for the code.
					Toast.makeText(CMap.this, bean.getErrorDesc(), 3000).show();
					showValcodeDialog();
					break;
				case Constant.FAILURE:
					if (bean == null) {
						Toast.makeText(CMap.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CMap.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		}
	};

	/**
	 * Coordinates arrive as strings; a value that does not parse as a double throws
	 * NumberFormatException.
	 */
	private static LatLng latLng(TrackResponseBean.Point point) {
		return new LatLng(Double.parseDouble(point.getLati()), Double.parseDouble(point.getLongti()));
	}

	private void showCar(TrackResponseBean.Point point) {
		if (carMarker != null) {
			carMarker.remove();
		}
		showTimeInfo = false;
		carMarker = amap.addMarker(new MarkerOptions().position(latLng(point)).title("车的位置").snippet(point.getAddress()));
		// Zoom level 15 centres the camera on the car's point.
		amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(point), 15));
		carMarker.showInfoWindow();
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// One fix is enough: it is shown and location stops.
			mAMapLocManager.removeUpdates(this);
			if (myMarker != null) {
				myMarker.remove();
			}
			showTimeInfo = false;
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			// When the desc extra or the extras bundle is absent, the snippet is null.
			String desc = location.getExtras() == null ? null : location.getExtras().getString("desc");
			myMarker = amap.addMarker(new MarkerOptions().position(position).title("我的位置").snippet(desc));
			amap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
			myMarker.showInfoWindow();
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	/**
	 * One marker per point of the current track, each with its time.
	 */
	private void addTrackMarkers() {
		// Old markers are removed from the map before the lists are cleared; otherwise they would
		// stay drawn with no reference left to remove them.
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		times.clear();
		for (int i = 0; i < trackPoints.size(); i++) {
			TrackResponseBean.Point point = trackPoints.get(i);
			// Titles count from 1, so the first point gets 轨迹点1. Index i in markers always matches
			// index i in times.
			markers.add(amap.addMarker(new MarkerOptions().position(latLng(point)).title("轨迹点" + (i + 1))
					.snippet(point.getAddress())));
			times.add(point.getTime());
		}
		amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(trackPoints.get(0)), 15));
	}

	/**
	 * Plays the chosen day's track back, replacing a playback that is still on.
	 */
	private void playTrack() {
		if (stackOverlay != null) {
			stackOverlay.toStop();
			// Its control bar is the last view it added.
			relativeLayout.removeViewAt(relativeLayout.getChildCount() - 1);
		}
		List<LatLng> points = new ArrayList<LatLng>();
		ArrayList<Date> dates = new ArrayList<Date>();
		// Times are parsed with minute precision. A time that does not match the pattern is stored
		// as null, so dates keeps the same length and indexes as points.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (TrackResponseBean.Point point : trackPoints) {
			points.add(latLng(point));
			try {
				dates.add(format.parse(point.getTime()));
			} catch (ParseException e) {
				dates.add(null);
			}
		}
		amap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
		// The overlay is given relativeLayout, where it adds its control bar.
		stackOverlay = new StackOverlay(this, amap, relativeLayout, points, dates);
		stackOverlay.toStart();
		// Invalidating trackView starts its onDraw loop, which now finds stackOverlay set.
		trackView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 513 comes back from CHistoryTrackActivity without a date and changes nothing.
		if (resultCode == 505 && data != null && data.getStringExtra("select_date") != null) {
			trackDate = data.getStringExtra("select_date");
			if (Constant.VALCODE_ROUTE == null) {
				trackValcodeCmd();
			} else {
				trackInfoCmd();
			}
		}
	}

	/**
	 * Shows the current track from the given point on.
	 */
	public void showTrack(int position) {
		// Called before any track has been loaded, this does nothing.
		if (trackPoints == null) {
			return;
		}
		// Keeps the points from position to the end. For example, 10 points and position 3 leave
		// indexes 3 to 9, and the new markers are renumbered from 1. Copying detaches the result
		// from the old list that subList views.
		trackPoints = new ArrayList<TrackResponseBean.Point>(trackPoints.subList(position, trackPoints.size()));
		addTrackMarkers();
	}

	public void shareToTX(String content) {
		Intent intent = new Intent(this, CSharActivity.class);
		intent.putExtra("share_content", content);
		startActivity(intent);
	}

	/**
	 * This is the same as shareToTX except for the from_sina extra, which is set to true here and
	 * absent there.
	 */
	public void shareToSina(String content) {
		Intent intent = new Intent(this, CSharActivity.class);
		intent.putExtra("share_content", content);
		intent.putExtra("from_sina", true);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Stops a running playback and any location updates, so location callbacks end together
		// with the activity.
		if (stackOverlay != null) {
			stackOverlay.toStop();
		}
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
}
