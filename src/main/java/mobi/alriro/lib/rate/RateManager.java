/*
 * Counts app uses and decides when to show the rate dialog, storing every flag and the counter as
 * strings in the rate_pics preferences. checkAndShow bumps the counter and, at the threshold,
 * opens a Like dialog unless the user has already declined or liked. The dialog reports back
 * through the setters, submitFeedback and markLater, which record the outcome and close
 * currentDialog.
 */
package mobi.alriro.lib.rate;

import android.app.Activity;
import android.content.Context;

import app.tools.utils.launch.AppHelper;

import mobi.alriro.lib.rate.dialog.RateDialog;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

public class RateManager {
    /**
     * The one dialog that all static methods share; dismissDialog cancels and clears it.
     */
    private static RateDialog currentDialog;
    /**
     * Use count at which prompting starts; it is held in memory only, so setThreshold must run
     * again in each process.
     */
    private static int threshold = 5;

    public static void setThreshold(int usecount){
        threshold = usecount;
    }

    public static void setLiked(Context ctx){
        PreferencesUtil.putString(ctx, "rate_pics", "liked", "true");
    }
    public static boolean isLiked(Context ctx){
        String likevalue = PreferencesUtil.getString(ctx, "rate_pics", "liked");
        // A missing key is written back as false; Boolean.valueOf yields true only for the text
        // true, ignoring case.
        if (likevalue == null) {
            PreferencesUtil.putString(ctx, "rate_pics", "liked", "false");
            likevalue = "false";
        }
        return Boolean.valueOf(likevalue);
    }

    public static void setNotLiked(Context ctx){
        PreferencesUtil.putString(ctx, "rate_pics", "notLiked", "true");
    }
    public static boolean isNotLiked(Context ctx){
        String likevalue = PreferencesUtil.getString(ctx,"rate_pics", "notLiked");
        if (likevalue == null) {
            PreferencesUtil.putString(ctx, "rate_pics", "notLiked", "false");
            likevalue = "false";
        }
        return Boolean.valueOf(likevalue);
    }

    public static void setRated(Context ctx){
        PreferencesUtil.putString(ctx, "rate_pics", "rated", "true");
        // Opens the store page for this app's own package, then closes the dialog.
        AppHelper.openAppPage(ctx, ctx.getPackageName());
        dismissDialog();
    }

    public static boolean isRated(Context ctx){
        String ratevalue = PreferencesUtil.getString(ctx, "rate_pics", "rated");
        if (ratevalue == null) {
            PreferencesUtil.putString(ctx, "rate_pics", "rated", "false");
            ratevalue = "false";
        }
        return Boolean.valueOf(ratevalue);
    }

    static public boolean checkAndShow(final Context ctx,final RateCallback cb) {
        String usecount = PreferencesUtil.getString(ctx, "rate_pics", "keyusecount");
        if (usecount == null) {
            usecount = "0";
        }
        int usecountInt = 0;
        try {
            // An unparsable stored value leaves the count at 0, so it restarts at 1; a stored 4
            // becomes 5, which meets the default threshold of 5.
            usecountInt = Integer.valueOf(usecount);
        }catch(Exception e){

        }
        usecountInt++;
        PreferencesUtil.putString(ctx, "rate_pics", "keyusecount", String.valueOf(usecountInt));

        if (usecountInt >= threshold) {
            // Users who did not like the app are not asked again
            if(isNotLiked(ctx)){
                currentDialog = null;
                return false;
            }

            // Only users who have not liked get a new Like dialog; liked users get none and false
            // is returned.
            if(!isLiked(ctx)){
                currentDialog = new RateDialog(ctx, RateDialog.RateAction.Like, cb);
            }else if(isRated(ctx)){
                currentDialog = null;
            }else{
                currentDialog = null;
            }
            if(currentDialog!=null){
                Activity act=(Activity) ctx;
                if(act!=null) {
                    currentDialog.show();
                }
                return true;
            }
        }

        return false;
    }

    public static void showRateDialog(Context ctx, RateDialog.RateAction action, FeedbackListener cb){
        currentDialog = new RateDialog(ctx, action, cb);
        currentDialog.show();
    }
    public static void dismissDialog(){
        if(currentDialog!=null){
            currentDialog.cancel();
        }
        currentDialog = null;
    }

    public static void submitFeedback(Context ctx,RateCallback cb,String content){
        PreferencesUtil.putString(ctx, "rate_pics", "feedbacked", "true");
        // cb must be a FeedbackListener, or this cast throws.
        FeedbackListener listener = (FeedbackListener)cb;
        listener.startFeedback(content);
        dismissDialog();
    }

    public static void markLater(Context ctx){
        PreferencesUtil.putString(ctx, "rate_pics", "latered", "true");
        dismissDialog();
    }
}
