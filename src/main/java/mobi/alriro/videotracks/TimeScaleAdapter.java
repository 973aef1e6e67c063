/*
 * Lets the time ruler convert between pixels and milliseconds by forwarding both directions to the
 * view's own pix2time and time2pix.
 */
package mobi.alriro.videotracks;

class TimeScaleAdapter implements TimeRuler.TimeConverter {
    private final MultipleTracksView view;

    TimeScaleAdapter(MultipleTracksView view) {
        this.view = view;
    }
    @Override
    public long pix2time(double pix) {
        return view.pix2time(pix);
    }

    @Override
    public double time2pix(double timeMillis) {
        return view.time2pix(timeMillis);
    }
}
