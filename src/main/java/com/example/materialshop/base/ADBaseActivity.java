/*
 * Base screen that first runs the common setup of BaseActivity, then creates the shared AdManager
 * on first use, and holds a fixed ad unit id.
 */
package com.example.materialshop.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class ADBaseActivity extends BaseActivity{
    private String adUnitId="ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance();
        Activity activity = this.activity;
        String adUnitId = this.adUnitId;
    }
}
