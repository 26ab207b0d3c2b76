/*
 * These Robolectric tests cover the shared global's cache: its hidden WebView page, the task list
 * mirrored from that page, the CacheService that carries out start and pause commands in the
 * foreground, and segment storage. openCachePage clears the static shared instance, reaches the
 * cache's JavaScript bridge by reflection and signals that its page has loaded, so each test
 * starts with a fresh cache. Traffic from the page is simulated by calling the dispatcher
 * registered as "valsafenEventDispatcher" with a jsRef, an event type and JSON, then draining the
 * main looper so the posted handlers run. Traffic to the page is checked through the last
 * evaluated script.
 */
package com.valsafen.android.internal.cache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cache.*;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.event.cache.CacheStateChangeEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.exoplayer.SegmentStorage;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.ArrayBufferRef;
import com.valsafen.android.internal.util.JavaScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * The jsRef of the page's task list; addtask and removetask events sent to it change the Java
     * list.
     */
    private static final String TASKS = "ValsaFen.cache.tasks";
    private static final String SRC = "https://cdn.example.test/movie.m3u8";
    private Application app;
    private Cache cache;
    private ShadowWebView page;

    /** The shared instance anew (Robolectric keeps statics), its cache's page loaded. */
    static ShadowWebView openCachePage(Application app) throws Exception {
        // The field names must match ValsaFenGlobalImpl and CacheImpl; once the instance is null,
        // getSharedInstance builds a new global with a new cache.
        Field shared = ValsaFenGlobalImpl.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        Field javaScript = CacheImpl.class.getDeclaredField("javaScript");
        javaScript.setAccessible(true);
        // The cache's JavaScript wrapper owns the WebView whose shadow records every script
        // evaluated on it.
        WebView webView = ((JavaScript) javaScript.get(ValsaFenGlobal.getSharedInstance(app).getCache())).getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        idle();
        return shadowOf(webView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        page = openCachePage(app);
        cache = ValsaFenGlobal.getSharedInstance(app).getCache();
    }

    private void dispatch(String jsRef, String type, String json) {
        ((DefaultPlayerEventDispatcher) page.getJavascriptInterface("valsafenEventDispatcher")).dispatch(jsRef, type, json);
        idle();
    }

    private void state(String jsRef, String status) {
        // The status travels as liteData.status, for example "initialised" for the cache or
        // "loading" for a task.
        dispatch(jsRef, "statechange", "{\"liteData\":{\"status\":\"" + status + "\"}}");
    }

    private CachingTaskImpl createTask() {
        // The amount "50%" later shows up in the page call as {amount:'50%'}.
        return (CachingTaskImpl) cache.createTask(new SourceDescription(SRC), new CachingParameters.Builder().amount("50%").build());
    }

    private CacheService startService(Intent intent) {
        // Creates the service and delivers the intent with flags 0 and start id 1; later
        // deliveries in the tests use ids 2, 3 and 4.
        return Robolectric.buildService(CacheService.class, intent).create().startCommand(0, 1).get();
    }

    private static Intent command(String command, String taskId) {
        // These two extras, "cacheCommand" and "taskId", are the ones the service reads to find
        // the command and the task.
        return new Intent().putExtra("cacheCommand", command).putExtra("taskId", taskId);
    }

    @Test
    public void sharedInstanceHasOneCacheWhoseStatusFollowsThePage() {
        // A wrapped application context yields the same shared instance as the application itself.
        ValsaFenGlobal global = ValsaFenGlobal.getSharedInstance(new ContextWrapper(app));
        assertSame(ValsaFenGlobal.getSharedInstance(app), global);
        assertSame(cache, global.getCache());
        assertNotNull(global.getWebViewSettings());
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains(ValsaFenView.PLAYER_SCRIPT));

        List<Event> events = new ArrayList<>();
        cache.addEventListener(CacheEventTypes.CACHE_STATE_CHANGE, events::add);
        // The status stays UNINITIALISED until the page reports; one statechange gives exactly one
        // listener event.
        assertEquals(CacheStatus.UNINITIALISED, cache.getStatus());
        state("ValsaFen.cache", "initialised");
        assertEquals(CacheStatus.INITIALISED, cache.getStatus());
        assertEquals(1, events.size());
    }

    @Test
    public void statusesAreReadUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // Under tr-TR, default-locale case mapping turns 'i' into a dotted capital, so this checks
        // that "initialised" and "loading" still map to their enum values.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            List<CacheStateChangeEvent> events = new ArrayList<>();
            cache.addEventListener(CacheEventTypes.CACHE_STATE_CHANGE, events::add);
            state("ValsaFen.cache", "initialised");
            assertEquals(CacheStatus.INITIALISED, cache.getStatus());
            assertEquals(CacheStatus.INITIALISED, events.get(0).getStatus());
            CachingTaskImpl task = createTask();
            state(task.getJsRef(), "loading");
            assertEquals(CachingTaskStatus.LOADING, task.getStatus());
        } finally {
            // Restoring the default locale keeps the Turkish setting out of later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void createTaskCallsThePageListsTheTaskAtOnceAndRenewsOnThePage() throws Exception {
        CachingTask[] created = new CachingTask[1];
        // Made off the main thread, its scripts wait in the main looper: the first is the call.
        Thread thread = new Thread(() -> created[0] = createTask());
        thread.start();
        thread.join();
        CachingTaskImpl task = (CachingTaskImpl) created[0];
        // The task is in the list at once, as its last item, before its page call has run.
        assertSame(task, cache.getTasks().getTaskById(task.getId()));
        assertSame(task, cache.getTasks().getItem(cache.getTasks().length() - 1));
        // Runs only the first posted script, so the createCachingTask call is the last evaluated
        // script when it is checked.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The page call takes the serialised source, the parameters literal and the task id, in
        // that order.
        assertEquals("valsafenCacheUtils.createCachingTask(" + ValsaFenSerializer.toJson(task.getSource())
                + ",{amount:'50%'}," + task.getId() + ")", page.getLastEvaluatedJavascript());
        idle();
        // Without a configuration the renewal is a bare call; with a Widevine configuration its
        // JSON, which contains SRC, is passed.
        task.license().renew();
        assertEquals(task.getJsRef() + ".license.renew()", page.getLastEvaluatedJavascript());
        task.license().renew(DRMConfiguration.Builder.widevineDrm(KeySystemConfiguration.Builder.keySystemConfiguration(SRC).build()).build());
        assertTrue(page.getLastEvaluatedJavascript().matches(Pattern.quote(task.getJsRef() + ".license.renew({\"widevine\":{") + ".*" + SRC + ".*"));
    }

    @Test
    public void startAndPauseRunThroughTheServiceInTheForeground() {
        CachingTaskImpl task = createTask();
        // start does not touch the page itself: it starts CacheService, and delivering that intent
        // runs the start script and puts the service in the foreground under the task's progress
        // notification id.
        task.start();
        CacheService service = startService(shadowOf(app).getNextStartedService());
        ShadowService shadowService = shadowOf(service);
        assertEquals((int) task.getProgressNotificationId(), shadowService.getLastForegroundNotificationId());
        assertEquals(task.getJsRef() + ".start()", page.getLastEvaluatedJavascript());

        state(task.getJsRef(), "loading");
        // The progress fields fill the task's getters, cached [[0,12.5]] becomes a TimeRanges, and
        // percentageCached 40 becomes the progress of the notification.
        dispatch(task.getJsRef(), "progress", "{\"liteData\":{\"bytesCached\":300,\"percentageCached\":40,"
                + "\"secondsCached\":12.5,\"cached\":[[0,12.5]],\"bytes\":750,\"duration\":31.25}}");
        assertEquals("300 12.5 TimeRanges[[0.0, 12.5]] 750 31.25", task.getBytesCached() + " " + task.getSecondsCached()
                + " " + task.getCached() + " " + task.getBytes() + " " + task.getDuration());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(40, shadowOf(notifications).getNotification(task.getProgressNotificationId()).extras.getInt(Notification.EXTRA_PROGRESS));

        task.pause();
        // Pause also goes through a service intent, here delivered with start id 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals(task.getJsRef() + ".pause()", page.getLastEvaluatedJavascript());
        // Going idle removes the progress notification, posts the status notification, leaves the
        // foreground and stops the service.
        state(task.getJsRef(), "idle");
        assertNull(shadowOf(notifications).getNotification(task.getProgressNotificationId()));
        assertNotNull(shadowOf(notifications).getNotification(task.getStatusNotificationId()));
        assertTrue(shadowService.isForegroundStopped());
        assertTrue(shadowService.isStoppedBySelf());
    }

    @Test
    public void serviceIgnoresUnknownTasksAndCommandsAndStartsOnlyIdleTasks() {
        CachingTaskImpl task = createTask();
        String lastScript = page.getLastEvaluatedJavascript();
        // An unknown task id and the unknown command "stop" are ignored, and start on a task
        // already loading does nothing, so no script runs and no foreground id is set.
        CacheService service = startService(command(CacheService.CACHE_START_COMMAND, "no such task"));
        service.onStartCommand(command("stop", task.getId()), 0, 2);
        state(task.getJsRef(), "loading");
        service.onStartCommand(command(CacheService.CACHE_START_COMMAND, task.getId()), 0, 3);
        assertEquals(lastScript, page.getLastEvaluatedJavascript());
        assertEquals(0, shadowOf(service).getLastForegroundNotificationId());
        // Pause, unlike start, still reaches a loading task.
        service.onStartCommand(command(CacheService.CACHE_PAUSE_COMMAND, task.getId()), 0, 4);
        assertEquals(task.getJsRef() + ".pause()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void restartedServiceResumesPartlyCachedIdleTasksOnceInitialised() {
        CachingTaskImpl partly = createTask();
        createTask();
        dispatch(partly.getJsRef(), "progress", "{\"liteData\":{\"percentageCached\":30}}");
        // A null intent, as on a restart, starts nothing while the cache is still uninitialised.
        Robolectric.buildService(CacheService.class).create().get().onStartCommand(null, 0, 1);
        assertNull(shadowOf(app).getNextStartedService());
        state("ValsaFen.cache", "initialised");
        // Once the cache is initialised, only the task at 30% gets a start intent; the untouched
        // task gets none.
        assertEquals(partly.getId(), shadowOf(app).getNextStartedService().getStringExtra("taskId"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pageAddsAndRemovesTasksOfTheList() {
        List<CachingTaskListEvent> events = new ArrayList<>();
        cache.getTasks().addEventListener(CachingTaskListEventTypes.ADD_TASK, events::add);
        cache.getTasks().addEventListener(CachingTaskListEventTypes.REMOVE_TASK, events::add);
        String task = "{\"task\":{\"id\":\"900\",\"status\":\"idle\",\"percentageCached\":25,"
                + "\"source\":{\"sources\":[{\"src\":\"" + SRC + "\"}]},\"parameters\":{\"amount\":\"20%\"}}}";
        // addtask builds a new Java task from the JSON, with its id, progress, source and
        // parameters, and fires ADD_TASK with it.
        dispatch(TASKS, "addtask", task);
        CachingTask added = cache.getTasks().getTaskById("900");
        assertSame(added, events.get(0).getTask());
        assertEquals(25, added.getPercentageCached(), 0);
        assertEquals(SRC, added.getSource().getSources().get(0).getSrc());
        assertEquals("20%", added.getParameters().getAmount());
        // removetask for the same id drops the task and fires REMOVE_TASK with the same object.
        dispatch(TASKS, "removetask", task);
        assertNull(cache.getTasks().getTaskById("900"));
        assertSame(added, events.get(1).getTask());
    }

    @Test
    public void removedTaskStaysStagedUntilThePageRemovesIt() {
        CachingTaskImpl task = createTask();
        String data = "{\"task\":{\"id\":\"" + task.getId() + "\"}}";
        // remove sends the page call and drops the task from the Java list at once.
        task.remove();
        assertEquals(task.getJsRef() + ".remove()", page.getLastEvaluatedJavascript());
        assertNull(cache.getTasks().getTaskById(task.getId()));
        // While the removal waits for the page, an addtask for the same id is ignored.
        dispatch(TASKS, "addtask", data);
        assertNull(cache.getTasks().getTaskById(task.getId()));
        dispatch(TASKS, "removetask", data);
        // After the page's removetask, the same id is accepted again as a new object.
        dispatch(TASKS, "addtask", data);
        assertNotSame(task, cache.getTasks().getTaskById(task.getId()));
        assertNotNull(cache.getTasks().getTaskById(task.getId()));
    }

    @Test
    public void aTaskReAddedBeforeThePageRemovesItStays() {
        CachingTaskImpl task = createTask();
        task.remove();
        ((CachingTaskListImpl) cache.getTasks()).add(task);
        dispatch(TASKS, "removetask", "{\"task\":{\"id\":\"" + task.getId() + "\"}}");
        assertSame(task, cache.getTasks().getTaskById(task.getId()));
    }

    @Test
    public void cachedSegmentStorageKeepsSegmentsInTheirFiles() throws Exception {
        SegmentStorage storage = CachedSegmentStorage.getCachedSegmentStorage();
        ArrayBufferRef segment = new ArrayBufferRef(File.createTempFile("segment", ".m4s"));
        // The storage writes into the ref's own file, reads back its length of 3 bytes, and
        // deletes the file when the segment is discarded.
        try (OutputStream out = storage.getOutputStream(segment)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals(3, storage.getSegmentLength(segment));
        storage.onSegmentDiscarded(segment);
        assertFalse(segment.getFile().exists());
    }
}
