/*
 * One video from the media library: id, title, album, artist, display name, MIME type, size and
 * duration come from the constructor. Name, added time and the checked flag are set afterwards.
 * The constructor sets type to 2.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 媒体库里的一个视频 (或作品里的音频)
 */
public class VideoItemInfo extends MediaItemInfo {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private long fileSize;
    private long duration;
    private String name;
    private String addedTime;
    /**
     * Defaults to true; setVideo is the only thing that changes it.
     */
    private boolean video = true;
    /**
     * transient, so Java serialization leaves out the checked selection state.
     */
    private transient boolean checked;

    public VideoItemInfo(int id, String title, String album, String artist, String displayName,
                         String mimeType, String path, long fileSize, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.fileSize = fileSize;
        this.duration = duration;
        // Replaces the picture default of 1 inherited from MediaItemInfo.
        this.type = 2;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
