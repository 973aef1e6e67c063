/*
 * Feeds a RecyclerView of font samples. Row 0 is an add-more entry. Every later row shows either
 * the app name or a cached font's own name, drawn in the typeface at that index of the list from
 * InstaTextView. Font labels come from FontManager by the same index, so both sources must stay in
 * the same order. Tapping a font row reports its index to the registered listener and moves the
 * selection mask. Tapping the add entry opens SolneNexHomeActivity and stores baseTextFontView in
 * MyProxyController's pages map.
 */
package video.editor.daily.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.ui.activity.SolneNexHomeActivity;

import java.util.List;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.rate.AppNames2;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.proxy.MyProxyController;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.Holder> {


    public final static int TYPE_ADD=0;
    public final static int TYPE_FONT=1;
    public final static int TYPE_SETTING=2;

    /**
     * Typefaces shown by the adapter. Its size is the row count, including row 0, which is bound
     * as the add entry rather than as a font.
     */
    private List<Typeface> tfList;

    private Context mContext;
    /**
     * Adapter position whose mask is visible. It starts at 0, the add row, which never shows a
     * mask in onBindViewHolder, so no font row is masked until setSelection or a tap.
     */
    private int selectionItem =0;
    /**
     * -1 means keep the layout's text size. Any other value is applied only when a Holder is
     * constructed, so it must be set before rows are created.
     */
    private float textSize=-1;
    private String appName;
    private int textPadding=-1;
    private OnItemPositionListener onItemPositionListener;
    private BaseTextFontView baseTextFontView;

    public TextFontAdapter(Context context, BaseTextFontView baseTextFontView) {
        this.mContext = context;
        tfList = InstaTextView.getTfList();
        appName= AppNames2.getAppName(context.getPackageName());
        this.baseTextFontView=baseTextFontView;
    }

    @Override
    public int getItemCount() {
        return tfList.size();
    }

    public int getSelectionItem() {
        return selectionItem;
    }

    public void refreshData(){
        // Empties the current list before swapping in the list InstaTextView returns now, then
        // rebinds every row.
        tfList.clear();
        tfList=InstaTextView.getTfList();
        notifyDataSetChanged();
    }


    public void setOnItemPositionListener(OnItemPositionListener onItemPositionListener) {
        this.onItemPositionListener = onItemPositionListener;
    }

    /**
     * Rebinding both the old and the new position hides the mask on the previous row and shows it
     * on the new one, without redrawing the whole list.
     */
    public void setSelection(int position){
        int lastPos= selectionItem;
        selectionItem=position;
        notifyItemChanged(lastPos);
        notifyItemChanged(selectionItem);
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The size check keeps position inside tfList. Only TYPE_FONT rows get a label, typeface,
        // tag and mask here.
        if (tfList.size() > position) {
            if(holder.getItemViewType()==TYPE_FONT){
                FontRes fontRes= FontManager.getInstance().getRes(position);
                // Only a font from the CACHE location with a non-empty name shows that name.
                // Others fall back to the app name, still drawn in their own typeface as a sample.
                if(fontRes.getLocationType()==WBRes.LocationType.CACHE&&!TextUtils.isEmpty(fontRes.getName())){
                    holder.textView1.setText(fontRes.getName());
                }else {
                    holder.textView1.setText(appName);
                }
                holder.textView1.setTypeface(tfList.get(position));
                // The click handler below reads the position back from this tag, which is
                // rewritten on each bind.
                holder.textView1.setTag(position);
                if(selectionItem ==position){
                    holder.mask.setVisibility(View.VISIBLE);
                }else {
                    holder.mask.setVisibility(View.GONE);
                }
            }
        }
        // The add entry starts the home activity with 2 and stores baseTextFontView under a fixed
        // key in the shared pages map.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolneNexHomeActivity.start(mContext, 2);
                MyProxyController.getInstance().pages.put("TextFontAdapter/BaseTextFontView",baseTextFontView);
            }
        });
        holder.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before setSelection runs, so getSelectionItem still
                // returns the previous position inside the callback.
                int position= (Integer) v.getTag();
                if(onItemPositionListener !=null){
                    onItemPositionListener.onClickItem(position);
                }
                setSelection(position);
            }
        });
        // spacing for a three-column grid: outer edges get the full gap, inner edges half of it
        int p=DensityUtil.dip2px(mContext,3);
        int hp=p/2;
        // Every row is a fixed 55 dp tall and fills its column's width.
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,55));
        // Index 1 is the left column, 2 the middle and 0 the right. Position 4 gives (4+1)%3 = 2,
        // so all margins are half the gap; position 5 gives 0, so the right margin gets the full
        // gap. At a density of 2, p is 6 px and hp is 3 px.
        int index=(position+1)%3;
        if(index==0){
            layoutParams.setMargins(hp,position==0?p:hp,p,hp);
        }else if(index==1){
            layoutParams.setMargins(p,hp,hp,hp);
        }else {
            layoutParams.setMargins(hp,hp,hp,hp);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup arg0, int type) {
        LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.item_font_list, arg0, false);
        return new Holder(v,type);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the add entry. TYPE_SETTING is never returned here.
        if(position==0){
            return TYPE_ADD;
        }else {
            return TYPE_FONT;
        }
    }


    public class Holder extends RecyclerView.ViewHolder {
        public   TextView textView1;
        public  TextView tv_add;
        public  ImageButton btn_setting;
        public   View mask;

        public Holder(View itemView,int type) {
            super(itemView);
            textView1 = (TextView)itemView.findViewById(R.id.text_view);
            tv_add=itemView.findViewById(R.id.tv_add);
            btn_setting=itemView.findViewById(R.id.btn_setting);
            mask = itemView.findViewById(R.id.mask_view);


            // Applied once at creation, so later setTextSize calls reach only holders created
            // afterwards.
            if(textSize!=-1){
                textView1.setTextSize(textSize);
            }

            tv_add.setText(mContext.getResources().getText(R.string.add_more));

            // Only the view for this type is switched to VISIBLE. The others keep the visibility
            // the layout gives them.
            switch (type){
                case TYPE_ADD:
                    tv_add.setVisibility(View.VISIBLE);
                    break;
                case TYPE_FONT:
                    textView1.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    break;
                case TYPE_SETTING:
                    btn_setting.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }



    /**
     * Receives the adapter position of a tapped font row.
     */
    public interface OnItemPositionListener {
        public void onClickItem(int position);
    }



}
