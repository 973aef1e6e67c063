package toolkit.lib.common.platform;

/**
 * Apps a video can be shared to, with their package names.
 */
public enum SharePlatform {
    INSTAGRAM("com.instagram.android"),
    YOUTUBE("com.google.android.youtube"),
    WHATSAPP("com.whatsapp"),
    MESSENGER("com.facebook.orca"),
    TIKTOK("com.zhiliaoapp.musically");

    private final String packageName;

    SharePlatform(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
