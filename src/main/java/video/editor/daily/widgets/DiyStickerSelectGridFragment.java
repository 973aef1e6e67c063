/*
 * Shows the user's own stickers in a five-column grid and passes item clicks on to a
 * StickerSelectGridFragment listener. initData must supply the DiyStickerAssetsManager before
 * onCreateView, because the adapter is built from it there. Adapter positions are one ahead of
 * manager indexes, so position 0 is not a manager entry. The hint text diy_txt is shown only while
 * the adapter holds one item or fewer. clearBitmapMemory drops the adapter, and after that the add
 * and remove calls do nothing until the view is created again.
 */
package video.editor.daily.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.DiyStickerAssetsManager;
import video.editor.daily.widgets.adapters.DiyStickerSelectAdapter;

public class DiyStickerSelectGridFragment extends Fragment {
   private TextView diy_txt;
    private RecyclerView recyclerView;
    private DiyStickerAssetsManager manager;
    private DiyStickerSelectAdapter adapter;
    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    /**
     * Only asks the manager to add a resource. It does nothing before onCreateView or after
     * clearBitmapMemory, because the adapter is null then.
     */
    public void addDataDiySticker() {
        if(adapter!=null){
                manager.addRes();
        }
    }

    /**
     * Empties the adapter, then detaches it from the RecyclerView and drops its views. With the
     * adapter set to null, the later add and remove calls are skipped.
     */
    public void clearBitmapMemory(){
        if(adapter!=null) {
            adapter.clearAll();
        }
        adapter = null;
        if(recyclerView!=null){
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    /**
     * Stores the manager for the next onCreateView. Calling it after the view exists does not
     * change an adapter that was already built.
     */
    public void initData(DiyStickerAssetsManager manager) {
        this.manager = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diy_sticker_grid_fragment,container,false);
        recyclerView = view.findViewById(R.id.recycler_view);
        diy_txt = view.findViewById(R.id.diy_txt);
        // The application font is set only when SysConfig.isChina is false.
        if(!SysConfig.isChina){
            diy_txt.setTypeface(RightVideoApplication.TextFont);
        }
        GridLayoutManager gray = new GridLayoutManager(getContext(),5);
        recyclerView.setLayoutManager(gray);
        adapter = new DiyStickerSelectAdapter(getContext(),manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new DiyStickerSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(listener!=null) {
                    // Shifts the adapter position down by one to get the manager index, for
                    // example position 3 reads manager.getRes(2).
                    listener.onTemplateIconItemClick(manager.getRes(position-1));
                }
            }
            @Override
            public void onItemAddClick() {
                if(listener!=null) {
                    listener.onItemAddClick();
                }
                // A count above 1 hides the hint, and a count of 1 or 0 shows it. The same check
                // runs after a delete and when the view is first built.
                if(adapter.getItemCount()>1){
                    diy_txt.setVisibility(View.GONE);
                }else {
                    diy_txt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemDelBtnClick(int position) {
                if(listener !=null) {
                    listener.onItemDelBtnClick(position);
                }
                if(adapter.getItemCount()>1){
                    diy_txt.setVisibility(View.GONE);
                }else {
                    diy_txt.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets the hint for the starting data, before any click has happened.
        if(adapter.getItemCount()>1){
            diy_txt.setVisibility(View.GONE);
        }else {
            diy_txt.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Removes the item from the adapter only, and is skipped while the adapter is null.
     */
    public void removeDataDiySticker(int choosePos) {
        if(adapter!=null) {
            adapter.removeData(choosePos);
        }
    }
    /**
     * Can be set before or after the view exists, since every callback checks it for null.
     */
    public void setOnTemplateIconItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener){
         this.listener = listener;
    }
}
