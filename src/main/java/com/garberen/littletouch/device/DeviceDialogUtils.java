/*
 * Shows a fixed-size, non-cancelable status dialog for device operations and closes it on a timer.
 * showProgress displays the dialog and starts a MyThread that counts seconds. Each result method
 * swaps the text and image and re-arms that thread with setParams(2, code, 0), so about two
 * seconds later the code reaches the handler. The handler then dismisses the dialog, calling back
 * for codes 5 and 6, or shows a further result and re-arms the timer. The result methods, apart
 * from showUpgradeSuccess, need a thread already started by showProgress with a positive target.
 */
package com.garberen.littletouch.device;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.util.DensityUtils;
import com.garberen.littletouch.util.NLog;

public class DeviceDialogUtils {
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * this object, which must be the thread allowed to touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2, 7 and 8 show a result and re-arm the thread. Codes 3 and 4 dismiss and stop it.
			// Codes 5 and 6 dismiss, notify the callback and end the thread.
			switch (msg.what) {
			case 1:
				messageView.setText("连接失败");
				statusImage.setImageResource(R.drawable.device_toast_failure);
				thread.setParams(2, 3, 0);
				break;
			case 2:
				messageView.setText("绑定失败");
				statusImage.setImageResource(R.drawable.device_toast_failure);
				thread.setParams(2, 4, 0);
				break;
			case 3:
				// Dismissing is skipped once the activity is destroyed, since its window is gone;
				// the thread is stopped either way.
				if (!activity.isDestroyed()) {
					dialog.dismiss();
				}
				thread.stopped = true;

				break;
			case 4:
				if (!activity.isDestroyed()) {
					dialog.dismiss();
				}
				thread.stopped = true;
				break;
			case 5:
				if (!activity.isDestroyed()) {
					dialog.dismiss();
				}
				callback.ReturnStatic();
				thread.stopped = true;
				// The thread sees the flag at its next loop check, at most a second later, and
				// exits.
				thread = null;
				break;
			case 6:
				if (!activity.isDestroyed()) {
					dialog.dismiss();
				}
				callback.ReturnStatic();
				thread.stopped = true;
				thread = null;
				break;
			case 7:
				messageView.setText("解绑失败");
				statusImage.setImageResource(R.drawable.device_toast_failure);
				thread.setParams(2, 4, 0);
				break;
			case 8:
				messageView.setText("解绑成功");
				statusImage.setImageResource(R.drawable.device_toast_done);
				thread.setParams(2, 4, 0);
				break;
			}
		}
	};

	private Activity activity;
	// 自定义looding框
	private Dialog dialog;
	private ImageView statusImage;
	private TextView messageView;
	private IDeviceOncek callback;
	MyThread thread;

	public DeviceDialogUtils(Activity activity, IDeviceOncek callback) {
		this.callback = callback;
		this.activity = activity;
		initDialog();
	}

	private void initDialog() {

		dialog = new Dialog(activity, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.device_dialog_layout);// 定义对话框布局
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.width = DensityUtils.dpToPx(activity, 160.0F);
		lp.height = DensityUtils.dpToPx(activity, 160.0F);
		win.setAttributes(lp);
		messageView = (TextView) dialog.findViewById(R.id.tv_msg);
		statusImage = (ImageView) dialog.findViewById(R.id.img_dh);// 获得对话框上的ImageView对象
		// The layout's image must hold an AnimationDrawable or this cast throws; the animation
		// runs until a result method replaces the image.
		AnimationDrawable animationDrawable = (AnimationDrawable) statusImage.getDrawable();
		animationDrawable.start();// 开始动画

	}

	public void showConnected() {
		messageView.setText("连接成功");
		statusImage.setImageResource(R.drawable.device_toast_done);
		thread.setParams(2, 5, 0);
	}

	public void showError(String msg) {
		// An empty message falls back to the default bind-failure text; a null one throws
		// NullPointerException.
		if (msg.length() > 0) {
			messageView.setText(msg);
		} else {
			messageView.setText("绑定失败");
		}
		statusImage.setImageResource(R.drawable.device_toast_failure);
		thread.setParams(2, 4, 0);
	}

	/**
	 * 显示进度条
	 */
	public void showProgress(String title, int target, int currentWhat) {
		// A non-positive target keeps the current thread. Otherwise the old thread is flagged to
		// stop, and the new one posts currentWhat after target seconds, then every second until
		// stopped.
		if (target > 0) {
			if (thread != null) {
				thread.stopped = true;
			}
			thread = new MyThread(target, currentWhat, 0);
			thread.start();
		}

		if (dialog != null) {
			messageView.setText(title);
			dialog.show();// 显示
			dialog.setCanceledOnTouchOutside(false);// 点击屏幕不关闭
			dialog.setCancelable(false);
		}
	}

	/**
	 * 绑定成功
	 */
	public void showBindSuccess() {
		messageView.setText("绑定成功");
		statusImage.setImageResource(R.drawable.device_toast_done);
		thread.setParams(2, 6, 0);
	}

	/**
	 * 连接失败
	 */
	public void showConnectFailure() {
		messageView.setText("连接失败");
		statusImage.setImageResource(R.drawable.device_toast_failure);
		thread.setParams(2, 3, 0);
	}

	public void showUnbindFailure() {
		messageView.setText("解绑失败");
		statusImage.setImageResource(R.drawable.device_toast_failure);
		thread.setParams(2, 4, 0);
	}

	public void showUnbindSuccess() {
		messageView.setText("解绑成功");
		statusImage.setImageResource(R.drawable.device_toast_done);
		thread.setParams(2, 5, 0);
	}

	public void showUpgradeSuccess() {
		messageView.setText("升级成功");
		statusImage.setImageResource(R.drawable.device_toast_done);

		if (dialog != null) {
			dialog.show();// 显示
			dialog.setCanceledOnTouchOutside(false);// 点击屏幕不关闭
			dialog.setCancelable(false);
		}
		if (thread != null) {
			thread.stopped = true;
		}
		// Starts its own timer, so no prior showProgress is needed: code 5 arrives about two
		// seconds later, dismissing the dialog and calling back.
		thread = new MyThread(2, 5, 0);
		thread.start();
	}

	// Counts seconds up to target, then posts messageWhat to the handler every second until stopped
	private class MyThread extends Thread {
		int target, messageWhat, index;
		public volatile boolean stopped = false;

		public MyThread(int target, int messageWhat, int index) {
			this.target = target;
			this.messageWhat = messageWhat;
			this.index = index;
		}

		/**
		 * Synchronized with the check in run, so the loop never mixes target, code and index from
		 * different calls.
		 */
		public synchronized void setParams(int target, int messageWhat, int index) {
			this.target = target;
			this.messageWhat = messageWhat;
			this.index = index;
		}

		@Override
		public void run() {
			NLog.error("打印", "ind=" + index);
			while (!stopped) {
				synchronized (this) {
					// With (2, 5, 0), index goes from 0 to 1, then to 2 a second later, and at
					// about two seconds code 5 is posted; it repeats each second until a handler
					// case sets stopped.
					if (index == target) {
						Message msg = new Message();
						msg.what = messageWhat;
						handler.sendMessage(msg);
					} else {
						index++;
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
