package com.zentadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zentadex.utils.ReadTxt;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Needs stubs/message_server.py on 127.0.0.1:8080 serving stubs/messages.json
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsNewestMessageOfServer() throws Exception {
		JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/messages.json")), StandardCharsets.UTF_8));
		JSONObject newest = list.getJSONObject(list.length() - 1);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent service = shadowOf(activity).getNextStartedService();
		LocationService locationService = Robolectric.buildService(LocationService.class, service).create().get();
		NotificationManager nManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		for (int i = 0; i < 100; i++) {
			notification = shadowOf(nManager).getNotification(0);
			if (notification != null && newest.getString("title").equals(shadowOf(notification).getContentTitle())) {
				break;
			}
			Thread.sleep(100);
		}
		assertNotNull("no notification", notification);
		assertEquals(newest.getString("title"), shadowOf(notification).getContentTitle());
		assertEquals(newest.getString("content"), shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(newest.getString("id"), open.getStringExtra("messageid"));
		assertEquals(newest.getString("id"), ReadTxt.readTxt(activity.getCacheDir() + "/dingpanxing/message"));

		nManager.cancelAll();
		locationService.getMessage();
		assertTrue(shadowOf(nManager).getAllNotifications().isEmpty());
	}
}
