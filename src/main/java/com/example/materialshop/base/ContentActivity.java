package com.example.materialshop.base;

import android.os.Bundle;

import com.example.materialshop.ui.activity.list.AbstractContentActivity;

public class ContentActivity extends AbstractContentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        loadContent();
    }

    public void loadContent() {
        throw null;
    }
}
