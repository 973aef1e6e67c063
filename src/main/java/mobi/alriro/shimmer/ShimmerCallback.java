package mobi.alriro.shimmer;

/**
 * Marker interface for the shimmer effect.
 */
public interface ShimmerCallback {

}
