// Stand-in for the string codec library that CacheDirHolder names. The library is not available and
// this project encodes or decodes none of its hidden strings, so encode refuses. Nothing calls
// CacheDirHolder.getCacheDir.
package lib.util.text.codec;

public class StringCodec {

    public static String encode(String text) {
        throw new UnsupportedOperationException("string codec library not available");
    }
}
