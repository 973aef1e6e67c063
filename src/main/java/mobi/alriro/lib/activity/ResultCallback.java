package mobi.alriro.lib.activity;

/**
 * 界面Fragment结果回调
 */
public interface ResultCallback {
    /**
     * @param targetId 目标ID
     * @param key      关键字
     * @param data     通信数据
     */
    void onResult(String targetId, String key, String data);
}
