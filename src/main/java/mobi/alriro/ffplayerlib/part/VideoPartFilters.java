/*
 * Holds a lazily built GPUImageFilterGroup: getVideoFilter creates it on first use, and each
 * buildFilters call replaces it with a new empty group.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * 视频片段自己的滤镜链, 转场时给前一片段单独渲染用
 */
public class VideoPartFilters {
    private GPUImageFilterGroup videoFilter;

    public void buildFilters() {
        videoFilter = new GPUImageFilterGroup();
    }

    public GPUImageFilterGroup getVideoFilter() {
        if (videoFilter == null) {
            buildFilters();
        }
        return videoFilter;
    }
}
