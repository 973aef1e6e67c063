package graphics.path.xml.parser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * A cut-out shape read from an asset such as shape/path/1.xml:
 * {@code <shape width="100" height="100"><path d="M50,0 L100,100 L0,100 Z"/></shape>}.
 * Every path element is added to one Path in the shape's own width x height space.
 */
public class ShapePath {
    private Context context;
    private String assetPath;
    private Path path = new Path();
    private float width = 1, height = 1;

    public ShapePath(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    public void parse() {
        path.reset();
        try (InputStream in = context.getAssets().open(assetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("shape".equals(parser.getName())) {
                    width = Float.parseFloat(parser.getAttributeValue(null, "width"));
                    height = Float.parseFloat(parser.getAttributeValue(null, "height"));
                } else if ("path".equals(parser.getName())) {
                    path.addPath(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shape stretched to fill the given rectangle.
     */
    public Path getPath(RectF rect) {
        Matrix matrix = new Matrix();
        matrix.setScale(rect.width() / width, rect.height() / height);
        matrix.postTranslate(rect.left, rect.top);
        Path p = new Path();
        path.transform(matrix, p);
        return p;
    }
}
