/*
 * A filter effect resource that pairs WBRes data with the GPUFilterType it selects.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;

/**
 * 滤镜特效资源
 */
public class FilterRes extends WBRes {
    private GPUFilterType gpuFilterType;

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }
}
