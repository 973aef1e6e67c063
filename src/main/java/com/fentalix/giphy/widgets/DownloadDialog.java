/*
 * A dialog that can't be cancelled, with a progress bar and a percentage label that the caller
 * updates through setProgress.
 */
package com.fentalix.giphy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.giphy.R;

/**
 * Shows the progress of a GIF download; it can't be cancelled, GifManager closes it.
 */
public class DownloadDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Back presses don't close it; only code can dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog);
        progressBar = findViewById(R.id.download_progress);
        progressText = findViewById(R.id.txt_download_progress);
    }

    /**
     * Call only after the dialog has been shown, because the views are looked up in onCreate. 42
     * sets the bar to 42 and the text to "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }
}
