/*
 * A FileFilter whose accept method returns true for every file.
 */
package com.example.materialshop.utils.cache;

import java.io.File;
import java.io.FileFilter;

final class AcceptAllFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return true;
    }
}
