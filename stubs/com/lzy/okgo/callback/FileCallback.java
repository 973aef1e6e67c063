// Stand-in for OkGo's FileCallback: writes the body to destFileDir/destFileName and reports the
// progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = destFileDir != null ? destFileDir
                : new File(Environment.getExternalStorageDirectory(), "download").getPath();
        // The file is named only from the last URL path segment, where OkGo first looks at the
        // Content-Disposition header.
        String name = destFileName != null ? destFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        new File(dir).mkdirs();
        File file = new File(dir, name);
        long total = response.body().contentLength();
        byte[] buffer = new byte[8192];
        long current = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Progress is posted after every chunk, not throttled in time as in OkGo.
                if (total > 0 && current < total) report(current, total);
            }
        }
        report(current, current);
        return file;
    }

    private void report(long current, long total) {
        final Progress progress = new Progress(current, total);
        MAIN.post(() -> downloadProgress(progress));
    }
}
