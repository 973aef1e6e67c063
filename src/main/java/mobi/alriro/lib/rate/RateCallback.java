/*
 * Empty marker type that the rate flow passes between dialog and manager.
 */
package mobi.alriro.lib.rate;

public interface RateCallback {

}
