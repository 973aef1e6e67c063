/*
 * Shows the bitmap given to the constructor with an OK and a Cancel button, each notifying a
 * ConnWifiInterface listener. The clicks read the listener at click time, so it can be set any
 * time before a button is pressed.
 */
package video.editor.daily.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import video.editor.daily.R;

/**
 * Tells that there is no network and offers the Wi-Fi settings. The buttons only notify the
 * listener, which may be set after show().
 */
public class ConnectWifiDialog extends Dialog {

    public interface ConnWifiInterface {
        void onClickConnWifi();

        void onClickCancel();
    }

    /**
     * Put into the layout's image view in onCreate.
     */
    private Bitmap bitmap;
    private ConnWifiInterface connWifiListener;

    public ConnectWifiDialog(Context context, int themeResId, Bitmap bitmap) {
        super(context, themeResId);
        this.bitmap = bitmap;
    }

    public void setConnWifiListener(ConnWifiInterface connWifiListener) {
        this.connWifiListener = connWifiListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_wifi);
        ((ImageView) findViewById(R.id.connect_wifi_image)).setImageBitmap(bitmap);
        findViewById(R.id.connect_wifi_ok).setOnClickListener(v -> connWifiListener.onClickConnWifi());
        findViewById(R.id.connect_wifi_cancel).setOnClickListener(v -> connWifiListener.onClickCancel());
    }
}
