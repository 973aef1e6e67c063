package com.example.materialshop.guard;

/**
 * 插屏广告的加载任务。本工程没有广告服务，广告从不加载，所以 TapGuard 只有在同一 id 的点击数
 * 达到门限时才回调。
 */
class TapGuardTask {

    TapGuardTask(TapGuard guard) {
    }
}
