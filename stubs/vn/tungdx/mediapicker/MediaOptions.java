// Stand-in for the media picker's MediaOptions (vn.tungdx.mediapicker, not served by any registry): what
// the picker offers (videos here) and whether several may be chosen.
package vn.tungdx.mediapicker;

public class MediaOptions {

    private final boolean video;
    private final boolean multiple;

    private MediaOptions(boolean video, boolean multiple) {
        this.video = video;
        this.multiple = multiple;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public static class Builder {

        private boolean video;
        private boolean multiple = true;

        public Builder selectVideo() {
            video = true;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(video, multiple);
        }
    }
}
