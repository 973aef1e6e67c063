package mobi.alriro.lib.ad;

/**
 * Callback of a shown app-open ad. No app-open ad is ever loaded (isAdAvailable is false), so it
 * is never called back.
 */
class ShowAdTask {
    private final AppOpenManager manager;

    ShowAdTask(AppOpenManager manager) {
        this.manager = manager;
    }
}
