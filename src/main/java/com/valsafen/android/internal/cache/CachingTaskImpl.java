/*
 * Keeps a native copy of one page caching task's status and progress and forwards commands to that
 * task on the page. Status starts at IDLE and progress at zero until fromTaskData copies them from
 * task data, or the registered event processors update them from state-change and progress events.
 * start and pause leave as service intents carrying the task id, while license renewals run their
 * script directly against jsRef. The owning CachingTaskListImpl supplies the dispatcher, the
 * context for intents and the prefix of jsRef, and remove hands the task back to it.
 */
package com.valsafen.android.internal.cache;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskLicense;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.task.CachingTaskProgressEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskStateChangeEvent;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.TimeRangesImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;
import java.util.Objects;

/**
 * Native mirror of one task of the page's cache, found there by its id. Status and progress follow
 * the task's events; start and pause go through {@link CacheService}, which runs them on the page
 * with startInternal and pauseInternal. Two tasks with the same id are equal.
 */
public class CachingTaskImpl implements CachingTask, InternalEventDispatcher<CachingTaskEvent> {

    private final PlayerEventDispatcher playerEventDispatcher;
    private final JavaScript javaScript;
    /**
     * Together with parameters, this is null on the id-only probe that fromTaskData builds just to
     * look up a known task.
     */
    private final SourceDescription source;
    private final CachingParameters parameters;
    /**
     * The owning list: it supplies the context used for service intents and the js ref prefix, and
     * it stages removals.
     */
    private final CachingTaskListImpl tasks;
    private final String id;
    /**
     * Page expression for this task; the start, pause and license scripts all append to it.
     */
    private final String jsRef;

    /**
     * Stays IDLE until task data or a state-change event gives a status; a state-change event
     * without a status leaves it unchanged.
     */
    private CachingTaskStatus status = CachingTaskStatus.IDLE;
    private long bytesCached;
    private double percentageCached;
    private double secondsCached;
    /**
     * Starts as ranges built from an empty array, so getCached has a value before the first
     * progress update.
     */
    private TimeRanges cached = toTimeRanges(null);
    private long bytes;
    private double duration;

    /**
     * Both ids are null until initializeNotificationIds sets them together;
     * notificationIdsInitialized is true only after that call.
     */
    @Nullable
    private Integer progressNotificationId;
    @Nullable
    private Integer statusNotificationId;

    /**
     * Renewals run straight on the page against this task's ref instead of going through
     * CacheService as start and pause do.
     */
    private final CachingTaskLicense license = new CachingTaskLicense() {
        @Override
        public void renew() {
            javaScript.execute(jsRef + ".license.renew()");
        }

        @Override
        public void renew(DRMConfiguration drmConfiguration) {
            javaScript.execute(jsRef + ".license.renew(" + ValsaFenSerializer.toJson(drmConfiguration) + ")");
        }
    };

    /**
     * Tasks built through the public constructor always follow their events.
     */
    public CachingTaskImpl(PlayerEventDispatcher playerEventDispatcher, JavaScript javaScript, SourceDescription source, CachingParameters parameters, CachingTaskListImpl tasks, String id) {
        this(playerEventDispatcher, javaScript, source, parameters, tasks, id, true);
    }

