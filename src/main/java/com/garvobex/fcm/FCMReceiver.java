/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived copies
 * the payload into a JSONObject and its fields into instance and static fields, then takes one of
 * three paths: an "image" key loads the image and lets ReceiveNotification post a big-picture
 * notification, a non-empty "link" posts one that opens NewUpdate, and anything else posts a plain
 * one. The notification builders read the text, sender, subject, link, nm and notificationId from
 * those fields, so onMessageReceived must set them before any builder runs.
 */
package com.garvobex.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.garvobex.MainActivity;
import com.garvobex.NewUpdate;
import com.garvobex.R;
import com.garvobex.gcm.GCMIntentService;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FCMReceiver extends FirebaseMessagingService {
	int badgeCount = 0;
	NotificationManager nm;

	public static int begdeCount = 0;

	private static final String TAG = GCMIntentService.class.getSimpleName();
	public String id;
	public String msg1;

	public static boolean showDialog = false;

	public static String msg = "";
	public static String url = "";
	public static String subject = "";
	public static String link = "";
	public static String imgURL = null;
	public static Bitmap bitmap1 = null;
	JSONObject object;


	/**
	 * Id of the current notification; each message cancels the notification at this id and then
	 * advances it.
	 */
	private int notificationId = 0;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
	    super.onMessageReceived(remoteMessage);
		Map<String, String> data = remoteMessage.getData();
		object = new JSONObject(data);
		Log.e("imgntfcsn",object.toString());
		msg1 = object.optString("message");
		id = object.optString("from");
		subject = object.optString("subject");
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancel comes before the increment: with notificationId at 0, notification 0 is removed
		// and the new message is posted as 1.
		nm.cancel(notificationId);
		notificationId++;

		link = object.optString("link");
		badgeCount = badgeCount + 1;
				       if (object.optString("data") != null && !object.optString("data").isEmpty()) {
				        }
					// The image path wins over the link path, so a payload with both "image" and
					// "link" takes only this branch; has() is true even when the image value is
					// empty.
					if (object.has("image")) {
						imgURL = object.optString("image");
						Log.e("imgurl", url);
						GCMIntentService.msg = msg1;

						// ReceiveNotification downloads from GCMIntentService.url, not from
						// imgURL, so this copy must happen before the load below starts it.
						GCMIntentService.url = object.optString("image");
						showDialog = true;
						// The callback neither checks the AjaxStatus nor uses the loaded bitmap;
						// it only starts ReceiveNotification, which fetches the same URL again, so
						// a failed load still ends in a notification.
						AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>() {
							@Override
							public void callback(String url, Bitmap bitmap, AjaxStatus status) {
								super.callback(url, bitmap, status);
								// THREAD_POOL_EXECUTOR runs the download in parallel instead of
								// queueing it behind other AsyncTasks.
								new ReceiveNotification().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						};
						new AQuery(this).ajax(imgURL, Bitmap.class, 0, cb);
					}else if (object.has("link")&& !link.isEmpty()) {
						String msg    = object.optString("message");
						String url    = object.optString("link");

						generateNoti(msg,url);

					} else {
						addNotification(msg1);
			}
		}

	/**
	 * Only called after link was found non-empty, so from onMessageReceived the NewUpdate branch
	 * is the one taken; the MainActivity branch needs an empty link.
	 */
	private void generateNoti(final String msg, final String url) {
		Intent merchant;

		if(!link.isEmpty()) {
			merchant = new Intent(this, NewUpdate.class);
			merchant.putExtra("url", url);
			merchant.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			merchant = new Intent(this, MainActivity.class);
			merchant.putExtra("Noti_value", subject);
			merchant.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// rewrite the url extra of an earlier notification still shown.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), merchant, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.Builder(this)
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(msg1)
					.setAutoCancel(true)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.color_noti_icon))
					.setSmallIcon(R.drawable.black_noti_icon)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}else{
			notification = new Notification.Builder(this)
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(msg1)
					.setAutoCancel(true)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.color_noti_icon))
					.setSmallIcon(R.drawable.black_noti_icon)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}

		notification.setContentIntent(pendingIntent);
		@SuppressWarnings("deprecation")
		Notification builtNotification = notification.build();
		// Notification.Builder.build() exists from API 16; older versions need the deprecated
		// getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			nm.notify(notificationId, notification.build());
		} else {
			nm.notify(notificationId, notification.getNotification());
		}
	}

	private void addNotification(String msg) {

			NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(
					this).setContentTitle(getResources().getString(R.string.app_name))
					.setAutoCancel(true)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.color_noti_icon))
					.setSmallIcon(R.drawable.black_noti_icon)
					.setContentText(msg);

			// Android reads the pattern as a delay followed by alternating on and off times in
			// milliseconds: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
			builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
			builder.setLights(Color.RED, 3000, 3000);
			Uri alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			builder.setSound(alarmSound);

			Intent merchant = new Intent(this, MainActivity.class);
		merchant.putExtra("Noti_value", subject);
			// The request code below is always 0, so the action is what separates these
			// PendingIntents: messages from the same sender share one, and FLAG_UPDATE_CURRENT
			// replaces its subject extra with the newest.
			merchant.setAction(id);
			merchant.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			merchant.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, merchant,
					PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(contentIntent);
			Notification n = builder.build();

			nm.notify(notificationId, n);


	}

	/**
	 * Downloads the image on a background thread, then posts the notification from onPostExecute
	 * on the main thread; doInBackground returns null on a malformed URL or a read error, and that
	 * null is still posted.
	 */
	private class ReceiveNotification extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {

				URL url = new URL(GCMIntentService.url);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				return myBitmap;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			Intent merchant = new Intent(FCMReceiver.this, MainActivity.class);
			merchant.putExtra("Noti_value", subject);
			merchant.setAction(id);
			merchant.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			merchant.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(FCMReceiver.this, new Random().nextInt(), merchant, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder nb;

			// From API 16 the bitmap is shown through BigPictureStyle with the bundled icon as
			// large icon; older versions lack that style, so the downloaded bitmap becomes the
			// large icon instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				nb = new Notification.Builder(FCMReceiver.this)
						.setContentTitle(getResources().getString(R.string.app_name))
						.setContentText(msg1)
						.setAutoCancel(true)
						.setStyle(new Notification.BigPictureStyle().bigPicture(result))
						.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.color_noti_icon))
						.setSmallIcon(R.drawable.black_noti_icon)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			} else {
				nb = new Notification.Builder(FCMReceiver.this)
						.setContentTitle(getResources().getString(R.string.app_name))
						.setContentText(msg1)
						.setAutoCancel(true)
						.setLargeIcon(result)
						.setSmallIcon(R.drawable.color_noti_icon)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			nb.setContentIntent(pi);
			@SuppressWarnings("deprecation")
			Notification n = nb.build();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				// Uses notificationId as it is when the download finishes, which is the id set for
				// this message unless another message arrived meanwhile.
				nm.notify(notificationId, n);
			} else {
				nm.notify(notificationId, n);
			}

		}
	}
}
