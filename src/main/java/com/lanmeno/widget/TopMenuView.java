/*
 * Top bar that shows the vehicle's online icon and, when flagged, animated repair and maintenance
 * icons, refreshed from Constant.loginResponseBean and from periodic polling. The XML constructor
 * inflates the bar, applies the stored login state, and starts a thread that queues a POLLING
 * Command bound to handler every 60 seconds. Successful polling replies reach handler, are copied
 * into the shared login bean and redrawn. Once repair or maintenance is flagged, a MyTimer's ticks
 * cycle those icons through six frames on the same handler.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.net.response.PollingResponseBean;

public class TopMenuView extends LinearLayout {

	private Context context;
	private String TAG = "TopMenuView";
	private ImageView onlineView;
	private ImageView repairView;
	private int[] repairs = { R.drawable.repairyes1, R.drawable.repairyes2,
			R.drawable.repairyes3, R.drawable.repairyes4, R.drawable.repairyes5,
			R.drawable.repairyes6 };
	private ImageView maintenanceView;
	private int[] maintenances = { R.drawable.maintenance1,
			R.drawable.maintenance2, R.drawable.maintenance3,
			R.drawable.maintenance4, R.drawable.maintenance5,
			R.drawable.maintenance6 };
	/**
	 * handler checks this code first, so it must differ from Constant.POLLING, or polling replies
	 * would be taken for animation ticks.
	 */
	static int TIMMER = 400;
	private boolean isRepair = false;
	private boolean isMaintance = false;
	/**
	 * The polling loop runs while this is true; after it turns false, the loop ends at its next
	 * check, which comes after the current sleep and one more queued command.
	 */
	public boolean POLLING = true;
	/**
	 * Lets a timer be created or started only once: whichever update path sees a flag first clears
	 * it.
	 */
	public boolean ISFIRST_RUN = true;
	public MyTimer timer;

	public TopMenuView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TopMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		update();
		polling();
	}

	public MyTimer getTimer() {
		return timer;
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.top_menu, null);

		onlineView = (ImageView) convertView.findViewById(R.id.online_id);
		maintenanceView = (ImageView) convertView
				.findViewById(R.id.maintenance_id);
		repairView = (ImageView) convertView.findViewById(R.id.repair_id);

		this.addView(convertView);

	}

	public void update() {
		LoginResponseBean bean = Constant.loginResponseBean;
		if (Constant.loginResponseBean != null) {
			updateImage(bean);
			if ((isRepair || isMaintance) && ISFIRST_RUN) {
				// 90,000,000 ms with 100 ms ticks gives about 25 hours of frames; this path builds
				// the timer without calling start.
				timer = new MyTimer(90000000, 100);
				ISFIRST_RUN = false;
			}
		}
	}

	private void updateImage(LoginResponseBean bean) {
		// Only "1" counts as set for each flag; any other value, null included, shows the off icon
		// or hides the view and clears the flag that handler reads.
		if ("1".equals(bean.getOnline())) {
			onlineView.setImageResource(R.drawable.topcar);
		} else {
			onlineView.setImageResource(R.drawable.topcarno);
		}

		if ("1".equals(bean.getRepair())) {
			isRepair = true;
			repairView.setVisibility(View.VISIBLE);
		} else {
			isRepair = false;
			repairView.setVisibility(View.GONE);
		}

		if ("1".equals(bean.getMaintain())) {
			maintenanceView.setVisibility(View.VISIBLE);
			isMaintance = true;
		} else {
			maintenanceView.setVisibility(View.GONE);
			isMaintance = false;
		}
	}

	public void update(PollingResponseBean bean) {
		 // Writes the polling values into the shared login bean, so every other reader of
		 // Constant.loginResponseBean sees them; this throws if that bean is null.
		 Constant.loginResponseBean.setOnline(bean.getOnline());
		 Constant.loginResponseBean.setRepair(bean.getRepair());
		 Constant.loginResponseBean.setMaintain(bean.getMaintain());
		updateImage(Constant.loginResponseBean);

		// A timer that already exists is cancelled and then started again; a new one is built only
		// when none exists.
		if ((isRepair || isMaintance) && ISFIRST_RUN&& POLLING) {
			if (this.timer != null) {
				this.timer.cancel();
			}
			if (this.timer == null) {
				this.timer = new MyTimer(90000000, 100);
			}
			this.timer.start();
			ISFIRST_RUN = false;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == TIMMER) {
				// MyTimer sends 0 to 5, matching the six-entry arrays: the eighth tick has index
				// 7, and 7 % 6 = 1 gives the second frame.
				int index = (Integer) msg.obj;

				if (isMaintance)
					maintenanceView.setImageResource(maintenances[index]);
				if (isRepair)
					repairView.setImageResource(repairs[index]);
			} else if (msg.what == Constant.POLLING) {
				Command cmd = (Command) msg.obj;
				// Cast before the success check; the data is used only when _isSuccess is SUCCESS.
				PollingResponseBean pollingResponseBean = (PollingResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					update(pollingResponseBean);
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Ticks every countDownInterval ms, each posting a frame index to handler; onFinish does
	 * nothing, so the icons stop on their last frame.
	 */
	public class MyTimer extends CountDownTimer {

		int index = 0;

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			Message msg = new Message();
			msg.what = TIMMER;

			// index keeps growing, and the modulo keeps the frame within 0 to 5.
			msg.obj = index % 6;
			handler.sendMessage(msg);
			index++;
		}
	}

	/**
	 * 心跳
	 */
	public void polling() {
		POLLING = true;
		// The loop sleeps first, so the first poll is queued about 60 seconds after polling() is
		// called; an interrupt is only printed and the loop goes on. Each call starts another
		// thread that shares POLLING.
		Runnable r = new Runnable() {
			long size = 0;

			@Override
			public void run() {
				while (POLLING) {

					try {
						Thread.sleep(60 * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Command pollingCmd = new Command(Constant.POLLING, handler);
					pollingCmd._isWaiting = false;
					Controller.getInstance().addCommand(pollingCmd);
					Log.i(TAG, "polling...........");

					// size starts at 0, so the first difference logged is the whole total heap;
					// later passes log the change since the previous pass.
					long totalMemory = Runtime.getRuntime().totalMemory();
					Log.e(TAG, "新增=" + (totalMemory - size));
					size = totalMemory;
					Log.e(TAG, "程序占用大小=" + size);
				}
			}
		};

		Thread thread = new Thread(r);
		thread.start();
	}
}