    /**
     * followEvents is false for the lookup probe and for fromTaskData, which registers the
     * processors itself only once the task's state is filled in.
     */
    private CachingTaskImpl(PlayerEventDispatcher playerEventDispatcher, JavaScript javaScript, SourceDescription source, CachingParameters parameters, CachingTaskListImpl tasks, String id, boolean followEvents) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.javaScript = javaScript;
        this.source = source;
        this.parameters = parameters;
        this.tasks = tasks;
        this.id = id;
        // The page was given the id as a number (see CacheImpl.createTask). No single quotes here:
        // the dispatcher quotes the js ref with them.
        this.jsRef = tasks.getJsRef() + ".getTaskById(" + id + ")";
        if (followEvents) {
            addEventProcessors();
        }
    }

    /**
     * The task that the list holds, live or staged for removal, under the id of the page's task
     * data; else a new task built from that data, which follows its events when asked to. Only
     * that new task touches the dispatcher: a second mirror of the same js ref would take the
     * first one's place there.
     */
    @NonNull
    public static CachingTaskImpl fromTaskData(JavaScript javaScript, CachingTaskListImpl tasks, ExceptionPrintingJSONObject task, boolean followEvents) {
        String id = task.getString("id");
        // The probe has no source or parameters and does not touch the dispatcher; it serves only
        // for equals, which compares ids, so getMatchingTask can find the list's task with the
        // same id.
        CachingTaskImpl known = tasks.getMatchingTask(new CachingTaskImpl(tasks.getPlayerEventDispatcher(), javaScript, null, null, tasks, id, false));
        if (known != null) {
            return known;
        }
        // The source object is turned back into JSON text so the serializer can read it as a
        // SourceDescription.
        SourceDescription source = (SourceDescription) ValsaFenSerializer.fromJson(String.valueOf(task.getJSONObject("source")), SourceDescription.class);
        CachingTaskImpl built = new CachingTaskImpl(tasks.getPlayerEventDispatcher(), javaScript, source, parseParameters(task), tasks, id, false);
        CachingTaskStatus status = parseStatus(task);
        // Task data with no status leaves the IDLE default in place.
        if (status != null) {
            built.status = status;
        }
        // Progress is copied before the processors are added, so any event handled afterward
        // updates on top of this snapshot.
        built.updateProgress(task);
        if (followEvents) {
            built.addEventProcessors();
        }
        return built;
    }

    /**
     * Reads "status" ("idle", "loading", ...) as the enum, null when there is none.
     */
    @Nullable
    public static CachingTaskStatus parseStatus(ExceptionPrintingJSONObject data) {
        String status = data.getString("status");
        // Upper-cased with Locale.ROOT so that, for example, "loading" becomes LOADING whatever
        // the device locale; a name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        return status == null ? null : CachingTaskStatus.valueOf(status.toUpperCase(Locale.ROOT));
    }

    /**
     * Amount is always set; the expiration date, parsed from ISO text by DateUtil, and the
     * bandwidth are set only when the data has them, so otherwise the builder's defaults hold.
     */
    private static CachingParameters parseParameters(ExceptionPrintingJSONObject task) {
        ExceptionPrintingJSONObject parameters = new ExceptionPrintingJSONObject(task.getJSONObject("parameters"));
        CachingParameters.Builder builder = new CachingParameters.Builder().amount(parameters.getString("amount"));
        if (parameters.has("expirationDate")) {
            builder.expirationDate(DateUtil.parseIsoDate(parameters.getString("expirationDate")));
        }
        if (parameters.has("bandwidth")) {
            builder.bandwidth(parameters.getLong("bandwidth"));
        }
        return builder.build();
    }

    /**
     * Null stands for no ranges. On a parse error the trace is printed and the call falls back to
     * an empty array, so a bad "cached" value gives empty ranges instead of an exception.
     */
    private static TimeRanges toTimeRanges(@Nullable JSONArray pairs) {
        try {
            return new TimeRangesImpl(pairs == null ? new JSONArray() : pairs);
        } catch (JSONException e) {
            e.printStackTrace();
            return toTimeRanges(null);
        }
    }

    private void addEventProcessors() {
        // Processors keep the mirror current before listeners see the event; a state-change event
        // changes the status only when it carries one.
        playerEventDispatcher.addEventProcessor(this, CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, new EventProcessor<CachingTaskStateChangeEvent>() {
            @Override
            public void handle(CachingTaskStateChangeEvent event, ExceptionPrintingJSONObject data) {
                if (event.getStatus() != null) {
                    status = event.getStatus();
                }
            }
        });
        playerEventDispatcher.addEventProcessor(this, CachingTaskEventTypes.CACHING_TASK_PROGRESS, new EventProcessor<CachingTaskProgressEvent>() {
            @Override
            public void handle(CachingTaskProgressEvent event, ExceptionPrintingJSONObject data) {
                // Progress events carry their figures in a nested "liteData" object with the same
                // keys as task data.
                updateProgress(new ExceptionPrintingJSONObject(data.getJSONObject("liteData")));
            }
        });
    }

    /**
     * Overwrites all six progress fields from one object, so they always come from the same
     * snapshot.
     */
    private void updateProgress(ExceptionPrintingJSONObject data) {
        bytesCached = data.getLong("bytesCached");
        percentageCached = data.getDouble("percentageCached");
        secondsCached = data.getDouble("secondsCached");
        cached = toTimeRanges(data.getJSONArray("cached"));
        bytes = data.getLong("bytes");
        duration = data.getDouble("duration");
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Override
    public String getJsRef() {
        return jsRef;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends CachingTaskEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CachingTaskEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public CachingTaskStatus getStatus() {
        return status;
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }

    @Override
    public CachingParameters getParameters() {
        return parameters;
    }

    @Override
    public long getBytesCached() {
        return bytesCached;
    }

    @Override
    public double getPercentageCached() {
        return percentageCached;
    }

    @Override
    public double getSecondsCached() {
        return secondsCached;
    }

    @Override
    public TimeRanges getCached() {
        return cached;
    }

    @Override
    public long getBytes() {
        return bytes;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    /**
     * The ids are boxed so that null can mean they are not assigned yet.
     */
    public boolean notificationIdsInitialized() {
        return progressNotificationId != null && statusNotificationId != null;
    }

    public void initializeNotificationIds(int progressNotificationId, int statusNotificationId) {
        this.progressNotificationId = progressNotificationId;
        this.statusNotificationId = statusNotificationId;
    }

    @Override
    public Integer getProgressNotificationId() {
        return progressNotificationId;
    }

    @Override
    public Integer getStatusNotificationId() {
        return statusNotificationId;
    }

    /**
     * Asks {@link CacheService} to start this task; it starts it on the page when it is idle.
     */
    @Override
    public void start() {
        sendCommand(CacheService.CACHE_START_COMMAND);
    }

    /**
     * Asks {@link CacheService} to pause this task on the page.
     */
    @Override
    public void pause() {
        sendCommand(CacheService.CACHE_PAUSE_COMMAND);
    }

    /**
     * The service receives the task only as its id, not as this object, so it has to look the task
     * up again by that id.
     */
    private void sendCommand(String command) {
        Intent intent = new Intent(tasks.appContext, CacheService.class);
        intent.putExtra("cacheCommand", command);
        intent.putExtra("taskId", id);
        // Each call sends a new intent, so repeated start or pause calls reach the service as
        // separate commands.
        tasks.appContext.startService(intent);
    }

    /**
     * Runs the command on the page with no status check.
     */
    public void startInternal() {
        javaScript.execute(jsRef + ".start()");
    }

    public void pauseInternal() {
        javaScript.execute(jsRef + ".pause()");
    }

    /**
     * Stages the task for removal; the page's remove event drops it from the list.
     */
    @Override
    public void remove() {
        tasks.remove(this);
    }

    @Override
    public CachingTaskLicense license() {
        return license;
    }

    /**
     * Equality and hash use only the id; this lets the id-only probe in fromTaskData match the
     * list's real task, and status or progress play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CachingTaskImpl)) return false;
        return Objects.equals(id, ((CachingTaskImpl) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "CachingTaskImpl{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", percentageCached=" + percentageCached +
                '}';
    }
}
