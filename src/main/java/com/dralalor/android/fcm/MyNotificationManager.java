/*
 * Builds and posts system notifications from a stored Context. showBigNotification makes a tap
 * open SplashActivity with a push flag and a bridge id, and posts under a random id so successive
 * calls usually appear as separate entries. showSmallNotification wraps an Intent the caller
 * supplies and posts under the fixed ID_SMALL_NOTIFICATION, so each call replaces the previous
 * one. On Android O and later both methods register the same channel, NOTIFICATION_CHANNEL_ID,
 * before notifying. getBitmapFromURL downloads and decodes an image over HTTP and returns null
 * when an I/O error occurs.
 */
package com.dralalor.android.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyNotificationManager {

    public static final int ID_BIG_NOTIFICATION = 234;
    /**
     * Fixed notification id and PendingIntent request code for showSmallNotification; reusing it
     * makes each small notification replace the last.
     */
    public static final int ID_SMALL_NOTIFICATION = 235;
    /**
     * Channel id shared by both builders and by the channel created on O and later; the two must
     * match or the notification is not tied to that channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Passed as the channel's user-visible name, not as an id.
     */
    public static final String ANDROID_CHANNEL_ID = "com.dralalor.pellainsynctive";


    /**
     * Supplies resources, intents and the notification system service to every method, so it must
     * be non-null before any show call.
     */
    public Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    //shows a notification with the given title and message
    //tapping it opens the splash screen with the given bridge id
    public void showBigNotification(String title, String message, String bridageId) {

        try {
            Intent resultIntent = new Intent(mCtx, SplashActivity.class);
            resultIntent.putExtra(mCtx.getString(R.string.txt_push_notifications),mCtx.getString(R.string.yes));
            resultIntent.putExtra(mCtx.getString(R.string.txt_push_notification_bridge_id),bridageId);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent from an earlier
            // call and builds a new one, so the newest notification's tap carries the newest
            // bridge id.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    mCtx,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );

            // Built without a channel id; on O and later the id is attached below, before build()
            // is called.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(message);
            // The notification stays in the shade after it is tapped.
            builder.setAutoCancel(false);
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            builder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists does not reset settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, ANDROID_CHANNEL_ID, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);

            }
            // The id falls in 0..999999, so two calls rarely share an id and the newer one rarely
            // overwrites the older.
            notificationManager.notify(getRandomNumber(), builder.build());

        } catch (Exception e) {
            // Any failure, such as a resource lookup or the system service, is only printed and
            // the caller gets no signal.
            e.printStackTrace();
        }
    }

    public void showSmallNotification(String title, String message, Intent intent) {
        // With FLAG_UPDATE_CURRENT and a fixed request code, a later call reuses the same
        // PendingIntent and overwrites its extras with those of the new intent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID);

        Notification notification;
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setTicker(title);
        mBuilder.setWhen(0);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap largeIcon = BitmapFactory.decodeResource(mCtx.getResources(), R.mipmap.ic_launcher);
        // older platforms need the large icon scaled down to the compat maximum size
        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = mCtx.getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                // For example, a 192x144 icon against a 64x64 limit gives scale = min(64/192,
                // 64/144) = 0.333, so the icon becomes 64x48 and keeps its aspect ratio.
                // Math.max(1, ...) keeps a zero width or height from dividing by zero.
                double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                        (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                largeIcon = Bitmap.createScaledBitmap(largeIcon, (int) Math.ceil(largeIcon.getWidth() * scale),
                        (int) Math.ceil(largeIcon.getHeight() * scale), true);
            }
        }
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setContentText(message);
        notification = mBuilder.build();

        // Sets the auto-cancel bit directly on the built notification as well as through the
        // builder.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, ANDROID_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Uses the fixed id, so this replaces any small notification still showing.
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }

    /**
     * Connects, then decodes the response body into a Bitmap. It returns null on an IOException,
     * or when BitmapFactory cannot decode the bytes.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A fresh Random on each call returns a value in 0..999999, used as a notification id.
     */
    private int getRandomNumber() {
        Random random = new Random();
        return random.nextInt(1000000);
    }
}
