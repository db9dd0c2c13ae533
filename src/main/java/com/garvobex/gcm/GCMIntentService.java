/*
 * Handles push intents on the IntentService worker thread and posts notifications from their
 * extras. onHandleIntent copies the message, sender, subject and link into fields, many of them
 * static; an "image" extra starts an image load whose callback runs ReceiveNotification for a
 * big-picture notification, and a non-empty "link" posts a notification that opens NewUpdate. The
 * two checks are independent, so one intent can post two notifications and one with neither extra
 * posts none. Each notification takes a new id from the static NOTI_ID counter.
 */
package com.garvobex.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garvobex.MainActivity;
import com.garvobex.NewUpdate;
import com.garvobex.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class GCMIntentService extends IntentService {
	public GCMIntentService() {
		super("GCMIntentService");
	}

	public static int begdeCount = 0;

	private static final String TAG = GCMIntentService.class.getSimpleName();
	/**
	 * Pre-incremented before each notify, so within one process every notification gets a new id,
	 * the first being 45846.
	 */
	private static int NOTI_ID = 45845;

	public String msg1;
	public String id;
	public static boolean showDialog = false;
	public static String msg = "";
	public static String url = "";
	public static String subject = "";
	public static String link = "";
	public static String imgURL = null;
	public static Bitmap bitmap1 = null;


	@Override
	public void onStart(Intent intent, int startId) {
		// the worker thread handles the intent, then the service stops itself
		super.onStart(intent, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		begdeCount = begdeCount + 1;
		System.gc();
		Bundle extras = intent.getExtras();
		int badge = intent.getIntExtra("badgeCount", 0);
		if (extras != null) {
			try {
				if (!extras.isEmpty()) {
					Log.v(TAG, "EXTRAS: " + extras.toString());
					msg1 = extras.getString("message");
					id = extras.getString("from");
					subject = extras.getString("subject");
					link = intent.getStringExtra("link");
					if (intent.hasExtra("image")) {
						imgURL = extras.getString("image");
						// msg and url are the same static fields FCMReceiver writes; this class's
						// ReceiveNotification reads imgURL instead.
						msg = msg1;
						url = imgURL;
						showDialog = true;
						// The callback ignores the AjaxStatus and the loaded bitmap and just
						// starts the download task, so a failed load still leads to a
						// notification.
						AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>() {
							@Override
							public void callback(String url, Bitmap bitmap, AjaxStatus status) {
								super.callback(url, bitmap, status);
								new ReceiveNotification().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						};
						new AQuery(this).ajax(imgURL, Bitmap.class, 0, cb);
					}
					// Not an else branch: an intent with both "image" and "link" posts the
					// big-picture notification and this one as well.
					if (intent.hasExtra("link")&& !link.isEmpty()) {
						String msg    = intent.getStringExtra("message");
						String url    = intent.getStringExtra("link");

						generateNoti(msg,url);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on every path, including null or empty extras and caught exceptions, so the
		// receiver's completion call is never skipped.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Only called once link is non-empty, so its NewUpdate branch is the one taken and the url
	 * argument becomes the "url" extra.
	 */
	private void generateNoti(final String msg,final String url) {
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
		// A random request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT does not
		// overwrite an earlier notification's url extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(GCMIntentService.this, new Random().nextInt(), merchant, PendingIntent.FLAG_UPDATE_CURRENT);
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
		NotificationManager notificationManager = (NotificationManager) GCMIntentService.this.getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notificationManager.notify(++NOTI_ID, notification.build());
		} else {
			notificationManager.notify(++NOTI_ID, notification.getNotification());
		}
	}

	/**
	 * Downloads imgURL, read when the task runs, on a background thread and posts it from
	 * onPostExecute on the main thread; a malformed URL or read error yields null, which is still
	 * posted.
	 */
	public class ReceiveNotification extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {

				URL url = new URL(imgURL);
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

			Intent merchant = new Intent(GCMIntentService.this, MainActivity.class);
			merchant.putExtra("Noti_value", subject);
			// Using the sender id as the action makes PendingIntents from different senders
			// distinct even when their extras match; the random request code separates the rest.
			merchant.setAction(id);
			merchant.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			merchant.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(GCMIntentService.this, new Random().nextInt(), merchant, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder nb;

			// BigPictureStyle needs API 16, so older versions show the downloaded bitmap as the
			// large icon instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				nb = new Notification.Builder(GCMIntentService.this)
						.setContentTitle(getResources().getString(R.string.app_name))
						.setContentText(msg1)
						.setAutoCancel(true)
						.setStyle(new Notification.BigPictureStyle().bigPicture(result))
						.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.color_noti_icon))
						.setSmallIcon(R.drawable.black_noti_icon)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			} else {
				nb = new Notification.Builder(GCMIntentService.this)
						.setContentTitle(getResources().getString(R.string.app_name))
						.setContentText(msg1)
						.setAutoCancel(true)
						.setLargeIcon(result)
						.setSmallIcon(R.drawable.color_noti_icon)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			nb.setContentIntent(pi);
			@SuppressWarnings("deprecation")
			NotificationManager nm = (NotificationManager) GCMIntentService.this.getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The image notification also takes a new id, so it never replaces a link
				// notification posted for the same intent.
				nm.notify(++NOTI_ID, nb.build());
			} else {
				nm.notify(++NOTI_ID, nb.getNotification());
			}

		}
	}
}
