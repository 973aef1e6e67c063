/*
 * Shakes the detail card when the attached view is tapped while the state is 0; other states
 * ignore the tap.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

class BackGroundOnClickListener implements View.OnClickListener {

    final BackGroundDetailActivity activity;

    BackGroundOnClickListener(BackGroundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.state == 0) {
            activity.animateCardShake();
        }
    }
}
