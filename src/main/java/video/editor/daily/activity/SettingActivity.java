/*
 * Settings screen that wires taps to feedback, rating, save-folder selection, a social profile
 * link and policy pages, and shows the app version and current save folder. onCreate inflates the
 * layout, then initView looks up the views before initListener attaches handlers to them, so that
 * order must hold. Folder selection goes through FolderChooser under request code 210.
 * onActivityResult then stores the returned path and root path in PlayerConfig and preferences and
 * updates the label.
 */
package video.editor.daily.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.fentalix.filebrowser.FolderChooser;
import com.fentalix.filebrowser.config.FileBrowserConfig;

import app.tools.utils.launch.AppHelper;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.rate.FeedbackListener;
import mobi.alriro.lib.rate.RateManager;
import mobi.alriro.lib.rate.dialog.RateDialog;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class SettingActivity extends BaseActivity {
    private ImageView setting_back;
    private LinearLayout feedback_linear;
    private LinearLayout btn_rate_ll;
    private LinearLayout setting_change_path_ll;
    private LinearLayout btn_instagram_ll;
    private LinearLayout btn_privacy_policy;
    private LinearLayout btn_user_policy;
    private RelativeLayout save_path_change;
    private TextView setting_change_path_tv;

    /**
     * Joins PlayerConfig.appName and the package versionName with no separator, so appName
     * "Editor" and versionName "1.2" give "Editor1.2"; if the package lookup fails, the result is
     * "".
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = PlayerConfig.appName + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private void initListener() {
        setting_back.setOnClickListener(view -> SettingActivity.this.onBackPressed());
        // The rate dialog in Suggest mode hands the typed text to startFeedback, which forwards it
        // to the email chooser built by toMailFeedback.
        feedback_linear.setOnClickListener(view -> RateManager.showRateDialog(SettingActivity.this, RateDialog.RateAction.Suggest,
                new FeedbackListener() {
                    @Override
                    public void startFeedback(String text) {

                        toMailFeedback(SettingActivity.this,text);
                    }
                }));


        btn_rate_ll.setOnClickListener(view->{
            // Only records the rated state through RateManager; nothing is launched here.
            RateManager.setRated(this);
        });
        // Both path rows start the same chooser under request code 210, the value onActivityResult
        // matches.
        setting_change_path_ll.setOnClickListener(v->{
            Intent intent = new Intent(this, FolderChooser.class);
            startActivityForResult(intent, 210);
        });

        save_path_change.setOnClickListener(v->{
            Intent intent = new Intent(this, FolderChooser.class);
            // textFont is a static setting, so once this row sets it, later launches from the
            // other row also use that font.
            FileBrowserConfig.textFont = RightVideoApplication.TextFont;
            startActivityForResult(intent, 210);
        });
        btn_instagram_ll.setOnClickListener(view -> {
            // Tries the app-specific deep link first. If that launch throws, or the named package
            // is not installed, the same URL opens through a plain VIEW intent for any app that
            // can handle it.
            if (AppHelper.isAppInstalled(this, "com.instagram.android")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("http://instagram.com/_u/sample_account"));
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            uri));
                }
            } else {
                Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        uri));
            }
        });
        btn_privacy_policy.setOnClickListener(view -> PrivacyPolicyActivity.goPrivacyPolicyActivityShowPrivacyPolicy(this));
        btn_user_policy.setOnClickListener(view -> PrivacyPolicyActivity.goPrivacyPolicyActivityShowUserPolicy(this));
    }

    /**
     * Builds an ACTION_SEND message with one fixed recipient, no CC, a subject built from the app
     * name and the user's text as body. The message/rfc822 type steers the chooser toward mail
     * clients, and any Throwable is logged and swallowed.
     */
    final void toMailFeedback(Activity activity, String text) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            String[] tos = {"feedback@mail.example"};
            String[] ccs = {};

            intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
            intent.putExtra(android.content.Intent.EXTRA_CC, ccs);

            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + PlayerConfig.appName);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("message/rfc822");

            activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    @Override
    protected void initView() {
        setting_back = findViewById(R.id.setting_back);
        feedback_linear = findViewById(R.id.feedback_linear);
        btn_rate_ll = findViewById(R.id.btn_rate_ll);
        setting_change_path_ll = findViewById(R.id.setting_change_path_ll);
        btn_instagram_ll = findViewById(R.id.btn_instagram_ll);
        btn_privacy_policy = findViewById(R.id.btn_privacy_policy);
        btn_user_policy = findViewById(R.id.btn_user_policy);
        save_path_change = findViewById(R.id.save_path_change);
        setting_change_path_tv = findViewById(R.id.setting_change_path_tv);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; data is dereferenced without a
        // null check once both conditions hold.
        if(resultCode == Activity.RESULT_OK && requestCode == 210) {
            String path = data.getStringExtra("data");
            String rootPath = data.getStringExtra("rootPath");
            // A null or empty path leaves the previous setting unchanged, while rootPath is stored
            // as given, even if null.
            if(path != null && !"".equals(path)) {
                PlayerConfig.savePath = path;
                PlayerConfig.saveRootPath = rootPath;
                // Written to preferences as well as to PlayerConfig, which holds the value only in
                // memory.
                PreferencesUtil.putString(this, "select_folder_save_prefs_name", "select_folder_save_key", path);
                PreferencesUtil.putString(this, "select_folder_save_root_path", "select_folder_save_root_path_key", rootPath);
                setting_change_path_tv.setText(path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setStatusBar(activity);
        // initView must come before initListener, which dereferences the fields initView sets.
        initView();
        initListener();
        TextView textView = findViewById(R.id.txt_version);
        String version = getVersion();
        textView.setText(version);
        // With no saved path, the label shows the external storage root plus "/" plus appName, for
        // example "/storage/emulated/0/Editor"; PlayerConfig.savePath itself is not changed here.
        String folder = PlayerConfig.savePath;
        if (folder == null || folder.equals("")) {
            folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + PlayerConfig.appName;
        }
        setting_change_path_tv.setText(folder);
    }

}
