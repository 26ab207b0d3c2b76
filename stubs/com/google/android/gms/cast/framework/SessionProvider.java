// Stand-in for the Cast framework's SessionProvider (play-services-cast-framework, not served):
// a provider of sessions of another kind than cast sessions. Nothing calls a member of it.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
