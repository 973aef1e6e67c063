/*
 * Static factory methods that return either a LegacyAdLoader or an EmptyAdLoader as an AdLoader.
 */
package mobi.alriro.lib.ad;

/**
 * 广告加载工厂.
 */
public class AdLoaderFactory {

    public static AdLoader createLegacyLoader() {
        return new LegacyAdLoader();
    }

    public static AdLoader createEmptyLoader() {
        return new EmptyAdLoader();
    }
}
