package mobi.alriro.lib.ad;

/**
 * 广告加载者。
 */
public abstract class AdLoader {
}
