// Stand-in for the maker's OpenGL filter library: a transition between two clips, carrying its
// time and save state.
package mobi.alriro.lib.filter.gpu.transitions;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageTransitionFilter extends GPUImageFilter {
    private int saveState;
    private long time;

    public void setSaveState(int saveState) {
        this.saveState = saveState;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
