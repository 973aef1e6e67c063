/*
 * Wraps an Android Path together with an integer type; it starts as an empty path with type 0.
 */
package mobi.alriro.lib.collage.core;

import android.graphics.Path;

public class ShapePath {
    private int type=0;
    public int getType(){return type;}
    private Path path;
    public ShapePath() {
        path=new Path();
    }
    public Path getPath(){return path;}

}
