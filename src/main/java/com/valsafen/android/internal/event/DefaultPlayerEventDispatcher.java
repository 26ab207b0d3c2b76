/*
 * Carries page events to the native objects that mirror page objects. Registrations are keyed by
 * the target's js ref, then by event type name. The first registration for a pair injects a page
 * listener that runs the type's processor function and calls dispatch with the result as JSON.
 * dispatch moves to the main thread, parses the JSON and calls dispatchEvent, which builds one
 * event through the type's factory and passes it to every processor, then to every listener.
 * Listeners and processors are kept in copy-on-write lists, so they may be added during a
 * dispatch.
 */
package com.valsafen.android.internal.event;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one dispatcher of a page, registered on it as {@value #JS_INTERFACE_NAME}. The first
 * listener or processor for a (target, type) makes the page forward that type through
 * {@link #dispatch(String, String, String)}; each forwarded event is built by its type's factory,
 * then handed to the processors and the listeners, on the main thread.
 */
public class DefaultPlayerEventDispatcher implements PlayerEventDispatcher {

    public static final String JS_INTERFACE_NAME = "valsafenEventDispatcher";
    private static final String TAG = "EventDispatcher";

    private final JavaScript javaScript;
    /**
     * Keyed by js ref. Guarded by this object's lock in getRegistration and dispatchEvent.
     */
    private final Map<String, Target> targets = new HashMap<>();

    public DefaultPlayerEventDispatcher(JavaScript javaScript) {
        this.javaScript = javaScript;
        javaScript.addJavaScriptInterface(this, JS_INTERFACE_NAME);
    }

    @Override
    public <T extends Event> void addEventListener(InternalEventDispatcher target, EventType<T> type, EventListener<? super T> listener) {
        // getRegistration injects the page listener when the type is new for this target, so
        // adding a listener is what starts the forwarding.
        getRegistration(target, type).listeners.add(listener);
    }

    @Override
    public <T extends Event> void removeEventListener(InternalEventDispatcher target, EventType<T> type, EventListener<? super T> listener) {
        // Removing the last listener leaves the registration and its page listener in place;
        // events still arrive and still reach the processors.
        Target registered = targets.get(target.getJsRef());
        Registration registration = registered == null ? null : registered.types.get(type.getName());
        if (registration != null) {
            registration.listeners.remove(listener);
        }
    }

    @Override
    public <T extends Event> void addEventProcessor(InternalEventDispatcher target, EventType<T> type, EventProcessor<? super T> processor) {
        getRegistration(target, type).processors.add(processor);
    }

    private synchronized Registration getRegistration(InternalEventDispatcher target, EventType<?> type) {
        Target registered = targets.get(target.getJsRef());
        // Targets are compared by identity: a different object under the same js ref replaces the
        // old entry together with all of its registrations.
        if (registered == null || registered.target != target) {
            registered = new Target(target);
            targets.put(target.getJsRef(), registered);
        }
        Registration registration = registered.types.get(type.getName());
        if (registration == null) {
            // The cast expects every EventType passed in to be an EventTypeImpl; any other
            // implementation throws ClassCastException here.
            EventTypeImpl eventType = (EventTypeImpl) type;
            registration = new Registration(eventType);
            registered.types.put(type.getName(), registration);
            // Runs once per (js ref, type name) while the entry lives, so each page event is
            // forwarded once.
            forward(target.getJsRef(), eventType);
        }
        return registration;
    }

    /**
     * Example: for js ref player and type play, the page runs player.addEventListener('play', ...)
     * with a function that calls valsafenEventDispatcher.dispatch('player', 'play',
     * JSON.stringify(processor(event))).
     */
    private void forward(String jsRef, EventTypeImpl eventType) {
        String name = eventType.getName();
        javaScript.execute(jsRef + ".addEventListener('" + name + "', function (event) { "
                + JS_INTERFACE_NAME + ".dispatch('" + jsRef + "', '" + name + "', JSON.stringify("
                + eventType.getProcessor() + "(event))); });");
    }

    /**
     * Called by the page with the target's js ref, the type's name and the processed event.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void dispatch(final String jsRef, final String type, final String json) {
        // Page calls arrive on a JavaScript bridge thread; processors and listeners run on the
        // main thread instead.
        javaScript.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null payload becomes an empty object, so the factory always gets a
                    // JSONObject; a malformed one is only logged.
                    dispatchEvent(jsRef, type, new JSONObject(json == null ? "{}" : json));
                } catch (JSONException e) {
                    Log.w(TAG, "Event " + type + " of " + jsRef + " is no JSON object: " + json, e);
                }
            }
        });
    }

    /**
     * Builds the event, runs its processors and then its listeners, on the calling thread.
     */
    public void dispatchEvent(String jsRef, String type, JSONObject json) {
        Target target;
        Registration registration;
        // Only the lookup is locked; processors and listeners run outside the lock.
        synchronized (this) {
            target = targets.get(jsRef);
            registration = target == null ? null : target.types.get(type);
        }
        // Events for a js ref or type with no registration are dropped without notice.
        if (registration == null) {
            return;
        }
        // One event instance is shared by all processors and listeners, and every processor sees
        // it before any listener does.
        Event event = registration.type.createEvent(javaScript, json, target.target);
        ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
        for (EventProcessor processor : registration.processors) {
            processor.handle(event, data);
        }
        for (EventListener listener : registration.listeners) {
            listener.handleEvent(event);
        }
    }

    private static class Target {
        final InternalEventDispatcher target;
        final Map<String, Registration> types = new HashMap<>();

        Target(InternalEventDispatcher target) {
            this.target = target;
        }
    }

    private static class Registration {
        final EventTypeImpl type;
        final List<EventProcessor> processors = new CopyOnWriteArrayList<>();
        final List<EventListener> listeners = new CopyOnWriteArrayList<>();

        Registration(EventTypeImpl type) {
            this.type = type;
        }
    }
}
