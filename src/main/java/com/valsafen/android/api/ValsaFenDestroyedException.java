package com.valsafen.android.api;

/**
 * This exception is thrown when trying to use a destroyed instance of the ValsaFenView.
 *
 * @see ValsaFenView
 */
public class ValsaFenDestroyedException extends RuntimeException {
    /**
     * Constructs the ValsaFenDestroyedException.
     */
    public ValsaFenDestroyedException() {
        // The message is fixed, and no cause is attached.
        super("Trying to use a destroyed ValsaFenView");
    }
}
