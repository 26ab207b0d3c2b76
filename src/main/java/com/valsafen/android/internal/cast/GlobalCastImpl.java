package com.valsafen.android.internal.cast;

import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;

/**
 * The global instance's cast: its Chromecast is the process's one GlobalChromecast.
 */
public class GlobalCastImpl implements GlobalCast {

    @Override
    public GlobalChromecast getChromeCast() {
        return GlobalChromecastImpl.getInstance();
    }
}
