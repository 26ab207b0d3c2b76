package com.valsafen.android.internal.cache.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import com.valsafen.android.R;
import com.valsafen.android.api.cache.CachingTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The notifications of the caching tasks, on their own channel: a task's progress notification
 * while it loads (the one {@link com.valsafen.android.internal.cache.CacheService} runs in the
 * foreground under) and its status notification once it stops loading. Each uses the id the task
 * was given for it.
 */
public class CacheNotifier {

    static final String CHANNEL_ID = "valsafen_cache";

    // Shared by every notifier, so ids stay unique when the service is made anew. Ids start at 1:
    // a foreground notification can't have id 0.
    private static final AtomicInteger lastNotificationId = new AtomicInteger();

    private final Context context;
    private final NotificationManager notificationManager;

    public CacheNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.valsafen_cache_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public int getNewNotificationId() {
        return lastNotificationId.incrementAndGet();
    }

    /**
     * The ongoing notification of a loading task, with its percentage cached (0 to 100).
     */
    @NonNull
    public Notification createProgressNotification(CachingTask task) {
        int percentage = (int) task.getPercentageCached();
        return createBuilder(R.string.valsafen_cache_progress_title)
                .setContentText(context.getString(R.string.valsafen_cache_progress_text, percentage))
                .setProgress(100, percentage, false)
                .setOngoing(true)
                .build();
    }

    public void onProgress(CachingTask task) {
        notificationManager.notify(task.getProgressNotificationId(), createProgressNotification(task));
    }

    /**
     * Posts the task's status notification once it no longer loads; while it loads, its progress
     * notification tells enough.
     */
    public void onTaskStatusChange(CachingTask task) {
        int title;
        switch (task.getStatus()) {
            case IDLE:
                title = R.string.valsafen_cache_status_idle;
                break;
            case DONE:
                title = R.string.valsafen_cache_status_done;
                break;
            case ERROR:
                title = R.string.valsafen_cache_status_error;
                break;
            case EVICTED:
                title = R.string.valsafen_cache_status_evicted;
                break;
            default:
                return;
        }
        notificationManager.notify(task.getStatusNotificationId(), createBuilder(title).setAutoCancel(true).build());
    }

    public void clearProgressNotification(CachingTask task) {
        notificationManager.cancel(task.getProgressNotificationId());
    }

    public void clearStatusNotification(CachingTask task) {
        notificationManager.cancel(task.getStatusNotificationId());
    }

    private NotificationCompat.Builder createBuilder(@StringRes int title) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.valsafen_cache_notification)
                .setContentTitle(context.getString(title))
                .setOnlyAlertOnce(true);
    }
}
