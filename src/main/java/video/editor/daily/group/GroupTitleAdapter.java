/*
 * Shows a list of GroupTitle entries as selectable text items, and can turn the last slot into a
 * settings icon that opens BgGroupManagerActivity. Selection lives in each GroupTitle's check
 * flag. A click or setSelectTitle runs textState, which clears every flag, sets one and rebinds
 * the whole list, then passes the position to the ItemOnClick listener. setListener has to be
 * called before any click or setSelectTitle, since both call the listener directly.
 */
package video.editor.daily.group;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.BgGroupManagerActivity;

public class GroupTitleAdapter extends RecyclerView.Adapter <GroupTitleAdapter.ViewHolder>{

    private Context mContext;
    private List<GroupTitle> groupTitles;
    private int magrinLeft = 0;
    private int marginRight = 0;
    private boolean isNeedFooterView = false;
    private ItemOnClick itemOnClick;


    @NonNull
    @Override
    public GroupTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent when a holder is created and is used later by the
        // settings click.
        mContext = parent.getContext();
        magrinLeft = DensityUtil.dip2px(mContext,15);
        marginRight = DensityUtil.dip2px(mContext,5);
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_title_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupTitleAdapter.ViewHolder holder, int position) {
        if (isNeedFooterView){
            // With the footer on, the last list entry is drawn as the settings icon instead of its
            // title. The list therefore needs one extra entry: five entries give four titles and
            // the icon.
            if (position!=groupTitles.size()-1){
                showTitle(position,holder);
            }else {
                // 最后一项作为设置入口
                holder.title_text.setVisibility(View.GONE);
                holder.iv_setting.setVisibility(View.VISIBLE);
                holder.iv_empty.setVisibility(View.GONE);
                holder.iv_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BgGroupManagerActivity.goBgGroupManagerActivity(mContext);
                    }
                });
            }
        }else {
            showTitle(position,holder);
        }
    }

    private void showTitle(int position, ViewHolder holder) {
        GroupTitle groupTitle = groupTitles.get(position);
        holder.title_text.setVisibility(View.VISIBLE);
        holder.iv_setting.setVisibility(View.GONE);
        // An empty or null title hides the text and shows iv_empty in its place. setText still
        // runs, so the text view holds that empty value.
        if (TextUtils.isEmpty(groupTitle.getTitle())){
            holder.title_text.setVisibility(View.GONE);
            holder.iv_empty.setVisibility(View.VISIBLE);
        }else {
            holder.title_text.setVisibility(View.VISIBLE);
            holder.iv_empty.setVisibility(View.GONE);
        }
        holder.title_text.setText(groupTitle.getTitle());
        // The lambda captures position at bind time. This works because textState rebinds every
        // row after a change.
        holder.title_text.setOnClickListener(view -> {
            textState(position);
            itemOnClick.setItemOnClick(position);
        });
        // Both the selected state and the text colour follow isCheck, and both branches set them,
        // so a reused holder never keeps a previous row's look.
        if (groupTitle.isCheck()){
            holder.title_text.setSelected(true);
            holder.title_text.setTextColor(Color. parseColor("#FFFC07CA"));
        }else {
            holder.title_text.setSelected(false);
            holder.title_text.setTextColor(Color. parseColor("#FF3E3E3E"));
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null by the time the adapter is attached.
        return groupTitles.size();
    }

    /**
     * No refresh happens here, so call this before the first bind or follow it with a notify.
     */
    public void setIsNeedFooterView(boolean isNeedFooterView){
        this.isNeedFooterView = isNeedFooterView;
    }

    public GroupTitleAdapter(List<GroupTitle> list){
        this.groupTitles = list;
        sparseBooleanArray = new SparseBooleanArray();
        if (list != null && list.size()>0){
            for (int i = 0; i<list.size();i++){
                sparseBooleanArray.put(i,false);
            }
        }
    }

    public void setListener(ItemOnClick listener){
        itemOnClick = listener;
    }

    public interface ItemOnClick {
        void setItemOnClick(int pos);
    }

    class  ViewHolder extends RecyclerView.ViewHolder {
        TextView title_text;
        ImageView iv_setting;
        ImageView iv_empty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_text = itemView.findViewById(R.id.title_text);
            iv_setting = itemView.findViewById(R.id.iv_setting);
            iv_empty = itemView.findViewById(R.id.iv_empty);
        }
    }
    SparseBooleanArray sparseBooleanArray;

    public void setSelectTitle(int post){
        textState(post);
        itemOnClick.setItemOnClick(post);
    }

    /**
     * position must lie within the list or get throws an IndexOutOfBoundsException.
     * notifyDataSetChanged redraws all rows, not just the two whose state changed.
     */
    public void textState(int position){
        for (int i = 0;i<groupTitles.size();i++){
            groupTitles.get(i).setCheck(false);
        }
        groupTitles.get(position).setCheck(true);
        notifyDataSetChanged();
    }

}
