package com.valsafen.android.internal.util;

import android.support.annotation.Nullable;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the file, if there is one.
     *
     * @return whether the file is gone.
     */
    public static boolean deleteFile(@Nullable File file) {
        return file == null || !file.exists() || file.delete();
    }
}
