/*
 * Plays a recorded track back on an AMap map. A loop on its own thread steps through the point
 * list at an adjustable pace, and each step moves a marker, extends a red route line and fills a
 * seek bar in a control bar added to the bottom of the given layout. toStart runs run(), which
 * posts one message per step to a Handler made in the constructor. That handler is the only place
 * progress increases, and each message's arg1 lets it drop stale steps. draw() rebuilds the route
 * from progress and carPoint, while the pause and speed buttons change the flags and delay the
 * loop reads on each pass.
 */
package com.lanmeno.map.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiItem;
import com.lanmeno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 画轨迹图
 */
public class StackOverlay implements Runnable {

	
	public static final int ERROR = 1001;
	/**
	 * Marker for the last played point: the handler removes it before adding the next one, and
	 * toStop removes it too.
	 */
	private Marker carMarker;

	Paint mPaint;
	/**
	 * Index of the next point to play, which is also the count already played; written on the
	 * handler's thread and read by the loop thread and draw(), hence volatile.
	 */
	volatile int progress;
	/**
	 * Speed-up presses minus speed-down presses, shown as "NX"; 0 shows no label.
	 */
	int speedNum;
	int len;
	List<LatLng> points;
	RelativeLayout mainLayout;
	AMap amap;
	Context context;
	ImageButton pauseBtn;
	ImageButton speedUpBtn;
	ImageButton speedDownBtn;
	SeekBar skbProgress;
	TextView timeText;
	TextView numText;
	TextView numAllText;
	TextView speedText;
	ArrayList<Date> dates = null;
	/**
	 * In dp until the constructor converts it to pixels.
	 */
	int bar_view_height = 120;
	/**
	 * Delay in ms between loop passes, so one point is played per sleepTime.
	 */
	int sleepTime = 800;
	Handler handler;

	boolean isRun = true;
	boolean isPause = false;
	Bitmap car;
	int width;
	int height;
	/**
	 * Set by the loop once every point is played; the pause button then restarts playback instead
	 * of toggling.
	 */
	boolean isPlayOver = false;
	final int reDraw = 10;
	LatLng carPoint;
	LatLng previousPoint;

