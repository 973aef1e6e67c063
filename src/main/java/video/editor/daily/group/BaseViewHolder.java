/*
 * Item holder for RecyclerView adapters. It looks up child views by id once, keeps them in a
 * SparseArray, and offers setters that return the holder so calls can be chained.
 */
package video.editor.daily.group;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T get(int viewId) {
        // Checks the cache first, then calls findViewById. A null result is also stored, but a
        // stored null reads as missing, so an absent id is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: T is inferred at the call site, so asking for the wrong widget type
        // fails there with a ClassCastException.
        return (T) view;
    }

    public <T extends ViewDataBinding> T getBinding() {
        // DataBindingUtil returns null when the item view was not inflated through data binding.
        return DataBindingUtil.getBinding(itemView);
    }

    public BaseViewHolder setText(int viewId, int testId) {
        TextView tv = get(viewId);
        // The int overload treats testId as a string resource id, so a plain number that is not a
        // resource throws Resources.NotFoundException.
        tv.setText(testId);
        return this;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView tv = get(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView textView = get(viewId);
        textView.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = get(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = get(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = get(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, int visible) {
        View view = get(viewId);
        view.setVisibility(visible);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = get(viewId);
        // false maps to GONE rather than INVISIBLE, so the hidden view gives up its layout space;
        // use the int overload for INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = get(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, int size) {
        TextView tv = get(viewId);
        // TextView treats this size as scaled pixels (sp).
        tv.setTextSize(size);
        return this;
    }
}
