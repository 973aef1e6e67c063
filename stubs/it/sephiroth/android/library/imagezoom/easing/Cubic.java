// Stand-in for the imagezoom library's cubic easing (see Easing).
package it.sephiroth.android.library.imagezoom.easing;

public class Cubic implements Easing {
    @Override
    public double easeOut(double t, double b, double c, double d) {
        double p = t / d - 1;
        return c * (p * p * p + 1) + b;
    }
}
