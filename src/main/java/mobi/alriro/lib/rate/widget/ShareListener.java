package mobi.alriro.lib.rate.widget;

/**
 * Called when the user picks sharing in the rate dialog.
 */
public interface ShareListener {
    void onShare();
}
