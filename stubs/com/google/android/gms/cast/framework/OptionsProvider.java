// Stand-in for the Cast framework's OptionsProvider (play-services-cast-framework, not served):
// the app's class, named in the manifest's meta-data, that gives the CastContext its options.
package com.google.android.gms.cast.framework;

import android.content.Context;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);
}
