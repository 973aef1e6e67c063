// Stand-in for the software (FFmpeg) export.
package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the software (FFmpeg) export used on old devices and after an error; it works like
 * the VideoRecorder2 stand-in.
 */
public class VideoRecorderCompat extends VideoRecorder2 {
    public VideoRecorderCompat(VideoProject project) {
        super(project);
    }
}
