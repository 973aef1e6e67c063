/*
 * Closes each given stream in turn and skips nulls. An IOException from one stream is ignored so
 * the rest still get closed.
 */
package com.example.materialshop.utils.cache;

import java.io.Closeable;
import java.io.IOException;

final class CloseUtils {

    static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
