/*
 * Inflates an update-warning layout, applies the application font to its three text views, and
 * routes any click listener to both the whole view and its yes button.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class UpdateWarnView extends FrameLayout {

    public UpdateWarnView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_update_warn, this, true);
        setTextFace(R.id.tv_yes);
        setTextFace(R.id.tv_update_tips);
        setTextFace(R.id.tv_tender_hint);
    }

    public void release() {

    }

    private void setTextFace(int viewID) {
        TextView textView = (TextView) findViewById(viewID);
        textView.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * The listener is also attached to the yes button, because a click on that child would not
     * reach the parent's listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.tv_yes).setOnClickListener(l);
    }
}
