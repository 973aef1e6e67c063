/*
 * Snapshot of one slideshow picture: a URI string, how long it shows, its rotation and mirror and
 * flip flags.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 幻灯片图片的备忘录
 */
public class PicPartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    /**
     * ProjectMemento.firstVideoPath returns this when the project has no video parts.
     */
    private String uri;
    private long lengthInTime;
    /**
     * Stored as given; no range or step is checked here.
     */
    private int rotate;
    /**
     * Both flags default to false when never set.
     */
    private boolean mirror;
    private boolean flip;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getLengthInTime() {
        return lengthInTime;
    }

    public void setLengthInTime(long lengthInTime) {
        this.lengthInTime = lengthInTime;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

}
