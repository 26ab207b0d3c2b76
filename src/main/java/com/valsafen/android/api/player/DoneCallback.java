package com.valsafen.android.api.player;

/**
 * Called when a command has been carried out.
 */
public interface DoneCallback {

    DoneCallback NOOP_DONECALLBACK = new DoneCallback() {
        @Override
        public void handleResult() {
        }
    };

    void handleResult();
}
