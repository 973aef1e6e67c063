package vn.soltarix.mediapicker;

/**
 * Whether several photos and several videos may be selected at once.
 */
public class MediaOptions {
    private boolean canSelectMultiPhoto;
    private boolean canSelectMultiVideo;

    public MediaOptions(boolean canSelectMultiPhoto, boolean canSelectMultiVideo) {
        this.canSelectMultiPhoto = canSelectMultiPhoto;
        this.canSelectMultiVideo = canSelectMultiVideo;
    }

    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    public boolean canSelectMultiVideo() {
        return canSelectMultiVideo;
    }
}
