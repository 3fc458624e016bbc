/*
 * Robolectric test that starts MainActivity, builds the LocationService from the intent the
 * activity started, and checks that each message served by the local stub becomes a notification
 * with matching title, text and open intent. It then checks that the last message id is stored in
 * the cache, that another fetch of the same messages posts nothing, and that destroying the
 * service ends its polling thread.
 */
package com.zentadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ServiceController;

// Needs stubs/message_server.py on 127.0.0.1:8080 serving stubs/messages.json
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsEachMessageOfServer() throws Exception {
		JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/messages.json")), StandardCharsets.UTF_8));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		// The service is built from this intent rather than a new one, so it receives exactly what
		// the activity sent.
		Intent service = shadowOf(activity).getNextStartedService();
		ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, service).create();
		LocationService locationService = controller.get();
		NotificationManager nManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits up to 100 × 100 ms, about ten seconds, for one notification per message, and stops
		// early once the count is reached.
		for (int i = 0; i < 100 && shadowOf(nManager).getAllNotifications().size() < list.length(); i++) {
			Thread.sleep(100);
		}
		assertEquals(list.length(), shadowOf(nManager).getAllNotifications().size());
		for (int i = 0; i < list.length(); i++) {
			JSONObject message = list.getJSONObject(i);
			// Notification i is expected to match message i, so the order of posting must follow
			// the order in messages.json.
			Notification notification = shadowOf(nManager).getNotification(i);
			assertEquals(message.getString("title"), shadowOf(notification).getContentTitle());
			assertEquals(message.getString("content"), shadowOf(notification).getContentText());
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(message.getString("id"), open.getStringExtra("messageid"));
		}
		// The cached file must hold the id of the final message in the list.
		assertEquals(list.getJSONObject(list.length() - 1).getString("id"), ReadTxt.readTxt(activity.getCacheDir() + "/dingpanxing/message"));

		nManager.cancelAll();
		// The server still serves the same messages, so this fetch must post none after the
		// earlier ones were cancelled.
		locationService.getMessage();
		assertTrue(shadowOf(nManager).getAllNotifications().isEmpty());

		// The polling thread ends with the service
		controller.destroy();
		// The join waits at most 30 seconds, so a thread that outlives the service fails the
		// isAlive check instead of hanging the test.
		locationService.pollThread.join(30000);
		assertFalse(locationService.pollThread.isAlive());
	}
}
