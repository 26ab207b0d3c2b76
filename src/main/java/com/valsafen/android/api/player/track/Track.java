/*
 * Common identity of a track: a numeric uid plus string id, kind, label and language, and dispatch
 * of TrackEvent.
 */
package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.TrackEvent;

public interface Track extends EventDispatcher<TrackEvent> {

    int getUid();

    String getId();

    String getKind();

    String getLabel();

    String getLanguage();
}
