/*
 * Keeps each segment in the file its ArrayBufferRef points to and shares one instance through
 * getCachedSegmentStorage. Adding a segment to a track or removing it from one changes nothing on
 * disk; only a discard deletes the file.
 */
package com.valsafen.android.internal.cache;

import android.support.annotation.NonNull;

import com.valsafen.android.internal.exoplayer.SegmentStorage;
import com.valsafen.android.internal.util.ArrayBufferRef;
import com.valsafen.android.internal.util.FileUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CachedSegmentStorage extends SegmentStorage {

    @Override
    protected void onSegmentAppendToTrack(ArrayBufferRef arrayBufferRef) {
    }

    @Override
    public void onSegmentRemovedFromTrack(ArrayBufferRef arrayBufferRef) {
    }

    @Override
    public OutputStream getOutputStream(ArrayBufferRef arrayBufferRef) throws IOException {
        return new FileOutputStream(arrayBufferRef.getFile());
    }

    @NonNull
    @Override
    protected InputStream getInputStream(@NonNull ArrayBufferRef arrayBufferRef) throws IOException {
        return new FileInputStream(arrayBufferRef.getFile());
    }

    @Override
    public int getSegmentLength(ArrayBufferRef arrayBufferRef) {
        // The length is read from the file size on disk, and a missing file reports 0.
        return (int) arrayBufferRef.getFile().length();
    }

    // a discarded segment is not needed anymore -> delete its file immediately
    @Override
    public void onSegmentDiscarded(ArrayBufferRef arrayBufferRef) {
        FileUtil.deleteFile(arrayBufferRef.getFile());
    }

    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static SegmentStorage singleton = new CachedSegmentStorage();

    public static SegmentStorage getCachedSegmentStorage() {
        return singleton;
    }
}
