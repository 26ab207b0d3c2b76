/*
 * Holds the native task list for the script path parent + ".tasks", keyed by task id, and keeps it
 * in step with ADD_TASK and REMOVE_TASK events from the shared dispatcher. A local remove asks the
 * script side to remove the task, drops the task from the map at once and stages it until the
 * matching REMOVE_TASK arrives. That way the event, or an ADD_TASK for a task still being removed,
 * can still be matched. getMatchingTask is the shared lookup: it checks the live map first, then
 * the staged list.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskList;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.AddTaskEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.api.event.cache.tasklist.RemoveTaskEvent;
import com.valsafen.android.api.util.CollectionUtils;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Native mirror of the JS list at ValsaFen.cache.tasks. The LinkedHashMap keyed by task id keeps
 * insertion order, which getItem's index relies on.
 */
public class CachingTaskListImpl implements CachingTaskList, InternalEventDispatcher<CachingTaskListEvent> {

    final Context appContext;
    @NonNull
    private final Map<String, CachingTaskImpl> tasks = new LinkedHashMap<>();
    @NonNull
    private final PlayerEventDispatcher playerEventDispatcher;
    @NonNull
    private final String jsRef;
    private final JavaScript javaScript;
    /**
     * Tasks removed locally whose REMOVE_TASK event has not come back yet; entries are matched
     * with equals through indexOf and remove.
     */
    private final List<CachingTaskImpl> tasksStagedForRemove = new ArrayList<>();

    public CachingTaskListImpl(Context appContext, @NonNull PlayerEventDispatcher playerEventDispatcher, String parentJsRef, JavaScript javaScript) {
        this.appContext = appContext;
        this.playerEventDispatcher = playerEventDispatcher;
        this.jsRef = parentJsRef + ".tasks";
        this.javaScript = javaScript;
        addEventProcessors();
    }

    private void addEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, CachingTaskListEventTypes.ADD_TASK, new EventProcessor<AddTaskEvent>() {
            @Override
            public void handle(AddTaskEvent event, ExceptionPrintingJSONObject data) {
                CachingTaskImpl task = (CachingTaskImpl) event.getTask();

                // Skips tasks already known by id, whether live or staged, so a task that
                // createTask put in the map is not replaced by the event's instance.
                if (getMatchingTask(task) == null) {
                    tasks.put(task.getId(), task);
                }
            }
        });

        playerEventDispatcher.addEventProcessor(this, CachingTaskListEventTypes.REMOVE_TASK, new EventProcessor<RemoveTaskEvent>() {
            @Override
            public void handle(RemoveTaskEvent event, ExceptionPrintingJSONObject data) {
                CachingTaskImpl task = (CachingTaskImpl) event.getTask();

                // REMOVE_TASK completes a removal: a task staged under the id leaves the staged list,
                // and a live task re-added under that id stays; else the live task leaves the map.
                if (getMatchingTask(task) != null && !tasksStagedForRemove.remove(task)) {
                    tasks.remove(task.getId());
                }
            }
        });
    }

    @Override
    public <T extends CachingTaskListEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CachingTaskListEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public int length() {
        return tasks.size();
    }

    @Override
    public CachingTask getItem(int index) {
        return CollectionUtils.getFromCollectionByIndex(tasks.values(), index);
    }

    @NonNull
    @Override
    public String getJsRef() {
        return jsRef;
    }

    @NonNull
    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @NonNull
    @Override
    public Iterator<CachingTask> iterator() {
        // Iterates over a snapshot of the values in insertion order, so adding or removing tasks
        // during the loop neither throws nor shows up in the loop.
        return (new ArrayList<CachingTask>(tasks.values())).iterator();
    }

    public boolean contains(CachingTaskImpl task) {
        // Compares by identity, so a different object with the same id does not count.
        return (tasks.get(task.getId()) == task);
    }

    public void add(CachingTaskImpl task) {
        tasks.put(task.getId(), task);
    }

    /**
     * The script task is told to remove itself first. The entry then leaves the map so lookups by
     * id miss it at once, and the task is staged until REMOVE_TASK confirms the removal.
     */
    public void remove(CachingTaskImpl task) {
        javaScript.execute(task.getJsRef() + ".remove()");

        tasks.remove(task.getId());

        tasksStagedForRemove.add(task);
    }

    public CachingTaskImpl getMatchingTask(CachingTaskImpl cachingTask) {
        // Example: after remove(t) the map has no entry for t's id, so a REMOVE_TASK or ADD_TASK
        // carrying that id finds t in the staged list and gets it back instead of null.
        CachingTaskImpl task = tasks.get(cachingTask.getId());

        // if removal hasn't finished yet and we already added this entry again -> return the old entry
        if (task == null) {
            // The lock makes the index lookup and the get one step.
            synchronized (tasksStagedForRemove) {
                int indexOfTaskBeforeAdd = tasksStagedForRemove.indexOf(cachingTask);
                if (indexOfTaskBeforeAdd >= 0) {
                    return tasksStagedForRemove.get(indexOfTaskBeforeAdd);
                }
            }

            return null;
        }

        return task;
    }

    @Override
    public CachingTask getTaskById(String cachingTaskId) {
        // Only live tasks are found; a staged task or an unknown id yields null.
        return tasks.get(cachingTaskId);
    }
}
