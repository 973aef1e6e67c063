/*
 * Keeps one shared instance that gates paid actions, such as buying material or removing the
 * watermark, on network availability. CreateAD builds that instance, and getInstance rebinds its
 * activity and listener on every call before returning it, so CreateAD must run first. When
 * NetworkUtils reports no network, both entry points open a connect-Wi-Fi dialog and return false.
 * Otherwise they call the listener, then loadAdmobInterstitialAd, and return true. The
 * connect-Wi-Fi dialog lives in a field that is cleared when the dialog is dismissed or when the
 * user leaves for the Wi-Fi settings screen.
 */
package video.editor.daily.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import com.example.materialshop.utils.net.NetworkUtils;

import video.editor.daily.R;
import video.editor.daily.view.ConnectWifiDialog;
import video.editor.daily.view.WatchAdDialog;

public class RewardedHandler {
    /**
     * Callbacks supplied through getInstance: the entry points below call buy() after a purchase
     * check passes and cancelWatermark() after a watermark-removal check passes.
     */
    public interface RewardedHandlerListener{
        void buy();
        void buy(BuyMaterial buyMaterial);
        void cancelWatermark();
        void cancelBuy(BuyMaterial buyMaterial);
    }

    /**
     * Holds the dialog only while it is showing; the dismiss listener and the Wi-Fi settings path
     * both reset it to null.
     */
    private ConnectWifiDialog connectWifiDialog;

    /**
     * Each call builds a new dialog, replacing any earlier reference, with an image loaded from
     * the app resources at the given asset path.
     */
    public void showConnWifiDialog() {
        connectWifiDialog = new ConnectWifiDialog(activity,R.style.dialog
                ,BitmapUtil.loadBitmap(activity.getResources(),
                "ad/img_no_internet.png"));
        connectWifiDialog.show();
        connectWifiDialog.setConnWifiListener(new ConnectWifiDialog.ConnWifiInterface() {
            @Override
            public void onClickConnWifi() {
                // Detaching the dismiss listener first means the field is cleared by the explicit
                // assignment below rather than by that callback.
                connectWifiDialog.setOnDismissListener(null);
                connectWifiDialog.dismiss();
                connectWifiDialog = null;
                activity.startActivity(new Intent().setAction(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void onClickCancel() {
                // The field may already be null if the dialog was closed by another path, hence
                // the check.
                if(connectWifiDialog != null){
                    connectWifiDialog.dismiss();
                }
            }
        });

        // Registered after show(); it nulls the field whenever the dialog is dismissed through a
        // path that keeps this listener attached.
        connectWifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                connectWifiDialog = null;
            }
        });
    }

    private RewardedHandlerListener listener;
    private Activity activity;
    private WatchAdDialog watchAdDialog;

    public void loadRewardedAD() {
        NetworkUtils.isNetworkAvailable(activity);
    }

    public void onResume() {
       loadRewardedAD();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }


    /**
     * Both activity and listener are dereferenced without checks, so getInstance must have bound
     * them first. For example, when offline the connect dialog appears, listener.buy() is not
     * called and false is returned.
     */
    public boolean showUesRewardedDialog(boolean isVideo) {
        // the ad dialog path is switched off
        if (false) {
            new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (false) {
                        if(watchAdDialog != null){
                            watchAdDialog.dismiss();
                            watchAdDialog = null;
                        }
                        listener.buy();
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            showConnWifiDialog();
                            return;
                        }
                        listener.buy();
                        loadAdmobInterstitialAd(isVideo);
                    }
                }
            };
            listener.buy();
        } else {
            // When offline the listener is skipped, so the caller can use the false result to keep
            // the action blocked.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showConnWifiDialog();
                return false;
            }
            // The listener runs before the ad load call, so the purchase takes effect whatever
            // that call does.
            listener.buy();
            loadAdmobInterstitialAd(isVideo);
        }
        return true;
    }

    public void loadAdmobInterstitialAd(boolean isVideo) {

    }

    /**
     * Same flow as showUesRewardedDialog for watermark removal: offline shows the connect dialog
     * and returns false; online calls cancelWatermark(), then the ad load, and returns true.
     */
    public boolean showCancelWatermarkRewardedAd(boolean isVideo) {
        // the ad dialog path is switched off
        if (false) {
            new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    if (false) {
                        if(watchAdDialog != null){
                            watchAdDialog.dismiss();
                            watchAdDialog = null;
                        }
                        listener.cancelWatermark();
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            showConnWifiDialog();
                            return;
                        }
                        listener.cancelWatermark();
                        loadAdmobInterstitialAd(isVideo);
                    }
                }
            };
            listener.cancelWatermark();
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showConnWifiDialog();
                return false;
            }
            listener.cancelWatermark();
            loadAdmobInterstitialAd(isVideo);
        }
        return true;
    }

    /**
     * Returns true when a watch-ad dialog is currently held, that is, when the field is non-null.
     */
    public boolean isWatchAdDialogNULL(){
        return watchAdDialog != null;
    }

    /**
     * Dereferences watchAdDialog without a check, so call this only after isWatchAdDialogNULL()
     * returns true.
     */
    public void delWacthAdDialog(){
        watchAdDialog.dismiss();
        watchAdDialog = null;
    }

    private String rewardedVideoID;
    private String facebookInterstitialAdID;
    private String admobInterstitialAdID;
    /**
     * The single shared instance; it stays null until CreateAD runs.
     */
    private static RewardedHandler rewardedHandler;

    /**
     * Each call replaces the shared instance, dropping earlier activity and listener bindings
     * until getInstance binds new ones.
     */
    public static void CreateAD(Activity act,String rewardedVideoID,String facebookInterstitialAdID,String admobInterstitialAdID){
       rewardedHandler= new RewardedHandler(act,rewardedVideoID,facebookInterstitialAdID,admobInterstitialAdID);
    }

    /**
     * Rebinding on every call ties dialogs and callbacks to the current screen; if CreateAD has
     * not run, this returns null and binds nothing.
     */
    public static RewardedHandler getInstance(Activity act, RewardedHandlerListener listener){
        if(rewardedHandler != null){
            rewardedHandler.activity = act;
            rewardedHandler.listener = listener;
        }
        return rewardedHandler;
    }

    /**
     * Private, so instances come only from CreateAD; the listener stays null until getInstance
     * supplies one.
     */
    private RewardedHandler(Activity activity,String rewardedVideoID,String facebookInterstitialAdID,String admobInterstitialAdID) {
        this.activity = activity;
        this.rewardedVideoID = rewardedVideoID;
        this.facebookInterstitialAdID = facebookInterstitialAdID;
        this.admobInterstitialAdID = admobInterstitialAdID;

    }
    private String watermarkVideoID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public void showUesRewardedDialog(final WBRes wbResModel) {
    }
}
