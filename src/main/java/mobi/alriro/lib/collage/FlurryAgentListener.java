package mobi.alriro.lib.collage;

/**
 * Receives the collage's usage events for analytics.
 */
public interface FlurryAgentListener {
}
