/*
 * Shares one saved video file with one chosen app. If the app's package is not installed, its
 * store page opens and nothing is sent. Otherwise the file is wrapped in a content Uri and sent
 * with an ACTION_SEND intent aimed at that package.
 */
package toolkit.lib.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.tools.utils.launch.AppHelper;
import toolkit.lib.common.platform.SharePlatform;

/**
 * Sends a saved video to one app. When the app is missing, its store page opens instead.
 */
public class ShareHelper {

    public static void shareToApp(Activity activity, SharePlatform platform, String title, String text, String videoPath) {
        if (!AppHelper.isAppInstalled(activity, platform.getPackageName())) {
            AppHelper.openAppPage(activity, platform.getPackageName());
            return;
        }
        // FileProvider needs a provider declared with exactly this authority, and its paths must
        // cover videoPath, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Without this grant the receiving app could not open the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
