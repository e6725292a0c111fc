/*
 * Posts notifications built from a title, a text and a PendingIntent, plus a variant that first
 * downloads a picture and shows it in expanded form. On Android 8 and later both paths register a
 * channel whose id is the package name before building. Both post under the fixed id 1, so a new
 * notification replaces the one already shown. The picture variant hands the download to an
 * AsyncTask running Glide and posts from the completion callback on the main thread.
 * getNotificationPending builds the intent that a tap opens.
 */
package com.sollano.common.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.sollano.common.R;

/**
 * Helper class for showing notifications.
 * <p>
 * This class makes heavy use of the {@link NotificationCompat.Builder} helper
 * class to create notifications in a backward-compatible way.
 */
public class NotificationUtils {

    /**
     * 创建渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createNotificationChannel(String channelID) {
        // This runs on every post; for an id that already exists the system keeps the stored
        // channel settings, so edits to these values mostly take effect only when the channel is
        // first created.
        String name = "PRIMARY_CHANNEL_NAME";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelID, name, importance);
        notificationChannel.canBypassDnd(); //可否绕过，请勿打扰模式
        notificationChannel.enableLights(true); //闪光
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
        notificationChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        notificationChannel.canShowBadge();//桌面launcher消息角标
        notificationChannel.enableVibration(true);//是否允许震动
        notificationChannel.getAudioAttributes(); //获取系统通知响铃声音配置
        notificationChannel.getGroup(); //获取通知渠道组
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        notificationChannel.shouldShowLights();//是否会闪光
        // A null sound makes the channel silent on Android 8 and later, where the channel, not the
        // builder's DEFAULT_ALL, decides the sound.
        notificationChannel.setSound(null, null);
        notificationChannel.setVibrationPattern(null);
        return notificationChannel;
    }

    /**
     * Receives the loaded picture, or null when loading failed.
     */
    interface OnBitmapLoadFinishListener {
        void onBitmapLoadFinish(Bitmap bitmap);
    }

    @SuppressLint("StaticFieldLeak")
    private static void initNetWorkImage(final Context context, final String imageUrl, final OnBitmapLoadFinishListener loadListener) {
        new AsyncTask<Void, Void, Bitmap>(){

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                try {
                    // get() blocks this background thread until Glide finishes, and any failure is
                    // caught and leaves bitmap null; the image is requested at 360 by 480 pixels.
                    bitmap = Glide.with(context).asBitmap().load(imageUrl).submit(360, 480).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliver(bitmap);
            }

            protected void deliver(Bitmap bitmap) {
                // A failed load yields null; the listener is still called so it can show the
                // notification without the picture.
                if(loadListener != null){
                    loadListener.onBitmapLoadFinish(bitmap);
                }
            }
        }.execute();
    }

    public static void showBigPictureNotification(Context context, PendingIntent pendingIntent, String title, String content, String imageUrl){
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        NotificationCompat.Builder builder;
        // API 26 and later need a channel, and the package name serves as the channel id for both
        // notification methods.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(createNotificationChannel(context.getPackageName()));
            builder = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // The expanded view repeats the title and text; it is attached only if a picture arrives.
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(content);

        // An effectively final copy, so the anonymous listener can use the builder.
        NotificationCompat.Builder finalBuilder = builder;
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())//创建通知时间
                .setDefaults(Notification.DEFAULT_ALL)//设置通知的提醒方式：震动、闪光、铃声
                .setSmallIcon(R.drawable.ic_notification);

        // The notification is posted once the image load ends, with the picture or, if the load
        // failed, without it; not when this method returns.
        initNetWorkImage(context, imageUrl, new OnBitmapLoadFinishListener() {
            @Override
            public void onBitmapLoadFinish(Bitmap imageBitmap) {
                if (imageBitmap != null) {
                    style.bigPicture(imageBitmap);
                    finalBuilder.setStyle(style);
                }

                if (notificationManager != null) {
                    Notification notification = finalBuilder.build();
                    // Auto-cancel removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 1, shared with showNotification, replaces whatever notification
                    // this class posted before.
                    notificationManager.notify(1, notification);
                }
            }
        });
    }

    /**
     * Same setup as the picture variant, but it posts at once and with no style.
     */
    public static void showNotification(Context context, PendingIntent pendingIntent, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(createNotificationChannel(context.getPackageName()));
            builder = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())//创建通知时间
                .setDefaults(Notification.DEFAULT_ALL)//设置通知的提醒方式：震动、闪光、铃声
                .setSmallIcon(R.drawable.ic_notification);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1, notification);
    }

    public static PendingIntent getNotificationPending(Context context, Class<?> clazz) {
        Intent notificationIntent = new Intent(context, clazz);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity, finishing
        // the activities above it and delivering the intent through onNewIntent rather than
        // creating a new instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and no flags, a matching earlier PendingIntent for the same class is
        // returned as it is.
        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }

}
