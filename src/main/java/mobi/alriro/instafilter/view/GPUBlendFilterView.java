/*
 * A GPU image view that holds a list of filters and a filter group built from that list. setAdjust
 * passes one value to each filter in the list, then asks the view to render again.
 */
package mobi.alriro.instafilter.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import mobi.alriro.lib.filter.gpu.GPUImageFilterTools;
import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;

public class GPUBlendFilterView extends GPUImageView {
    List<GPUImageFilter> filters=new LinkedList<>();
    GPUImageFilterGroup filterGroup =  new GPUImageFilterGroup(filters);


    public GPUBlendFilterView(Context context) {
        super(context);
    }

    /**
     * Each filter gets its own new FilterAdjuster. With an empty list, no filter is touched and
     * only the render request runs.
     */
    public void setAdjust(int adjust) {
        for (int i=0;i<filters.size();i++) {
            GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(filters.get(i));
            adjuster.adjust(adjust);
        }
        // Rendering is requested once, after every filter has its new value.
        this.requestRender();
    }


    public GPUBlendFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
