package com.mobile.components.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.services.NotificationClickReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version's APK with its progress in a notification, then opens the system
 * installer. A failed download leaves a notification whose tap (NotificationClickReceiver)
 * starts the same download again.
 */
public class UpdateManager {

    private static final String PUBLIC_FILE = "public_file";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFY_ID = 1001;
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static UpdateManager instance;

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * The download runs on its own thread; notifications and the installer are handled on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager(MRWApplication.context());
        }
        return instance;
    }

    private UpdateManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Downloads apkUrl into the public Download folder as home_version_d_apk (with versionCode),
     * showing the percentage in a notification, and opens the installer when it is complete.
     * apkUrl and versionCode are first kept in "public_file" under the keys NotificationClickReceiver
     * reads, so tapping the failure notification repeats this call.
     *
     * @param flag every caller passes true; nothing in the app tells another meaning apart, so it
     *             does not change the flow.
     */
    public void update(final String apkUrl, int versionCode, boolean flag) {
        context.getSharedPreferences(PUBLIC_FILE, Context.MODE_PRIVATE).edit()
                .putString(Constants.LATEST_APK_URL, apkUrl)
                .putInt(Constants.LATEST_VERSION_CODE, versionCode)
                .commit();
        createNotificationChannel();
        File downloadDir = new File(FileUtils.getDownloadDir(), Environment.DIRECTORY_DOWNLOADS);
        final File apk = new File(downloadDir, context.getString(R.string.home_version_d_apk, versionCode));
        showProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(apkUrl, apk);
            }
        }, "UpdateManager").start();
    }

    /**
     * Runs on the download thread.
     */
    private void download(String apkUrl, final File apk) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode + " for " + apkUrl);
            }
            // -1 when the server sends no length; the percentage then stays at 0.
            long total = connection.getContentLength();
            File dir = apk.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    // One notification update per whole percent.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(percent);
                            }
                        });
                    }
                }
            }
            out.close();
            out = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notificationManager.cancel(NOTIFY_ID);
                    install(apk);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is no use to the installer.
            apk.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            });
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.soft_update_title), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The ongoing progress notification, drawn with the cube_mints_update_notify layout:
     * start_download at 0, then downloading_d with the percentage.
     */
    private void showProgress(int percent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cube_mints_update_notify);
        views.setTextViewText(R.id.update_notification_text, percent == 0
                ? context.getString(R.string.start_download)
                : context.getString(R.string.downloading_d, percent));
        views.setProgressBar(R.id.update_notification_progress, 100, percent, false);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_update)
                .setTicker(context.getString(R.string.start_download))
                .setContent(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Replaces the progress notification; its tap sends update_notification_click to
     * NotificationClickReceiver, which starts the download again from the kept URL and version.
     */
    private void showError() {
        // Explicit, because from API 26 implicit broadcasts do not reach manifest receivers.
        Intent intent = new Intent(NotificationClickReceiver.UPDATE_NOTIFICATION_CLICK);
        intent.setClass(context, NotificationClickReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_update)
                .setTicker(context.getString(R.string.download_error))
                .setContentTitle(context.getString(R.string.download_error))
                .setContentText(context.getString(R.string.download_error_click_retry))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Opens the system installer on the APK. From API 24 the file is handed over through the
     * app's FileProvider (authority: package name + ".fileprovider"), below that as a file: URI.
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
