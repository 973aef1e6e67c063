/*
 * RecyclerView adapter for a row of text labels. Only the label at the selected index gets the
 * highlighted background and white text. LabelClickListener changes that index, redraws the list
 * and reports the chosen position and text to the listener set through setListener.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder>{

    private Context context;
    List<String> labels;
    /**
     * Index of the highlighted label. It starts at 0, so the first label is highlighted at first.
     * While it is -1, LabelClickListener ignores taps.
     */
    int selected = 0;

    public LabelAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public LabelViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_label, parent, false);
        return new LabelViewHolder(view);
    }


    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        holder.labelText.setText(labels.get(position));

        // This compares against the holder's adapter position, not the position argument; the two
        // match during a normal bind. Both style branches are set because recycled views may carry
        // the other look.
        if (selected == holder.getAdapterPosition()) {
            holder.labelText.setBackgroundResource(R.drawable.shape_material_label_sel_bg);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.labelText.setBackgroundResource(R.drawable.shape_material_label_def_bg);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.label_text_def_color));
        }

        // The position is fixed into the listener at bind time. Every selection change rebinds all
        // rows, so the positions stay current.
        holder.labelText.setOnClickListener(new LabelClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows, so onBindViewHolder never reads from a null list.
        return labels != null && labels.size() > 0 ? labels.size() : 0;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_label_name);
        }
    }

    public interface OnLabelSelectListener {
        void onLabelSelected( int position,  String value);
    }

    /**
     * This must be set before the first tap on an unselected label, because LabelClickListener
     * calls it without a null check.
     */
    OnLabelSelectListener listener;

    public void setListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }

}
