/*
 * Keeps a native view of the script-side cache object. Status is changed only by the
 * CACHE_STATE_CHANGE processor that the constructor registers. The task list is a
 * CachingTaskListImpl that shares the same dispatcher and script bridge. createTask sends a
 * createCachingTask call to the script side with the serialized source, the parameters and a fresh
 * numeric id. It then builds the native task under that id as a string and adds it to the list
 * without waiting for a script event. Listener calls pass straight to the shared dispatcher with
 * this object as the target.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskList;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Locale;

/**
 * Native mirror of the JS object at ValsaFen.cache. Status follows CACHE_STATE_CHANGE events,
 * and tasks made by createTask go into the task list at once.
 */
public class CacheImpl implements Cache, InternalEventDispatcher<CacheEvent> {

    /**
     * Script path of the mirrored object; it is also the parent path given to the task list, which
     * appends ".tasks".
     */
    private static final String VALSAFEN_CACHE_JS = "ValsaFen.cache";
    @NonNull
    private final DefaultPlayerEventDispatcher playerEventDispatcher;
    private final CachingTaskListImpl tasks;
    /**
     * Static, so ids keep rising across every CacheImpl in the process; it starts at 1 and
     * createTask reads it before incrementing it.
     */
    private static int taskIdCounter = 1;
    /**
     * Stays UNINITIALISED until the first CACHE_STATE_CHANGE event is processed.
     */
    private CacheStatus status = CacheStatus.UNINITIALISED;
    private final JavaScript javaScript;

    public CacheImpl(Context context, JavaScript javaScript, DefaultPlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        this.tasks = new CachingTaskListImpl(context, playerEventDispatcher, VALSAFEN_CACHE_JS, javaScript);
        // Registered under "valsafenNativeCacheMirror" so script code can reach this object. The
        // event processors are added right after, from the constructor.
        javaScript.addJavaScriptInterface(this, "valsafenNativeCacheMirror");
        addEventProcessors();
    }

    @NonNull
    private static String serializeCachingParams(@NonNull CachingParameters cachingParameters) {
        // Builds a script object literal in which amount is always present and single-quoted,
        // while the other two keys appear only when set; for example, an amount that prints as 50%
        // with bandwidth 2000 and no date gives {amount:'50%', bandwidth:2000}.
        String expirationDate = "";
        if (cachingParameters.getExpirationDate() != null) {
            expirationDate += ", expirationDate:" + DateUtil.stringifyDate(cachingParameters.getExpirationDate());
        }

        String bandwidth = "";
        if (cachingParameters.getBandwidth() != null) {
            bandwidth += ", bandwidth:" + Long.toString(cachingParameters.getBandwidth());
        }

        return "{amount:'" + cachingParameters.getAmount() + "'" +
                expirationDate +
                bandwidth +
                "}";
    }

    private void addEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, CacheEventTypes.CACHE_STATE_CHANGE, new EventProcessor() {
            @Override
            public void handle(Event event, ExceptionPrintingJSONObject data) {
                // The status sits inside the event's liteData object. A lower-case value such as
                // initialised is upper-cased with Locale.ROOT so it matches the enum name whatever
                // the device locale. A value with no matching constant makes valueOf throw.
                ExceptionPrintingJSONObject liteData = new ExceptionPrintingJSONObject(data.getJSONObject("liteData"));
                status = CacheStatus.valueOf(liteData.getString("status").toUpperCase(Locale.ROOT));
            }
        });
    }

    @Override
    public <T extends CacheEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CacheEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @NonNull
    @Override
    public CacheStatus getStatus() {
        return status;
    }

    @NonNull
    @Override
    public CachingTaskList getTasks() {
        return tasks;
    }

    @Override
    public CachingTask createTask(@NonNull SourceDescription sourceDescription, @NonNull CachingParameters requestedParameters) {
        // A null argument falls back to the builder's default parameters.
        CachingParameters cachingParameters = requestedParameters == null ? new CachingParameters.Builder().build() : requestedParameters;

        // The id is taken before the script call so that the script task and the native task share
        // it; the first task gets 1 and the next gets 2.
        int taskId = taskIdCounter;
        taskIdCounter++;
        String jsCall = "valsafenCacheUtils."
                + "createCachingTask(" + ValsaFenSerializer.toJson(sourceDescription) + ","
                + serializeCachingParams(cachingParameters) + ","
                + taskId + ")";
        javaScript.execute(jsCall);

        // The task is added to the list here, so getTasks shows it before any ADD_TASK event
        // arrives; the list's ADD_TASK processor then finds the task by id and does not add it a
        // second time.
        CachingTaskImpl cachingTask = new CachingTaskImpl(playerEventDispatcher, javaScript, sourceDescription, cachingParameters, tasks, String.valueOf(taskId));
        tasks.add(cachingTask);
        return cachingTask;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public String getJsRef() {
        return VALSAFEN_CACHE_JS;
    }
}