	/**
	 * 
	 * @param context
	 * @param amap
	 * @param mainLayout
	 * @param points
	 *            坐标点集合
	 * @param dates
	 */
	public StackOverlay(Context context, AMap amap, RelativeLayout mainLayout,
			List<LatLng> points, ArrayList<Date> dates) {

		progress = 0;
		speedNum = 0;
		this.points = null;
		// A no-argument Handler binds to the Looper of the thread running the constructor, so
		// marker, camera and seek bar changes happen there, not on the loop thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case reDraw:
					// A step posted before toStop() is dropped, and so is a step posted again for a
					// point already played (arg1 is the progress it was posted for).
					if (!isRun || msg.arg1 != progress) {
						break;
					}
					if(carMarker!= null)
		        	{
		        		carMarker.remove();
		        	}
					LatLng point = (LatLng) msg.obj;
					// draw() paints the car bitmap only once carPoint and previousPoint are both set,
					// that is from the second step on.
					if (carPoint != null) {
						previousPoint = carPoint;
					}
					
					// points.get(progress) is the same point as msg.obj, since arg1 matched
					// progress above.
					PoiItem poiItem = new PoiItem(
							"",
							new LatLonPoint(
									points.get(progress).latitude, 
									points.get(progress).longitude), "车位", "");
		        	addMarkers(poiItem,R.drawable.marker_ex1);
					
					Point toPoint = amap.getProjection().toScreenLocation(point);
					carPoint = point ;
					// Off-margin points recenter the camera on the car at the current zoom.
					if(!testPointOfMap(toPoint)) {
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, amap.getCameraPosition().zoom);
						    amap.moveCamera(cameraUpdate);
					}
					// The seek bar counts points played: 1 after the first step, len (its max)
					// after the last.
					skbProgress.setProgress(progress+1);
					progress = progress + 1;
					break;
				}
			}
		};

		this.amap = amap;
		this.points = points;
		this.dates = dates;

		this.context = context;
		this.mainLayout = mainLayout;
		len = points.size();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		float density = metrics.density;
		// dp to px with rounding: at density 2.0, 120 becomes 240.5, cast to 240.
		bar_view_height = (int) (bar_view_height * density + 0.5f);
		// init() runs last because it needs len, context, mainLayout and the pixel bar height set
		// above.
		init();
	}

	/**
	 * Speed buttons refresh the label right after changing the delay; the pause button swaps its
	 * own image in onPause.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (pauseBtn == v) {
				onPause();
			} else if (speedUpBtn == v) {
				toSpeedUp();
				setText();
			} else if (speedDownBtn == v) {
				toSpeedDown();
				setText();
			}
		}
	};

	private void init() {
		car = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.marker_ex1);
		path = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(6);

		/**
		 * * 播放路线时，底部显示的进度条栏
		 */
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.stack_bar, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, bar_view_height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		mainLayout.addView(view, params);
		pauseBtn = (ImageButton) view.findViewById(R.id.stack_sotp_btn);
		pauseBtn.setOnClickListener(clickListener);
		speedUpBtn = (ImageButton) view.findViewById(R.id.stack_speed_up);
		speedUpBtn.setOnClickListener(clickListener);
		speedDownBtn = (ImageButton) view.findViewById(R.id.stack_speed_down);
		speedDownBtn.setOnClickListener(clickListener);
		speedText = (TextView) view.findViewById(R.id.speed_text);
		timeText = (TextView) view.findViewById(R.id.stack_time_id);
		numText = (TextView) view.findViewById(R.id.stack_num_id);
		numAllText = (TextView) view.findViewById(R.id.stack_num_all_id);
		// Total point count in parentheses, e.g. "(25)".
		numAllText.setText("(" + this.points.size() + ")");

		skbProgress = (SeekBar) view.findViewById(R.id.stack_progress_id);
		skbProgress.setMax(len);
		skbProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// 触发操作，拖动
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					// 表示进度条刚开始拖动，开始拖动时候触发的操作
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					// 停止拖动时候
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	private void onPause() {
		// After the end, the loop thread is still running, so putting progress back to 0 makes it
		// post from the first point again.
		if (isPlayOver) {
			reset();
		} else {
			isPause = !isPause;
			if (isPause) {
				pauseBtn.setBackgroundResource(R.drawable.stop);
			} else {
				pauseBtn.setBackgroundResource(R.drawable.play_btn);
			}
		}
	}

	private void toSpeedUp() {
		// Halving the delay doubles the pace; speedNum counts the doublings, so 800 to 400 to 200
		// ms shows "2X". The delay stops halving at 1 ms, so it never reaches 0 and slowing down
		// can double it again.
		if (sleepTime > 1) {
			sleepTime = sleepTime / 2;
			speedNum++;
		}
	}

	private void toSpeedDown() {
		// There is no limit on slowing down, and the label goes negative, e.g. "-1X" at 1600 ms.
		// Halving truncates, so 800 halved six times is 12, and doubling back six times gives 768,
		// not 800.
		sleepTime = sleepTime * 2;
		speedNum--;
	}

	public void toStop() {
		// The run loop exits after its current sleep, and draw() stops painting from then on; the
		// car marker goes with the playback.
		isRun = false;
		if (carMarker != null) {
			carMarker.remove();
		}
	}

	private void playOver() {
		isPlayOver = true;
	}

	/**
	 * isPause, the seek bar, carPoint and previousPoint are left as they are, so the car bitmap
	 * stays at the last played point until a new step replaces it.
	 */
	private void reset() {
		progress = 0;
		sleepTime = 800;
		speedNum = 0;
		isPlayOver = false;
		speedText.setText("");
		path.reset();
	}

	public void toStart() {
		// Each call starts a separate loop thread; when two loops post for the same point, the
		// handler's arg1 check drops every copy after the first.
		Thread t = new Thread(this);
		t.start();
	}

	private void setText() {
		if (speedNum == 0) {
			speedText.setText("");
		} else {
			speedText.setText(speedNum + "X");
		}
	}

	private Path path = null;

	public void draw(Canvas canvas, final AMap amap, boolean shadow) {
		if (!isRun) {
			return;
		}
		// The path is rebuilt on every draw by projecting each played point again, so it follows
		// the current pan and zoom. With progress 0 nothing shows; with 1 there is only a moveTo.
		path.reset();
		for (int i = 0; i < progress; i++) {
			LatLng point = points.get(i);
			Point toPoint = amap.getProjection().toScreenLocation(point);
			if (i == 0) {
				path.moveTo(toPoint.x, toPoint.y);
			} else {
				path.lineTo(toPoint.x, toPoint.y);
			}
		}

		canvas.drawPath(path, mPaint);

		if (carPoint != null && previousPoint != null) {
			canvas.save();

			Point toPoint = amap.getProjection().toScreenLocation(carPoint);

			// The bitmap's left edge sits 15 px left of the point and its bottom edge on it, so it
			// stands above the point.
			canvas.drawBitmap(car, toPoint.x - 15,
					toPoint.y - car.getHeight(), null);

			canvas.restore();
		}
	}

	/**
	 * 利用矩阵写的旋转方法，抛弃
	 * 
	 * @param matrix
	 * @param jiaodu
	 * @param rotateX
	 * @param rotateY
	 * @return
	 */
	private Matrix getMyMatrix(Matrix matrix, float jiaodu, int rotateX,
			int rotateY) {
		matrix.reset();
		float cos = (float) Math.cos((Math.PI / (180 / jiaodu)));
		float sin = (float) Math.sin((Math.PI / (180 / jiaodu)));

		// 旋转的数学算法
		float[] floats = new float[] { cos, -sin, rotateX, sin, cos, rotateY,
				0.0f, 0.0f, 1.0f };
		matrix.setValues(floats);

		return matrix;
	}

	/**
	 * 时间和编号
	 * 
	 * @param progress
	 */
	private void setDateAndNum(int progress) {

		Date date = dates.get(progress);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		timeText.setText(dateFormat.format(date));
		numText.setText("" + (progress + 1));
	}
	
	/**
     * 在地图上添加车辆位置的覆盖物
     * 
     * @param poiItem
     * @param resID
     */
    private void addMarkers(PoiItem poiItem,int resID) {
        if (amap != null) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(
                            new LatLng(poiItem.getPoint().getLatitude(),
                                    poiItem.getPoint().getLongitude()))
                    .title(poiItem.getTitle())
                    .snippet(poiItem.getSnippet())
                    .icon(BitmapDescriptorFactory.fromResource(resID));
                    
           carMarker =  amap.addMarker(markerOption);
        }
    }

	@Override
	public void run() {
		// Any exception, including an interrupt during sleep, ends the loop without a report.
		try {
			while (isRun) {
				// progress is read once, so the check, arg1 and the point all refer to the same
				// step even if the handler advances it meanwhile.
				int step = progress;
				if (!isPause && step < len) {
					Message msg = new Message();
					msg.what = reDraw;
					msg.arg1 = step;
					msg.obj = points.get(step);
					handler.sendMessage(msg);
				}
				// The loop keeps sleeping after the end instead of exiting, so reset() can restart
				// playback on the same thread.
				if (progress >= len) {
					playOver();
				}
				// sleepTime is read on every pass, so a speed change applies from the next sleep.
				Thread.sleep(sleepTime);
			}
		} catch (Exception e) {
		}

	}
	
	private boolean testPointOfMap(Point p) {
		boolean flag = false;
		// Uses the display size taken in the constructor, not the map view's size. Margins are 50
		// px at left, right and top and 150 px at the bottom; e.g. on a 1080 px wide screen x must
		// lie in 50..1030.
		if (p.x >= 50 && p.x <= width - 50) {
			if (p.y >= 50 && p.y <= height - 150) {
				flag = true;
			}
		}
		return flag;
	}
	
	

}
