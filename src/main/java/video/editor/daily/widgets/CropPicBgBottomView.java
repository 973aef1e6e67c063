/*
 * Shows the background choices as a horizontal list backed by BgAdapter and passes the resource
 * the user taps to a single OnItemClickListener. release, setselectBg and update delegate to this
 * view's adapter. resetPos is static and delegates to BgAdapter without needing an instance.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.bean.MaterialBgGroup;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.BgAdapter;
import video.editor.daily.widgets.adapters.OnClickResListener;

public class CropPicBgBottomView extends FrameLayout{
    private RecyclerView bgRecyclerView;
    private BgAdapter bgAdapter;


    private OnItemClickListener listener;

    public CropPicBgBottomView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_crop_pic_bottom_bg, this, true);

        bgRecyclerView = findViewById(R.id.bg_recyclerview);
        bgAdapter = new BgAdapter(getContext());
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bgRecyclerView.setAdapter(bgAdapter);
        bgRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        bgAdapter.setBgListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes res, boolean fromUser) {
                if(listener!=null){
                    listener.itemClick(res);
                }
            }

            @Override
            public void onRefreshBgGroup(MaterialBgGroup materialBgGroup) {

            }
        });
    }

    public static void resetPos(){
        BgAdapter.resetPos();
    }
    /**
     * CanvasView calls this whenever it closes or replaces this picker.
     */
    public void release(){
        bgAdapter.release();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Passes the index straight to the adapter, with no range check here.
     */
    public void setselectBg(int pos){
        bgAdapter.setseletPos(pos);
    }

    public void update() {
        if(bgAdapter!=null){
            bgAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener{
        void itemClick(WBRes res);
    }

}
