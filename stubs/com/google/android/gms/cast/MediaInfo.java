// Stand-in for the Cast framework's MediaInfo (play-services-cast, not served): what a
// RemoteMediaClient loads on the receiver, its content id (the url) and content type.
package com.google.android.gms.cast;

public class MediaInfo {

    private final String contentId;
    private final String contentType;

    private MediaInfo(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private final String contentId;
        private String contentType;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId, contentType);
        }
    }
}
