// Stand-in for ExoPlayer's FrameworkMediaCrypto (com.google.android.exoplayer2, not served): the
// crypto object a FrameworkMediaDrm makes for decoding. Nothing here decodes, so it has no member.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
