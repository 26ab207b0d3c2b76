package com.valsafen.android.internal.exoplayer;

import android.support.annotation.NonNull;

import com.valsafen.android.internal.util.ArrayBufferRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the renderer keeps the media segments it is given, each known by its
 * {@link ArrayBufferRef}, and what happens to a segment as it is appended to a track, removed from
 * it or discarded.
 */
public abstract class SegmentStorage {

    protected abstract void onSegmentAppendToTrack(ArrayBufferRef arrayBufferRef);

    public abstract void onSegmentRemovedFromTrack(ArrayBufferRef arrayBufferRef);

    public abstract OutputStream getOutputStream(ArrayBufferRef arrayBufferRef) throws IOException;

    @NonNull
    protected abstract InputStream getInputStream(@NonNull ArrayBufferRef arrayBufferRef) throws IOException;

    public abstract int getSegmentLength(ArrayBufferRef arrayBufferRef);

    public abstract void onSegmentDiscarded(ArrayBufferRef arrayBufferRef);
}
