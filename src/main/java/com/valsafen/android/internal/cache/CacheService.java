/*
 * Runs caching tasks as an Android service, driven by intents that carry a cacheCommand extra and
 * a taskId extra. onStartCommand looks the task up and gives it progress and completion
 * notification ids once. It then either starts the task, only from IDLE, or pauses it. Started
 * tasks go into activeTasks with progress and state listeners attached. The first such task puts
 * the service in the foreground, and the last one to leave LOADING takes it out and stops the
 * service. A null intent resumes partly cached idle tasks once the cache is initialised.
 */
package com.valsafen.android.internal.cache;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.VisibleForTesting;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.event.cache.CacheStateChangeEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.task.CachingTaskProgressEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskStateChangeEvent;
import com.valsafen.android.internal.cache.notifications.CacheNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheService extends Service {

    private static String LOG_TAG = CacheService.class.getSimpleName();
    /**
     * Values of the cacheCommand extra that onStartCommand acts on; any other value is ignored.
     */
    public static final String CACHE_START_COMMAND = "start";
    public static final String CACHE_PAUSE_COMMAND = "pause";
    public static final String VALSAFEN_CACHE_SERVICE_TAG = "THEO_CACHE_SERVICE";

    /**
     * Tasks started here that have not yet left LOADING; whether it is empty decides when the
     * service enters and leaves the foreground.
     */
    private List<CachingTask> activeTasks;


    @VisibleForTesting
    protected Cache cache;

    @VisibleForTesting
    protected CacheNotifier notifier;

    public CacheService() {
        activeTasks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 1) getting the shared cache
        cache = ValsaFenGlobal.getSharedInstance(this).getCache();

        // 2) getting notifier
        notifier = new CacheNotifier(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a sticky service, so there is no command
        // to run and earlier work is resumed instead.
        if (intent == null) {
            resumeTasksWhenInitialised();
            return Service.START_STICKY;
        }

        String action = intent.getStringExtra("cacheCommand");
        String cacheTaskId = intent.getStringExtra("taskId");

        // An unknown id yields null and the intent is then ignored; the cast relies on the list
        // holding CachingTaskImpl objects.
        CachingTaskImpl task = (CachingTaskImpl) cache.getTasks().getTaskById(cacheTaskId);
        if (task != null) {
            // Ids are assigned once per task so later commands reuse the same notifications; two
            // ids are drawn, one for progress and one for completion.
            if (!task.notificationIdsInitialized()) {
                int progressNotificationId = notifier.getNewNotificationId();
                int completionNotificationId = notifier.getNewNotificationId();
                task.initializeNotificationIds(progressNotificationId, completionNotificationId);
            }
            // A start for a task that is not IDLE, such as one already LOADING, does nothing,
            // which keeps one set of listeners per run; a pause is passed on whatever the status.
            if (CACHE_START_COMMAND.equals(action) && CachingTaskStatus.IDLE.equals(task.getStatus()) ) {
                cacheTask(task);
            } else if (CACHE_PAUSE_COMMAND.equals(action)) {
                pauseCacheTask(task);
            } // ignore unknown commands
        }

        return Service.START_STICKY;
    }

    private void resumeTasksWhenInitialised(){
        // If the cache is not ready yet, this waits for the state change that makes it
        // INITIALISED, resumes then, and removes the listener so the resume happens only once.
        if (cache.getStatus() != CacheStatus.INITIALISED) {
            cache.addEventListener(CacheEventTypes.CACHE_STATE_CHANGE, new EventListener<CacheStateChangeEvent>() {
                @Override
                public void handleEvent(CacheStateChangeEvent event) {
                    if (cache.getStatus() == CacheStatus.INITIALISED) {
                        resumeCachingTasks();
                        cache.removeEventListener(CacheEventTypes.CACHE_STATE_CHANGE, this);
                    }
                }
            });
        } else {
            resumeCachingTasks();
        }
    }

    private void resumeCachingTasks(){
        for (CachingTask pausedTask : cache.getTasks()) {
            // Only idle tasks with some data already cached are treated as paused, and a task at 0
            // percent is left alone; the public start() is used here, not cacheTask.
            if (pausedTask.getStatus() == CachingTaskStatus.IDLE && pausedTask.getPercentageCached() > 0) {
                pausedTask.start();
            }
        }
    }

    private void cacheTask(CachingTaskImpl task) {
        final EventListener<CachingTaskProgressEvent> progressListener = new EventListener<CachingTaskProgressEvent>() {

            @Override
            public void handleEvent(CachingTaskProgressEvent event) {
                notifier.onProgress(task);
            }
        };

        final EventListener<CachingTaskStateChangeEvent> stateChangeListener = new EventListener<CachingTaskStateChangeEvent>() {

            @Override
            public void handleEvent(CachingTaskStateChangeEvent event) {
                notifier.onTaskStatusChange(task);

                // Any status other than LOADING ends this run. Both listeners are detached, the
                // task leaves activeTasks and its progress notification is cleared. If it was the
                // last active task, the foreground notification is removed and the service stops
                // itself.
                if (task.getStatus() != CachingTaskStatus.LOADING) {

                    task.removeEventListener(CachingTaskEventTypes.CACHING_TASK_PROGRESS, progressListener);
                    task.removeEventListener(CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, this);

                    // The task is no longer loading, remove it from the active tasks
                    activeTasks.remove(task);
                    // Clear the progress notification
                    notifier.clearProgressNotification(task);
                    if (activeTasks.isEmpty()) {
                        // Stop the foreground when there are no active tasks left
                        stopForeground(true);
                        stopSelf();
                    }
                } else {
                    // The task is still loading after a state change, so any earlier status
                    // notification for it is cleared.
                    notifier.clearStatusNotification(task);
                }
            }
        };

        // The first active task's progress notification becomes the foreground notification under
        // its progress id; later tasks only post a progress update.
        if (activeTasks.isEmpty()) {
            // When starting from idle, start the service in the foreground
            Notification notification = notifier.createProgressNotification(task);
            startForeground(task.getProgressNotificationId(), notification);
        } else {
            notifier.onProgress(task);
        }

        // Add the task to the active tasks
        activeTasks.add(task);
        // The listeners are attached before startInternal so that no progress or state event from
        // the start is missed. activeTasks already holds the task, so an immediate non-LOADING
        // state can remove it.
        task.addEventListener(CachingTaskEventTypes.CACHING_TASK_PROGRESS, progressListener);
        task.addEventListener(CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, stateChangeListener);

        // Start the task internally
        task.startInternal();
    }

    /**
     * Only forwards the pause; any cleanup happens in the state listener set up by cacheTask, once
     * the task reports a status other than LOADING.
     */
    private void pauseCacheTask(CachingTaskImpl task) {

        // Pause the task internally
        task.pauseInternal();
    }

    /**
     * Binding is not supported because null is returned, so work arrives only through
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
       // Used only in case of bound services.
       return null;
    }

}
