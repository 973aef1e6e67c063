/*
 * Picks the filter for the current play time and keeps a filter group built for it. playTime scans
 * the project's filter parts and builds a new group only when the chosen part object changes, so
 * repeated calls within one part reuse the same filters. getNowFilterPart and getNowFilter report
 * the result of the last playTime call.
 */
package mobi.alriro.ffplayerlib.part;

import android.content.Context;

import java.util.List;

import mobi.alriro.ffplayerlib.core.MultipleFilterPart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * 按播放时间找出当前的滤镜片段, 片段变化时重建滤镜组. 重叠时后加入的片段优先
 */
public class FilterPartHandler {
    private final VideoProject project;
    private final Context context;
    private FilterPart nowFilterPart;
    private GPUImageFilterGroup nowFilter;
    private int canvasHeight;

    public FilterPartHandler(VideoProject project, Context context) {
        this.project = project;
        this.context = context;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void playTime(long time) {
        FilterPart found = null;
        List<FilterPart> parts = project.getFilterParts();
        // Locks the list while scanning, which relies on other writers locking the same list
        // object.
        synchronized (parts) {
            for (FilterPart part : parts) {
                if (part.contains(time)) {
                    // There is no break, so the last matching part in list order wins, which gives
                    // later-added parts priority where they overlap. Example: with parts [0,5000)
                    // then [2000,3000), time 2500 picks the second.
                    found = part;
                }
            }
        }
        // Compares by reference, so a change inside the same part object does not trigger a
        // rebuild. When no part matches, both fields become null.
        if (found != nowFilterPart) {
            nowFilterPart = found;
            nowFilter = found != null ? buildFilter(found) : null;
        }
    }

    private GPUImageFilterGroup buildFilter(FilterPart part) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // A multiple-filter part adds one filter per listed type, in list order, while any other
        // part adds just its single type.
        if (part instanceof MultipleFilterPart) {
            for (GPUFilterType type : ((MultipleFilterPart) part).getFilterTypes()) {
                group.addFilter(GPUFilterFactory.createFilterForType(context, type));
            }
        } else {
            group.addFilter(GPUFilterFactory.createFilterForType(context, part.getFilterType()));
        }
        return group;
    }

    public FilterPart getNowFilterPart() {
        return nowFilterPart;
    }

    public GPUImageFilter getNowFilter() {
        return nowFilter;
    }
}
