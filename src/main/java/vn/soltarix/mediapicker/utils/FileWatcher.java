/*
 * Abstract FileObserver bound to one file; subclasses supply onEvent, and stopWatching defers to
 * the platform.
 */
package vn.soltarix.mediapicker.utils;

import android.os.FileObserver;

import java.io.File;

public abstract class FileWatcher extends FileObserver {

  protected FileWatcher(File file) {
    super(file);
  }

  @Override public void stopWatching() {
    super.stopWatching();
  }

  public interface Listener {
  }
}
