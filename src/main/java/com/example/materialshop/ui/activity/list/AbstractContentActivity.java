/*
 * Base fragment that waits to call loadData until the fragment has a view and is visible, and
 * calls it once per lifetime. It reports visibility changes through onVisibilityChanged. Either
 * onViewCreated or setUserVisibleHint can start the first load, whichever runs second once both
 * conditions hold.
 */
package com.example.materialshop.ui.activity.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class AbstractContentActivity extends Fragment {
    /**
     * Cleared after the first loadData call. reset sets it back to true on destroy.
     */
    private boolean firstLoad = true;
    private boolean visible;
    private boolean useCachedView = true;
    private View rootView;

    protected abstract void loadData();

    private void reset() {
        firstLoad = true;
        visible = false;
        useCachedView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
            // Covers a fragment that is already visible when its view is created, because earlier
            // setUserVisibleHint calls returned before loading.
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    loadData();
                    firstLoad = false;
                }

                onVisibilityChanged(true);
                visible = true;
            }
        }
        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no view yet, the load is left for onViewCreated to start.
        if (rootView == null) {
            return;
        }
        if (firstLoad && isVisibleToUser) {
            loadData();
            firstLoad = false;
        }

        if (isVisibleToUser) {
            visible = true;
            onVisibilityChanged(visible);
        } else {
            // A hide is reported only after a show, so repeated hides report false once, while
            // every show reports true.
            if (visible) {
                visible = false;
                onVisibilityChanged(visible);
            }
        }
    }

    protected void onVisibilityChanged(boolean visible) {
    }
}
