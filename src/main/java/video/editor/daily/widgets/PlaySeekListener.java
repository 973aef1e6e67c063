package video.editor.daily.widgets;

/**
 * Callback interface; PicSeekView calls onPlaySeek with each new play time while the user seeks.
 */
public interface PlaySeekListener {

     void onPlaySeek(long playTime);

       void onDelButtonState(int status);
}
