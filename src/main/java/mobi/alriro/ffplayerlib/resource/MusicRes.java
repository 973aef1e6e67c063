/*
 * A music resource holding plain name, author, path and type strings plus millisecond values, with
 * getters and setters only.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.lib.resource.WBRes;

/**
 * 配乐: 本地文件, 使用的区间 [startTime, endTime] 和长度 (ms)
 */
public class MusicRes extends WBRes {
    private String musicName;
    private String musicAuthor;
    private String musicNativePath;
    private String musicType;
    /**
     * None of the setters check their values. Nothing here keeps startTime <= endTime, keeps both
     * within musicTotalTime, or ties musicTime to their difference, so callers must keep these
     * consistent.
     */
    private long musicTime;
    private long musicTotalTime;
    private long startTime;
    private long endTime;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public String getMusicNativePath() {
        return musicNativePath;
    }

    public void setMusicNativePath(String musicNativePath) {
        this.musicNativePath = musicNativePath;
    }

    public String getMusicType() {
        return musicType;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public long getMusicTime() {
        return musicTime;
    }

    public void setMusicTime(long musicTime) {
        this.musicTime = musicTime;
    }

    public long getMusicTotalTime() {
        return musicTotalTime;
    }

    public void setMusicTotalTime(long musicTotalTime) {
        this.musicTotalTime = musicTotalTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
