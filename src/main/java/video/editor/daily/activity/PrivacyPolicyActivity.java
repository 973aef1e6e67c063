/*
 * Shows one of two texts on a single screen. The static starters put a flag in the intent, and
 * onCreate reads it to pick both the title and the body strings.
 */
package video.editor.daily.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;

import video.editor.daily.R;

/**
 * Shows the privacy policy or the user policy, as the starter chose.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    private static final String SHOW_USER_POLICY_KEY = "show_user_policy_key";

    /**
     * No flag is sent, which onCreate reads as false, so the privacy policy is shown.
     */
    public static void goPrivacyPolicyActivityShowPrivacyPolicy(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    public static void goPrivacyPolicyActivityShowUserPolicy(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra(SHOW_USER_POLICY_KEY, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setStatusBar(activity);
        // Only an explicit true selects the user policy. The title and the text below follow the
        // same flag, so the two always match.
        boolean userPolicy = getIntent().getBooleanExtra(SHOW_USER_POLICY_KEY, false);
        TextView title = findViewById(R.id.privacy_policy_title);
        TextView text = findViewById(R.id.privacy_policy_text);
        title.setText(userPolicy ? R.string.user_policy : R.string.privacy_policy);
        text.setText(userPolicy ? R.string.user_policy_text : R.string.privacy_policy_text);
        findViewById(R.id.privacy_policy_back).setOnClickListener(v -> finish());
    }
}
