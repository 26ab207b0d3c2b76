package com.valsafen.android.internal.util;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * A media segment's bytes as a segment storage keeps them: in its file.
 */
public class ArrayBufferRef {

    @NonNull
    private final File file;

    public ArrayBufferRef(@NonNull File file) {
        this.file = file;
    }

    @NonNull
    public File getFile() {
        return file;
    }
}
