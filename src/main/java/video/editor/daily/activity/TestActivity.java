/*
 * Activity whose only behaviour is to inflate the activity_test layout on creation through
 * FragmentActivityTemplate.
 */
package video.editor.daily.activity;

import android.os.Bundle;

import mobi.alriro.lib.activity.FragmentActivityTemplate;

import video.editor.daily.R;

public class TestActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
