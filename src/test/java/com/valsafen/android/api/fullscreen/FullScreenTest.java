/*
 * These Robolectric tests move a player view between the demo activity and a full-screen activity
 * through its full-screen manager. A request only records a pending toggle and starts an activity
 * intent; building that activity from the intent moves the view into its window, and exiting or
 * leaving it puts the view back. A Recorder listener logs each enter or exit callback together
 * with the manager's two flags at that moment, so order and state are checked together. The
 * current-activity helper is a static singleton that outlives each test's application, so
 * startDemo clears it by reflection before building the demo activity.
 */
package com.valsafen.android.api.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.internal.activity.CurrentActivityHelper;
import com.valsafen.demotheoapp.MainActivity;
import com.valsafen.demotheoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    /**
     * An empty subclass, so the third test can show that setFullscreenActivity changes the
     * component of the started intent.
     */
    public static class CustomFullScreenActivity extends FullScreenActivity {
    }

    /** Records each callback with the manager's state at that moment. */
    private static class Recorder implements FullScreenChangeListener {
        final List<String> calls = new ArrayList<>();
        final FullScreenManager manager;

        Recorder(FullScreenManager manager) {
            this.manager = manager;
            // Registering in the constructor means every callback is logged from the first request
            // on; removing the listener later must stop all logging, as the third test expects.
            manager.addFullScreenChangeListener(this);
        }

        @Override
        public void onEnterFullScreen() {
            // An entry reads "enter <isFullScreen> <toggleInProgress>", so "enter true false"
            // means the manager already counts as full screen and the toggle is finished when
            // listeners run.
            calls.add("enter " + manager.isFullScreen() + " " + manager.isFullScreenToggleInProgress());
        }

        @Override
        public void onExitFullScreen() {
            calls.add("exit " + manager.isFullScreen() + " " + manager.isFullScreenToggleInProgress());
        }
    }

    private MainActivity main;
    private LinearLayout layout;
    private ValsaFenView view;

    private static void forgetHelper() throws Exception {
        // The private static field name must match CurrentActivityHelper; once it is null, the
        // next getInstance builds a fresh helper.
        Field singleton = CurrentActivityHelper.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Before
    public void startDemo() throws Exception {
        // Each test has a new application: forget the helper made for the previous one.
        forgetHelper();
        // setup() runs create, start and resume, so the new helper records main as the last
        // resumed activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout = main.findViewById(R.id.main);
        // Relies on the player view being the first child of the demo layout.
        view = (ValsaFenView) layout.getChildAt(0);
    }

    private Intent nextStartedActivity() {
        // Returns the oldest started intent not yet taken from the shadow application, or null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void requestFullScreenMovesThePlayerIntoTheActivityAndExitPutsItBack() {
        FullScreenManager manager = view.getFullScreenManager();
        Recorder recorder = new Recorder(manager);
        manager.addFullScreenIntentCreationListener(new IntentCreationListener() {
            @Override
            public void onCreateIntent(Intent intent) {
                intent.putExtra("app", "extra");
            }
        });
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // The request itself only starts an activity, so the toggle is pending and the view is not
        // yet full screen.
        manager.requestFullScreen();
        assertTrue(manager.isFullScreenToggleInProgress());
        assertFalse(manager.isFullScreen());
        Intent intent = nextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("extra", intent.getStringExtra("app"));

        // Creating the activity from the started intent moves the view into its window, and only
        // then does the enter callback fire.
        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertSame(fullScreen.getWindow().getDecorView(), view.getRootView());
        assertEquals(Arrays.asList("enter true false"), recorder.calls);

        // Exit restores the view at index 0 of its old parent with the very same layout params
        // object, and finishes the full-screen activity.
        manager.exitFullScreen();
        assertSame(layout, view.getParent());
        assertEquals(0, layout.indexOfChild(view));
        assertSame(params, view.getLayoutParams());
        assertEquals(Arrays.asList("enter true false", "exit false false"), recorder.calls);
        assertTrue(fullScreen.isFinishing());
    }

    @Test
    public void aViewMadeAfterItsActivityResumedGoesFullScreenFromIt() throws Exception {
        // Clearing the helper after main resumed leaves it with no last resumed activity, yet the
        // request below still starts the intent for a view built with main as its context.
        forgetHelper();
        ValsaFenView later = new ValsaFenView(main, new ValsaFenConfig.Builder().build());
        layout.addView(later);

        later.getFullScreenManager().requestFullScreen();
        Intent intent = nextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertSame(fullScreen.getWindow().getDecorView(), later.getRootView());
        later.getFullScreenManager().exitFullScreen();
        assertSame(layout, later.getParent());
    }

    @Test
    public void leavingTheCustomActivityExitsAndRemovedListenersAreNotCalled() {
        FullScreenManager manager = view.getFullScreenManager();
        // The class must be set before the request, because it sets the component of the intent
        // the request starts.
        manager.setFullscreenActivity(CustomFullScreenActivity.class);
        Recorder recorder = new Recorder(manager);
        Recorder removed = new Recorder(manager);
        // Registered in its constructor and removed at once, this recorder must end with no calls.
        manager.removeFullScreenChangeListener(removed);

        manager.requestFullScreen();
        Intent intent = nextStartedActivity();
        assertEquals(CustomFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomFullScreenActivity> controller =
                Robolectric.buildActivity(CustomFullScreenActivity.class, intent).setup();
        // a recreated activity (e.g. rotated) takes the view over without entering again
        controller.recreate();
        // After recreation, the new instance's window holds the view, and the recorder still shows
        // only one enter.
        assertSame(controller.get().getWindow().getDecorView(), view.getRootView());

        // Finishing and then pausing the activity is enough to return the view and fire exit;
        // exitFullScreen is never called here.
        controller.get().finish();
        controller.pause();
        assertSame(layout, view.getParent());
        assertFalse(manager.isFullScreen());
        assertEquals(Arrays.asList("enter true false", "exit false false"), recorder.calls);
        assertEquals(0, removed.calls.size());
    }

    @Test
    public void currentActivityIsTheLastResumedOneAndFullScreenNeedsIt() {
        CurrentActivityHelper helper = CurrentActivityHelper.getInstance();
        assertSame(main, helper.getLastResumedActivity());
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(second.get(), helper.getLastResumedActivity());

        // Once the second activity is destroyed, the helper reports no activity even though main
        // still exists, so the request starts nothing and leaves no toggle pending.
        second.pause().stop().destroy();
        assertNull(helper.getLastResumedActivity());
        view.getFullScreenManager().requestFullScreen();
        assertNull(nextStartedActivity());
        assertFalse(view.getFullScreenManager().isFullScreenToggleInProgress());
    }
}
