// Stand-in for the easing interface of the imagezoom library's easing package, which the served
// imagezoom 2.3.0 no longer ships; TimeSeekBar's scroll animation uses it.
package it.sephiroth.android.library.imagezoom.easing;

public interface Easing {
    /**
     * Value at time t of a move from b by c that lasts d.
     */
    double easeOut(double t, double b, double c, double d);
}
