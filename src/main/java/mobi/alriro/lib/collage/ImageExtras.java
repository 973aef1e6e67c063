package mobi.alriro.lib.collage;

/**
 * Extra data a collage cell carries along with its image.
 */
public class ImageExtras {
}
