// Stand-in for the Cast framework's CastDevice (play-services-cast, not served): the receiver a
// session runs on, known by its name. The stand-in's session manager has one such device.
package com.google.android.gms.cast;

public class CastDevice {

    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
