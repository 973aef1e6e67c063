/*
 * Empty interface that declares no methods or constants.
 */
package mobi.alriro.ffplayerlib.core;

public interface Marker {
}
