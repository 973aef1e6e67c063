// Stand-in for the maker's OpenGL filter library: marks the filters whose look changes with the
// play time.
package mobi.alriro.lib.filter.gpu.effect;

public interface FilterTimeChangeListener {
}
