/*
 * Inflates four buttons (left, right, mirror and flip) which, together with the frame itself,
 * share the one click listener given to setOnClickListener; that listener must tell them apart by
 * view id.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import video.editor.daily.R;

public class CropVideoDirectionBottomView extends FrameLayout{

    public CropVideoDirectionBottomView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_crop_video_driection_bottom, this, true);

    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.btn_direction_left).setOnClickListener(l);
        findViewById(R.id.btn_direction_right).setOnClickListener(l);
        findViewById(R.id.btn_direction_mirror).setOnClickListener(l);
        findViewById(R.id.btn_direction_flip).setOnClickListener(l);
    }
}
