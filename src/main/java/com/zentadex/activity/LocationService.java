/*
 * Runs a background thread that polls a message server and shows each returned message as a system
 * notification. onCreate starts the thread, which calls getMessage, sleeps 15 seconds and repeats;
 * onDestroy interrupts it. getMessage reads the last seen id from a cache file and posts it, then
 * hands each element of the returned array to viewNotification. viewNotification writes that
 * element's id back to the same file before notifying, so the next poll sends the most recent id
 * shown.
 */
package com.zentadex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentadex.R;
import com.zentadex.utils.ReadTxt;
import com.zentadex.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service {

	// Polls the message server every 15 seconds until the service is destroyed
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			while (true) {
				getMessage();
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					// An interrupt during sleep, which onDestroy sends, ends the thread.
					return;
				}
			}

		}
	};

	Thread pollThread;

	@Override
	public void onCreate() {
		pollThread = new Thread(runnableUi);
		pollThread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		pollThread.interrupt();
		super.onDestroy();
	}

	public void getMessage() {
		String group = "dingpanxing";
		String sPath = Utils.getOwnCacheDirectory(this.getApplicationContext(),
				group).toString() + "/" + "message";
		// A missing or unreadable file gives an empty string, which becomes "0", so the first poll
		// posts id=0.
		String id = ReadTxt.readTxt(sPath);
		if (id.equals("")) {
			id = "0";
		}
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			// Failures from the post or the parse are caught below and only printed, so the
			// polling loop keeps running.
			String sJson = Utils.postData(Constant.urlMessage, map);
			if (sJson != null && !TextUtils.isEmpty(sJson)) {
				JSONArray list = JSON.parseArray(sJson);
				// The response must be a JSON array; each element is turned back into text and
				// parsed again by viewNotification.
				for (Object object : list) {
					viewNotification(object.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	/**
	 * Used as both the notification id and the PendingIntent request code, and incremented for
	 * each message, so a new message does not replace an earlier notification.
	 */
	private int notifyID = 0;

	@SuppressWarnings("deprecation")
	public void viewNotification(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			try {
				JSONObject jsonObj = new JSONObject(msg);
				// getString throws JSONException when a key is missing; that message is then
				// skipped after the stack trace is printed.
				String id = jsonObj.getString("id");
				String title = jsonObj.getString("title");
				String message = jsonObj.getString("content");

				// Remember the id of the last message shown
				String group = "dingpanxing";
				String sPath = Utils.getOwnCacheDirectory(
						this.getApplicationContext(), group).toString() + "/" + "message";
				// The id is stored before the notification is built, so a message that fails after
				// this point is still treated as seen.
				ReadTxt.writeTxt(sPath, id);

				// 取得NotificationManager对象
				NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// 生成Notification对象
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this).setSmallIcon(R.drawable.icon) // 设置状态栏中的小图片
						.setContentTitle(title) // 设置下拉列表中的标题
						.setContentText(message).setAutoCancel(true); // 设置上下文内容
				builder.setDefaults(Notification.DEFAULT_SOUND);

				Intent intent = new Intent(this, MainActivity.class)
						.putExtra("messageid", id)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A distinct request code for each message combined with FLAG_UPDATE_CURRENT keeps
				// every notification's own messageid extra.
				PendingIntent pI = PendingIntent.getActivity(this, notifyID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pI);
				// 获取Notification实例
				Notification notification = builder.build();
				nManager.notify(notifyID++, notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
