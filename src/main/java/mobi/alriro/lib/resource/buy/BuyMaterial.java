package mobi.alriro.lib.resource.buy;

import android.content.SharedPreferences;

/**
 * The lock of a paid resource. isLook() is true while it is locked; setLook(false) unlocks it,
 * e.g. after a rewarded ad, and the state is kept under its name across starts.
 */
public class BuyMaterial {
    private final String name;
    private final SharedPreferences preferences;

    BuyMaterial(String name, SharedPreferences preferences) {
        this.name = name;
        this.preferences = preferences;
    }

    public boolean isLook() {
        return preferences.getBoolean(name, true);
    }

    public void setLook(boolean look) {
        preferences.edit().putBoolean(name, look).apply();
    }
}
