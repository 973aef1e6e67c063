/*
 * Turns the NotchUtils cutout callback into a call to setTitleLocation on the BaseActivity it was
 * built with.
 */
package com.example.materialshop.base;

class TitleLocationNotchListener implements NotchUtils.NotchListener {
    private final BaseActivity activity;

    TitleLocationNotchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotchDetected() {
        activity.setTitleLocation();
    }
}
