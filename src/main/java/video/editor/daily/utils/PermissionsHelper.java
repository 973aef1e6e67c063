/*
 * Checks the activity's runtime permissions through a fragment with no view. A caller attaches it
 * with attach, sets the permissions with setRequestedPermissions, then calls checkPermissions.
 * When some are missing the system asks the user, and onRequestPermissionsResult reports the
 * outcome to the activity, which becomes the listener when the fragment attaches.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that asks for the activity's runtime permissions and tells the
 * activity, which must implement PermissionsListener, how the request ended.
 */
public class PermissionsHelper extends Fragment {
    private static final String TAG = "PermissionsHelper";
    private static final int REQUEST_CODE = 1;

    public interface PermissionsListener {
        void onPermissionsSatisfied();

        void onPermissionsFailed(String[] failedPermissions);
    }

    private String[] requestedPermissions = new String[0];
    private PermissionsListener listener;

    /**
     * Runtime permissions are asked for from API 23, which is VERSION_CODES.M.
     */
    public static boolean isMorHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Looks the fragment up by tag first, so calling attach again returns the same helper instead
     * of adding a second one. commitNow attaches it at once, so checkPermissions can call
     * requireContext straight after.
     */
    public static PermissionsHelper attach(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsHelper helper = (PermissionsHelper) fm.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new PermissionsHelper();
            fm.beginTransaction().add(helper, TAG).commitNow();
        }
        return helper;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement PermissionsListener, or this cast throws
        // ClassCastException.
        listener = (PermissionsListener) context;
    }

    /**
     * Without this call the empty default leaves nothing to check, and checkPermissions returns
     * true.
     */
    public void setRequestedPermissions(String... permissions) {
        requestedPermissions = permissions;
    }

    /**
     * True when every requested permission is granted; otherwise asks for the missing ones and
     * returns false, and the answer reaches the listener.
     */
    public boolean checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Asks only for the missing permissions, so the answer's permissions and grantResults list
        // just those.
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays mean the request was interrupted: report nothing, HomeActivity.onResume asks again.
        if (requestCode != REQUEST_CODE || permissions.length == 0) {
            return;
        }
        // grantResults is parallel to permissions, and every entry not granted goes into failed.
        // For example, two permissions asked with one denied gives onPermissionsFailed with that
        // one name.
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
            }
        }
        if (failed.isEmpty()) {
            listener.onPermissionsSatisfied();
        } else {
            listener.onPermissionsFailed(failed.toArray(new String[0]));
        }
    }
}
