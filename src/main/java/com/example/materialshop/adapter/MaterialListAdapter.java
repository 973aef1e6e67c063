/*
 * Lists material groups as fixed-size cards with a title and a banner image. The material type
 * "01" or "14" picks the base URL put before the banner file name. On click, it also picks whether
 * BackGroundDetailActivity or StickerDetailActivity opens, each given the adapter's type string.
 * Type "14" items also switch between a progress circle and a GIF view by their isStatic flag.
 * Card size is computed once in the constructor and applied by every view holder.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.R;
import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.ui.activity.BackGroundDetailActivity;
import com.example.materialshop.ui.activity.StickerDetailActivity;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.views.CircleView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.ItemViewHolder> {

  private List<SolneNexList> materials;
  private Context context;
  private String type;
  private int itemWidth;
  private int itemHeight;
  private List<SolneNexList> displayList = new ArrayList<>();

  public MaterialListAdapter(List<SolneNexList> materials, String type, Context context) {
    displayList.clear();
    if (null!=materials&&materials.size()>0){
      displayList.addAll(materials);
    }

    this.type = type;
    this.context = context;
    this.materials = materials;
    // Card width is the screen width minus 40 dp and height is half of that width minus 20 dp;
    // e.g. 1080 px at density 3 gives width 960 and height (960 - 60) / 2 = 450.
    int w = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F);
    itemWidth = w;
    itemHeight = (w -DensityUtil.dip2px(context,20.0F)) / 2;

  }

  @Override public int getItemCount() {
    // A null or empty list gives zero items.
    if (materials == null || materials.size() <= 0) {
      return 0;
    }
    return materials.size();
  }

  @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(context).inflate(R.layout.item_material_list, parent, false);
    return new ItemViewHolder(itemView);
  }

  @Override public void onBindViewHolder(ItemViewHolder holder, int position) {

    SolneNexList solneNex = materials.get(position);

    if (TextUtils.equals(solneNex.getMaterialType(),
        "14")) {//特殊逻辑,贴图需要根据静态动态展示loading
      // Only an isStatic value of exactly "1" shows the progress circle; null, empty or any other
      // value shows the GIF view instead.
      if (!TextUtils.isEmpty(solneNex.getIsStatic()) && solneNex.getIsStatic()
          .equals("1")) {
        holder.progressCircle.setVisibility(View.VISIBLE);
        holder.gifImage.setVisibility(View.GONE);
      } else {
        holder.gifImage.setVisibility(View.VISIBLE);
        holder.progressCircle.setVisibility(View.GONE);
      }
    } else {
      holder.progressCircle.setVisibility(View.GONE);
    }

    // For types other than "01" and "14" the prefix stays empty, so the banner value is loaded as
    // given.
    String newUrl = "";

    switch (solneNex.getMaterialType()) {
      case "01":
        newUrl = ApiUrls.backgroundBaseUrl;
        break;
      case "14":
        newUrl = ApiUrls.stickerBaseUrl;
        break;
      default:
        break;
    }
    holder.titleText.setText(solneNex.getName());
    // The banner is stored as the image view's tag so a rebind with the same banner skips a new
    // Glide load; an empty banner loads nothing.
    if (!TextUtils.isEmpty(solneNex.getBanner()) && (holder.iconImage.getTag() == null
        || !holder.iconImage.getTag().equals(solneNex.getBanner()))) {
      holder.iconImage.setTag(solneNex.getBanner());
      Glide.with(context).load(newUrl + solneNex.getBanner()).into(holder.iconImage);
    }
    holder.cardView.setOnClickListener(v -> openDetail(solneNex));
    holder.backgroundLayout.setOnClickListener(v -> openDetail(solneNex));
  }

  /**
   * Types other than "01" and "14" open nothing.
   */
  final void openDetail(SolneNexList shop){
    switch (shop.getMaterialType()) {
      case "01":
        BackGroundDetailActivity.start(context,shop,type);
        break;
      case "14":
        StickerDetailActivity.start(context,shop,type);
        break;
    }
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public ImageView iconImage;
    public CircleView progressCircle;
    public CardView cardView;
    public LinearLayout backgroundLayout;
    public ImageView gifImage;

    public ItemViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.tv_title_name);
      iconImage = itemView.findViewById(R.id.iv_icon);
      progressCircle = itemView.findViewById(R.id.circle_view);
      cardView = itemView.findViewById(R.id.card_view);
      backgroundLayout=itemView.findViewById(R.id.ll_bg);
      gifImage=itemView.findViewById(R.id.img_gif);
      // The holder is an inner class so it can read the adapter's itemWidth and itemHeight; the
      // card's params are replaced with LinearLayout params of that fixed size.
      LinearLayout.LayoutParams CardParams =new LinearLayout.LayoutParams(itemWidth,itemHeight );
      cardView.setLayoutParams(CardParams);
    }
  }
}
