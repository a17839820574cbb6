// Stand-in for Connect SDK's MediaInfo: a description of a media item to play on a TV (url, mime
// type, title, description, icon url, subtitle url), made with MediaInfo.Builder.
package com.connectsdk.core;

public class MediaInfo {

    private final String url;
    private final String mimeType;
    private final String title;
    private final String description;
    private final String icon;
    private final String subtitleInfo;

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
        icon = builder.icon;
        subtitleInfo = builder.subtitleInfo;
    }

    /**
     * Only the url can be read back in this stub, unlike Connect SDK's MediaInfo, which also gives
     * its other fields.
     */
    public String getUrl() {
        return url;
    }

    public static class Builder {

        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private String icon;
        private String subtitleInfo;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(String iconUrl) {
            this.icon = iconUrl;
            return this;
        }

        /** The subtitle track's url, or null for none. */
        public Builder setSubtitleInfo(String subtitleUrl) {
            this.subtitleInfo = subtitleUrl;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
