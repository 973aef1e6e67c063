package mobi.alriro.lib.collage;

/**
 * The template a puzzle layout was built from.
 */
public class CollageTemplate {
}
