/*
 * A GPU image view whose setAdjust hands one value to each filter in its list, each through a new
 * FilterAdjuster, and then requests a single render. It also exposes a public bitmap field, null
 * until a caller sets it, and a setLens method whose body is empty.
 */
package mobi.alriro.instafilter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import mobi.alriro.lib.filter.gpu.GPUImageFilterTools;
import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.lib.resource.WBRes;

public class GPUFilterView extends GPUImageView {
    List<GPUImageFilter> filters=new LinkedList<>();
    GPUImageFilterGroup filterGroup =  new GPUImageFilterGroup(filters);


    public GPUFilterView(Context context) {
        super(context);
    }

    /**
     * The loop runs in list order. An empty list skips straight to the render request.
     */
    public void setAdjust(int adjust) {
        for (int i=0;i<filters.size();i++) {
            GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(filters.get(i));
            adjuster.adjust(adjust);
        }
        this.requestRender();
    }

    public void setLens(WBRes lens){
    }


    public GPUFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap bitmap = null;


}
