/*
 * Binds a grouped RecyclerView of background and effect groups as headers, with the items of each
 * expanded group as children, and handles taps on those children. Only EffectGroupRes groups show
 * children; colour and blur groups use their expand flag just to show a selected marker. A tap
 * either selects the item, starts a single OkGo download whose progress is pushed back through
 * payload rebinds, or first fetches the group's permission from the server. The selection pair
 * (isSelectGroup, isSelectChild), the download pair and isDownLoading are shared by the touch,
 * click, download and save paths. showBgStateClick must set the download positions before
 * startDownLoad, because every download callback and saveResourceInfo read them to find the item.
 */
package video.editor.daily.group;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.materialshop.bean.MaterialBackgroundGroupEntity;
import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.InfoCopier;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.views.AnnulusCustomizeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.bg.SdcardBgManager;
import video.editor.daily.widgets.OnItemClickListener;
import video.editor.daily.widgets.adapters.OnClickResListener;

/**
 * 可折叠的Adapter
 */
public class ExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Group and child of the item being downloaded. They are written in showBgStateClick before
     * the request starts and read by every download callback and by saveResourceInfo.
     * isDownLoading keeps them from changing while a download runs.
     */
    private int downLoadGroupPosition;  //记录下载的包
    private int downLoadChildPosition;  //记录下载的背景

    /**
     * True from the moment showBgStateClick accepts a tap until an error, a missing URL,
     * saveResourceInfo or a direct selection clears it. While it is true, further taps on
     * downloadable items only show a toast.
     */
    private boolean isDownLoading = false;  //标示下载状态
    /**
     * Used only to delay the download-failed toast and state reset by 500 ms.
     */
    private Handler myHandler = new Handler();
    /**
     * Chooses the state saveResourceInfo gives a finished item: 3 when true, 7 when false. It is
     * reset in the click listener and then set from the item's buy name in showBgStateClick.
     */
    private boolean isBuyState = false;
    private List<WBRes> mGroups;
    private int isSelectGroup = -1;  //选中的组，-1为没有选中
    /**
     * -1 means nothing is selected. The touch, click and download paths raise -1 to 0 before using
     * it as the previous child, so notifyChildChanged always receives a non-negative index.
     */
    private int isSelectChild = -1;
    private boolean isSetFirst;

    /**
     * Keeps the caller's list reference and reads it in place, so changes the caller makes to the
     * list appear at the next notify call.
     */
    public ExpandableAdapter(Context context, List<WBRes> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups instead of failing.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The cast has no type check, so this must only be asked about positions that hold an
        // EffectGroupRes.
        return ((EffectGroupRes) mGroups.get(groupPosition)).getEffectManager().getCount();
    }

    /**
     * Colour and blur groups always report collapsed here, even though they have their own expand
     * flag, which only drives their selected marker.
     */
    public boolean isExpand(int groupPosition) {
        if (mGroups.get(groupPosition) instanceof EffectGroupRes) {
            return ((EffectGroupRes) mGroups.get(groupPosition)).isExpand();
        } else {
            return false;
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group draws a header and none draws a footer, so the footer layout id of 0 is
        // never inflated.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_effect_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_effect_item;
    }

    /**
     * Each of the three group kinds builds a rectangle with 6 dp corners, tinted with the group
     * colour, as the label background. For EffectGroupRes the expand flag shows the open arrow;
     * for colour and blur groups it shows the selected marker. A group of any other type leaves
     * the recycled holder as it was.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        if (mGroups.get(groupPosition) instanceof EffectGroupRes) {
            EffectGroupRes group = (EffectGroupRes) mGroups.get(groupPosition);
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(GradientDrawable.RECTANGLE);
            bgShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
            bgShape.setColor(group.getColorIcon());
            holder.get(R.id.ll_txt_bg).setBackground(bgShape);
            holder.setText(R.id.tv_group_name, group.getName());
            holder.setImageBitmap(R.id.img_group_icon, group.getIconBitmap());
            holder.setVisible(R.id.img_group_selected, View.GONE);
            // The mask is hidden only when the group is collapsed; an expanded group leaves the
            // mask as the recycled view had it.
            if (group.isExpand()) {
                holder.setVisible(R.id.img_open_item, View.VISIBLE);
            } else {
                holder.setVisible(R.id.img_open_item, View.GONE);
                holder.setVisible(R.id.img_group_mask, View.GONE);
            }
        }else if(mGroups.get(groupPosition) instanceof BgColorImageRes){
            BgColorImageRes group = (BgColorImageRes) mGroups.get(groupPosition);
            holder.setImageBitmap(R.id.img_group_icon, group.getIconBitmap());
            holder.setText(R.id.tv_group_name, group.getName());
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(GradientDrawable.RECTANGLE);
            bgShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
            bgShape.setColor(group.getColorIcon());
            holder.get(R.id.ll_txt_bg).setBackground(bgShape);
            holder.setVisible(R.id.img_open_item, View.GONE);
            if(group.isExpand()){
                holder.setVisible(R.id.img_group_selected, View.VISIBLE);
            }else{
                holder.setVisible(R.id.img_group_selected, View.GONE);
            }
        }else if(mGroups.get(groupPosition) instanceof BlurBackgroundRes){
            BlurBackgroundRes group = (BlurBackgroundRes) mGroups.get(groupPosition);
            holder.setImageBitmap(R.id.img_group_icon, group.getIconBitmap());
            holder.setText(R.id.tv_group_name, group.getName());
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(GradientDrawable.RECTANGLE);
            bgShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
            bgShape.setColor(group.getColorIcon());
            holder.get(R.id.ll_txt_bg).setBackground(bgShape);
            holder.setVisible(R.id.img_open_item, View.GONE);
            if(group.isExpand()){
                holder.setVisible(R.id.img_group_selected, View.VISIBLE);
            }else{
                holder.setVisible(R.id.img_group_selected, View.GONE);
            }
            holder.setVisible(R.id.img_group_mask, View.GONE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {

        final ImageView imgFilterIcon = (ImageView) holder.get(R.id.iv_down);
        imgFilterIcon.setVisibility(View.GONE);
        final AnnulusCustomizeView progress = (AnnulusCustomizeView) holder.get(R.id.progress_down);
        progress.setVisibility(View.GONE);
         final ImageView iconImageView = (ImageView) holder.get(R.id.img_item_icon);
        holder.setVisible(R.id.effect_selected, View.GONE);
        // Joins the two positions as text with no separator; for example, group 2 child 5 gives
        // "25". The icon view is tagged with it, and the tag is compared before each image is set.
        final String ItemTag ="" + groupPosition + childPosition;
        if (mGroups.get(groupPosition) instanceof EffectGroupRes) {
            final EffectGroupRes group = (EffectGroupRes) mGroups.get(groupPosition);
            final WBRes res = group.getEffectManager().getRes(childPosition);
            iconImageView.setTag(ItemTag);

            if(res instanceof BgColorImageRes){

                // Colour items get a fixed 43 dp width, and all other items get wrap-content in
                // both directions. Both branches must set params, because a holder may have last
                // shown the other kind.
                RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 43), RelativeLayout.LayoutParams.WRAP_CONTENT);
                holder.get(R.id.root_view).setLayoutParams(params);

                BgColorImageRes bgColorImageRes = (BgColorImageRes) res;
                // Only the exact Color.WHITE value shows the bg_white view. Any other colour,
                // including near-white ones, hides it.
                if(bgColorImageRes.getColor() == Color.WHITE){
                    holder.setVisible(R.id.bg_white, View.VISIBLE);
                }else{
                    holder.setVisible(R.id.bg_white, View.GONE);
                }
                holder.get(R.id.effect_selected).setBackgroundResource(R.drawable.shape_frame_buttons_bg_select);

                if(iconImageView.getTag().equals(ItemTag)){
                    // Loading the colour through Glide replaces any image request a recycled view
                    // still holds from a remote icon, so an old icon cannot land on a colour
                    // swatch.
                    ColorDrawable colorDrawable2 = new ColorDrawable(bgColorImageRes.getColor());
                    iconImageView.setBackground(null);
                    Glide.with(mContext)
                            .load(colorDrawable2)
                            .into(iconImageView);
                }

                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setShape(GradientDrawable.RECTANGLE);
                bgShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
                bgShape.setColor(bgColorImageRes.getColor());
                bgShape.setAlpha(255);
                holder.get(R.id.ll_item_icon).setBackground(bgShape);

            }else{

                holder.setVisible(R.id.bg_white, View.GONE);

                RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.get(R.id.root_view).setLayoutParams(params);

                // CACHE icons are fetched from the URL built from the icon file name and the group
                // name. Any other location type uses the bitmap the resource already holds.
                if(res.getIconType().equals(WBRes.LocationType.CACHE)){

                    if((res instanceof BgImageRes)) {
                        int state = ((BgImageRes) res).getState();
                        // States 0 and 6 show the download arrow, swapped for the progress ring
                        // when this item is the one downloading. States 3, 5 and 7 hide both. Any
                        // other value keeps the hidden defaults set at the top of the method.
                        switch (state){
                            case 0:
                            case 6:
                                imgFilterIcon.setVisibility(View.VISIBLE);
                                if(downLoadGroupPosition == groupPosition && downLoadChildPosition == childPosition) {
                                    // The ring is restored from the progress stored on the
                                    // resource, so a view rebound in the middle of a download
                                    // shows the current percent and not zero.
                                    progress.setProgress(res.getProgress());
                                    progress.setVisibility(View.VISIBLE);
                                    imgFilterIcon.setVisibility(View.GONE);
                                }else{
                                    progress.setVisibility(View.GONE);
                                    imgFilterIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                            case 5:
                            case 7:
                                progress.setVisibility(View.GONE);
                                imgFilterIcon.setVisibility(View.GONE);
                                break;
                        }
                    }
                    if(iconImageView.getTag().equals(ItemTag)) {
                        Glide.with(mContext)
                                .load(ResourceUrls.getBackgroundIconUrl(res.getIconFileName(), group.getName()))
                                .into(iconImageView);
                    }

                }else{
                    if(iconImageView.getTag().equals(ItemTag))
                        iconImageView.setImageBitmap(res.getIconBitmap());
                }

                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setShape(GradientDrawable.RECTANGLE);
                bgShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
                bgShape.setColor(res.getColorIcon());
                bgShape.setAlpha(255);

                holder.get(R.id.ll_item_icon).setBackground(bgShape);
                GradientDrawable selectedShape = new GradientDrawable();
                selectedShape.setShape(GradientDrawable.RECTANGLE);
                selectedShape.setCornerRadius(DensityUtil.dip2px(mContext, 6));
                selectedShape.setColor(res.getColorIcon());
                // The selection overlay uses the item colour at alpha 200 out of 255, so it is
                // slightly transparent over the icon.
                selectedShape.setAlpha(200);
                holder.get(R.id.effect_selected).setBackground(selectedShape);

            }

            holder.setText(R.id.tv_item_name,res.getName());
            // A non-null buy name shows the tag view. An empty string still counts, unlike the
            // TextUtils check in showBgStateClick.
            if (res.getBuyName() != null) {
                holder.setVisible(R.id.img_vio_tag, View.VISIBLE);
                if (true) {
                    holder.setImageBitmap(R.id.img_vio_tag, BitmapFactory.decodeResource(mContext.getResources(), 0));
                } else {
                    holder.setImageBitmap(R.id.img_vio_tag, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.img_material_pro));
                }
            } else {
                holder.setVisible(R.id.img_vio_tag, View.GONE);
            }



            // A new listener is made on each bind, so its three flags start fresh for every bound
            // holder. It returns false so the click listener below still gets the events.
            if (touchListener != null) {
                //记录按下时间点，按下时间长则触发长按

                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    private long touhDownTime;
                    private boolean isLongClicking = false;
                    private boolean isFastClick = false;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Down reports itemClick at once and starts timing the long press. There
                        // is no timer, so the long press can only fire on a later event of the
                        // same gesture.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            //按下时间戳
                            touhDownTime = System.currentTimeMillis();
                            isLongClicking = true;

                            if (touchListener != null && res != null) {
                                touchListener.itemClick(res);
                            }

                        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL && isLongClicking) {
                            isLongClicking = false;
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                            if (touchListener != null && res != null) {
                                touchListener.itemUp(res);
                            }
                            //如果是快速点击 提醒选中当前
                            if (isLongClicking && isFastClick) {
                                if (remindListener != null) {
                                    remindListener.onShowRemind(holder.get(R.id.img_item_icon));
                                }
                                isLongClicking = false; //已经处理过了就不在走长按逻辑了
                            }
                            isFastClick = true;

                        }
                        if (touchListener != null && isLongClicking) {
                            // The 200 ms check runs on any event of the gesture. For example, a
                            // move 250 ms after down fires the long click on that move, and the up
                            // that follows finds the flag already cleared.
                            if (System.currentTimeMillis() - touhDownTime > 200) {
                                isLongClicking = false; //已经处理过了就不在走长按逻辑了

                                if (res != null) {
                                    // The new group is stored before the refresh, so the previous
                                    // child index is refreshed under the new group. Only child
                                    // indices are compared, so a long press on the same child
                                    // index in another group triggers no refresh.
                                    if(isSelectChild<0){
                                        isSelectChild=0;
                                    }
                                    int oldChild = isSelectChild;
                                    //某一个点击后，其他的取消选中
                                    isSelectGroup = groupPosition;
                                    isSelectChild = childPosition;

                                    if (oldChild != isSelectChild) {
                                        holder.setVisible(R.id.bg_white, View.GONE);
                                        holder.setVisible(R.id.effect_selected, View.VISIBLE);
                                        notifyChildChanged(isSelectGroup,oldChild);
                                    }
                                    // The listener is told after the selection fields change, so
                                    // it sees this item as selected.
                                    touchListener.effectChildItemLongClick(res, groupPosition, childPosition);
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            if (onBglistener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("MM","groupPosition="+groupPosition+"----childPosition="+childPosition);

                       MaterialBg bg = null;
                        // bg is built only for CACHE items that are BgImageRes and have non-empty
                        // JSON. Every other item skips the server and download logic and is
                        // selected at once.
                        if (res.getIconType().equals(WBRes.LocationType.CACHE)) {
                            if((res instanceof BgImageRes)) {
                                String bgJson = ((BgImageRes) res).getBgJson();
                                if (!TextUtils.isEmpty(bgJson)) {
                                    bg = JsonUtils.fromJson(bgJson, MaterialBg.class);
                                }
                            }
                        }

                        if(bg!=null){
                            // Reset here, then overwritten from the buy name once showBgStateClick
                            // accepts the tap.
                            isBuyState = false;
                            int state = ((BgImageRes) res).getState();
                            Log.e("MM","state= "+state);
                            // Items in state 5 or 6 first reload their group's permission from the
                            // server, only when online. That path ends in showBgStateClick, as the
                            // other states do directly.
                            if(state == 5 || state == 6){
                                refreshMaterialGroupState(bg, holder,groupPosition,childPosition,res);
                            }else{
                                showBgStateClick(bg,holder,groupPosition,childPosition,res);
                            }

                        }else{
                            showBgOnClick(holder,groupPosition,childPosition,res);
                        }

                    }
                });
            }

            // Applied last so the shared selection pair wins over the hides done earlier in the
            // bind.
            if (isSelectGroup == groupPosition && isSelectChild == childPosition) {
                holder.setVisible(R.id.bg_white, View.GONE);
                holder.setVisible(R.id.effect_selected, View.VISIBLE);
            } else {
                holder.setVisible(R.id.effect_selected, View.GONE);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition, List<Object> payloads) {
        WBRes res = ((EffectGroupRes) mGroups.get(groupPosition)).getEffectManager().getRes(childPosition);
        AnnulusCustomizeView customizeView = (AnnulusCustomizeView) holder.get(R.id.progress_down);
        ImageView imageView = (ImageView) holder.get(R.id.iv_down);
        if (payloads.get(0).toString().equals("error")) {
            imageView.setVisibility(View.VISIBLE);
            customizeView.setVisibility(View.GONE);
            holder.setVisible(R.id.bg_white, View.GONE);
            holder.setVisible(R.id.effect_selected, View.VISIBLE);
        } else if (payloads.get(0).toString().equals("success")) {
            imageView.setVisibility(View.GONE);
            customizeView.setVisibility(View.GONE);
            holder.setVisible(R.id.bg_white, View.GONE);
            holder.setVisible(R.id.effect_selected, View.VISIBLE);
        } else {
            customizeView.setVisibility(View.VISIBLE);
            // Reads the progress stored on the resource, not the payload. downloadProgress stores
            // the value before notifying, so the two agree.
            customizeView.setProgress(res.getProgress());
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * The one-argument collapse does a full data refresh without animation, while the one-argument
     * expand animates.
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, true);
    }

    /**
     * Collapses with animation, then redraws the previous and current headers so their arrows and
     * markers update.
     */
    public void collapseGroup(int nowPosition, int lastPosition) {
        collapseGroup(nowPosition, true);
        notifyGroupChanged(lastPosition);
        notifyGroupChanged(nowPosition);
    }

    /**
     * Only EffectGroupRes groups insert children; for colour and blur groups only the header
     * changes, so its selected marker shows. Without animation, the whole adapter is refreshed
     * instead.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        if (mGroups.get(groupPosition) instanceof EffectGroupRes) {
            ((EffectGroupRes) mGroups.get(groupPosition)).setExpand(true);
            if (animate) {
                notifyGroupChanged(groupPosition);
                notifyChildrenInserted(groupPosition);
            } else {
                notifyDataChanged();
            }
        } else if (mGroups.get(groupPosition) instanceof BgColorImageRes) {
            ((BgColorImageRes) mGroups.get(groupPosition)).setExpand(true);
            notifyGroupChanged(groupPosition);
        }else if (mGroups.get(groupPosition) instanceof BlurBackgroundRes) {
            ((BlurBackgroundRes) mGroups.get(groupPosition)).setExpand(true);
            notifyGroupChanged(groupPosition);
        }
    }

    /**
     * The flag is cleared for any of the three kinds. The animated path then reports the group's
     * children as removed, whatever the kind.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        if (mGroups.get(groupPosition) instanceof EffectGroupRes) {
            ((EffectGroupRes) mGroups.get(groupPosition)).setExpand(false);
        } else if (mGroups.get(groupPosition) instanceof BgColorImageRes) {
            ((BgColorImageRes) mGroups.get(groupPosition)).setExpand(false);
        }else  if (mGroups.get(groupPosition) instanceof BlurBackgroundRes) {
            ((BlurBackgroundRes) mGroups.get(groupPosition)).setExpand(false);
        }
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    //处理下载压缩包
    private void downLoadResource(final MaterialBg bg, final String tag) {
        // Reads the resource and group name from the material record; the download target is built
        // from both.
        final Resource resource = bg.getResourceDto(); //获取物料的下载资源包
        final String resourceTag = bg.getGroupName();  //资源的下载标志
        // An empty URL skips the request, shows the not-found toast and frees the download slot.
        String backgroundResPath = ResourceUrls.getOriginalBackgroundUrl(resource.getContentUrl(), resourceTag);
        Log.e("MM","url="+backgroundResPath);
        if (!TextUtils.isEmpty(backgroundResPath)) {
            // Tagging the request with the context groups it under that tag in OkGo.
            GetRequest<File> fileGetRequest = OkGo.get(backgroundResPath);
            fileGetRequest.tag(mContext);
            // The file is written into the group's background cache folder, named after the URL's
            // file name plus ".0".
            fileGetRequest.execute(new FileCallback(CacheManager.getExternalCache().getBgImageDir(mContext, resourceTag).toString(), FileNameUtils.getFileName(backgroundResPath) + ".0") {
                @Override
                public void onSuccess(Response<File> response) {
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    // The toast and the reset run 500 ms later on the handler. Until then
                    // isDownLoading stays true, so taps in that window get the busy toast.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(mContext, R.string.download_failed);
                            isDownLoading = false;
                            notifyChildChanged(downLoadGroupPosition, downLoadChildPosition, "error");
                        }
                    }, 500);
                }

                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // fraction runs from 0 to 1 and is truncated to whole percent; for example,
                    // 0.374 gives 37.
                    int filterProgress = (int) (progress.fraction * 100);
                    ((EffectGroupRes) mGroups.get(downLoadGroupPosition)).getEffectManager().getRes(downLoadChildPosition).setProgress(filterProgress);
                    notifyChildChanged(downLoadGroupPosition, downLoadChildPosition, filterProgress);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(FileUtils3.exists(tag)) {
                        saveResourceInfo();
                    }
                }
            });
        } else {
            ToastUtil.show(mContext, R.string.the_resource_was_not_found);  //没有获取到资源包
            isDownLoading = false;
            notifyChildChanged(downLoadGroupPosition, downLoadChildPosition, "error");
        }
    }

    /**
     * Rebuilds the same URL that downLoadResource uses and returns the local cache path for its
     * file name. Callers pass this path as the tag that the existence checks test.
     */
    private String getBgResourcePath(MaterialBg bg){
        final String resourceTag = bg.getGroupName();  //资源的下载标志

        String url = ResourceUrls.getOriginalBackgroundUrl(bg.getResourceDto().getContentUrl(),bg.getGroupName());
        String tag = FileNameUtils.getFileName(url);
        return CacheManager.getExternalCache().getBgFilePath(mContext, resourceTag,tag.toString()).toString();
    }

    /**
     * 从服务器获取背景所属包组的最新数据，成功后刷新对应包组
     */
    private void getMaterialGroupInfo(final MaterialBg bg, final BaseViewHolder holder,final int groupPosition,final int childPosition, final WBRes res){
        // Asks for the group by id with type "01". Only a reply with code "200" and non-null data
        // goes on; errors end the tap without a toast or any state change.
        GetRequest<String> getRequest = OkGo.get(ApiUrls.MATERIAL_GROUP_INFO);
        getRequest.params("id", bg.getGroupId().longValue(), new boolean[0]);
        getRequest.params("type", "01", new boolean[0]);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MaterialBackgroundGroupEntity entity = JsonUtils.fromJson(response.body(), MaterialBackgroundGroupEntity.class);
                if (entity != null && entity.getCode().equals("200") && entity.getData() != null) {
                    refreshMaterialGroup(bg,entity.getData(),holder,groupPosition,childPosition,res);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 刷新对应包组（点击某个背景）
     */
    private void refreshMaterialGroup(MaterialBg bg, MaterialBgGroup data, BaseViewHolder holder,int groupPosition,int childPosition, WBRes res){

        // Does nothing unless the group is already stored with non-empty JSON. The server
        // permission is copied onto the stored copy of the group.
        MaterialGroup materialGroupById = DaoManager.getInstance().getMaterialGroupDao().load(data.getGroupId());
        if(materialGroupById!=null && !TextUtils.isEmpty(materialGroupById.getJson())){
            MaterialBgGroup bgGroup = JsonUtils.fromJson(materialGroupById.getJson(), MaterialBgGroup.class);
            long current = System.currentTimeMillis();
            bgGroup.setPermission(data.getPermission());
            // Both branches restart startTime at now, and only permission "01" marks the group as
            // bought.
            if(data.getPermission().equals("01")){  //购买
                bgGroup.setStartTime(current);
                bgGroup.setBuy(true);
            }else{
                bgGroup.setStartTime(current);
                bgGroup.setBuy(false);
            }
            // A stored insert time above zero is kept. Otherwise the current time plus 100 ms is
            // used; for example, a stored 0 at current 1000 gives 1100.
            long leg;
            if(materialGroupById.getInsertTime()>0){
                leg = materialGroupById.getInsertTime();
            }else{
                leg = current+100;
            }

            MaterialGroup copy = GroupCopier.copyGroup(bgGroup);
            copy.setInsertTime(leg);
            DaoManager.getInstance().update(copy);
            bgGroup.setInsertTime(leg);

            //更新包成功后更新内存中对应包的状态
            onBglistener.onRefreshBgGroup(bgGroup);

            // Done before showBgStateClick, so every item of the group leaves states 5 and 6, and
            // later taps no longer go to the server.
            updateBgState(groupPosition);

            showBgStateClick(bg,holder,groupPosition,childPosition,res);
        }
    }

    /**
     * 点击某个背景时，刷新下对应包组的本地数据库中状态
     */
    private void refreshMaterialGroupState(final MaterialBg bg, BaseViewHolder holder,int groupPosition,int childPosition,WBRes res){
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            getMaterialGroupInfo(bg, holder, groupPosition, childPosition, res);
        } else {
            ToastUtil.show(mContext, R.string.net_work_error);
        }
    }

    /**
     * Casts the group's manager to SdcardBgManager and each of its items to BgImageRes, then moves
     * every item from state 5 to 3 and from 6 to 0.
     */
    private void updateBgState(int groupPosition){
        SdcardBgManager sdcardEffectManager2 = (SdcardBgManager) ((EffectGroupRes) mGroups.get(groupPosition)).getEffectManager();
        for (int i = 0; i <sdcardEffectManager2.getCount() ; i++) {
            BgImageRes res = (BgImageRes) sdcardEffectManager2.getRes(i);
            if (res.getState() == 5) {
                res.setState(3);
            }else if(res.getState() == 6){
                res.setState(0);
            }
        }
    }

    private void saveResourceInfo() {
        // Finds the item through the download positions, so these must still point at the item
        // whose file was fetched.
        BgImageRes imageRes = (BgImageRes) ((EffectGroupRes) mGroups.get(downLoadGroupPosition)).getEffectManager().getRes(downLoadChildPosition);
        String bgJson = imageRes.getBgJson();
        MaterialBg bg = JsonUtils.fromJson(bgJson, MaterialBg.class);
        // The JSON is rewritten with downState true, so a later tap passes the check in
        // showBgStateClick (if the file still exists) and selects the item without downloading.
        bg.getResourceDto().setDownState(true);
        String bgData = JsonUtils.toJson(bg);
        // The database write runs in the background; the in-memory state below is set without
        // waiting for it.
        insertMaterialBg(bg);
        if(isBuyState){
            imageRes.setState(3);
        }else{
            imageRes.setState(7);
        }
        imageRes.setBgJson(bgData);

        isDownLoading = false;
        // Clearing the flag before the success rebind lets the next tap start a new download.
        notifyChildChanged(downLoadGroupPosition, downLoadChildPosition, "success");

        onBglistener.onClick(imageRes,false);  //背景下载完成直接选中
    }

    //在后台线程中把背景所属包组和资源写入数据库，完成后更新内存中的包组
    public void insertMaterialBg(final MaterialBg materialInfo) {
        // Observable.just evaluates getMaterialGroupById on the calling thread. subscribeOn moves
        // only the subscription, so the map and updateData both run on an io thread, since there
        // is no observeOn.
        Observable.just(BgGroupManager.getInstance(mContext).getMaterialGroupById(materialInfo))
                .subscribeOn(Schedulers.io())
                .map(new Function<MaterialBgGroup, MaterialBgGroup>() {
                    @Override
                    public MaterialBgGroup apply(MaterialBgGroup group) throws Exception {
                        if (group != null) {
                            MaterialGroup materialGroup = DaoManager.getInstance().getMaterialGroupDao().load(group.getGroupId());
                            // On the first save of this group, the buy flag follows permission "01".
                            // Otherwise the stored JSON replaces the group and keeps the stored
                            // insert time.
                            if (materialGroup == null) {
                                // Only permission "01" marks a newly stored group as bought.
                                if (group.getPermission().equals("01")) {
                                    group.setBuy(true);
                                } else {
                                    group.setBuy(false);
                                }
                                MaterialGroup copy = GroupCopier.copyGroup(group);
                                DaoManager.getInstance().insert(copy);
                            } else if (!TextUtils.isEmpty(materialGroup.getJson())) {
                                group = JsonUtils.fromJson(materialGroup.getJson(), MaterialBgGroup.class);
                                group.setInsertTime(materialGroup.getInsertTime());
                            }
                            Resource resource = materialInfo.getResourceDto();
                            resource.setDownState(true);
                            // If the resource row already exists, it is updated with downState
                            // true. Otherwise a material info row and the resource row are both
                            // inserted.
                            Resource savedResource = DaoManager.getInstance().getResourceDao().load(resource.getResourceId());
                            if (savedResource != null) {
                                DaoManager.getInstance().update(resource);
                            } else {
                                MaterialInfo info = InfoCopier.copyInfo(materialInfo);
                                DaoManager.getInstance().insert(info);
                                DaoManager.getInstance().insert(resource);
                            }
                        }
                        return group;
                    }
                })
                .subscribe(new Observer<MaterialBgGroup>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("MMM", "onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(MaterialBgGroup group) {
                        BgGroupManager.getInstance(mContext).updateData(materialInfo, group);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Selects the item directly. The previous group defaults to this group when nothing was
     * selected, and the previous child is raised from -1 to 0.
     */
    private void showBgOnClick(BaseViewHolder holder,int groupPosition,int childPosition,WBRes res){
        if(isSelectChild<0){
            isSelectChild=0;
        }
        int oldChild = isSelectChild;
        int oldGroup = isSelectGroup < 0 ? groupPosition : isSelectGroup;
        //某一个点击后，其他的取消选中
        isSelectGroup = groupPosition;
        isSelectChild = childPosition;
        onBglistener.onClick(res, false);

        holder.setVisible(R.id.effect_selected, View.VISIBLE);
        holder.setVisible(R.id.bg_white, View.GONE);

        //记录当前选中的位置
        CacheDirHolder.versionCode = isSelectGroup;
        CacheDirHolder.sizeCode = isSelectChild;

        //刷新之前选中的项
        notifyChildChanged(oldGroup, oldChild);

        // This must be cleared here because showBgStateClick sets the flag before calling this for
        // an already downloaded item. Otherwise every later tap would get the busy toast.
        isDownLoading = false;
    }

    /**
     * Allows one download at a time. It records the download positions and the selection, decides
     * isBuyState, and then either selects the item or downloads it.
     */
    private void showBgStateClick(MaterialBg bg, BaseViewHolder holder, int groupPosition, int childPosition, WBRes res){

        if (!isDownLoading) {
            final Resource resource = bg.getResourceDto(); //获取物料的下载资源包
            final String tag = getBgResourcePath(bg);
            downLoadGroupPosition = groupPosition;
            downLoadChildPosition = childPosition;

            isDownLoading = true;
            holder.itemView.setTag(bg);
            // The previous child index is refreshed under the new group, as in the long-press
            // path.
            if (isSelectChild >= 0) {  //当点击某一个的过程中点击另一个时，取消前一个的背景
                int oldChild = isSelectChild;
                //之前点击的取消，当前选中
                isSelectChild = downLoadChildPosition;
                isSelectGroup = downLoadGroupPosition;
                notifyChildChanged(isSelectGroup, oldChild);
            }
            isSelectChild = downLoadChildPosition;
            isSelectGroup = downLoadGroupPosition;

            String buyName = res.getBuyName();
            // A non-empty buy name makes isBuyState follow isFreeUse; a null or empty buy name
            // makes it true. For example, a paid item that is not free to use gets false, and
            // after its download it ends in state 7.
            if(!TextUtils.isEmpty(buyName)){
                if (res.isFreeUse()) {
                    isBuyState = true;
                } else {
                    isBuyState = false;
                }
            }else{
                isBuyState = true;
            }

            // Both the stored downState flag and the local file are required. If either is
            // missing, the download path runs.
            if (resource.isDownState() && FileUtils3.exists(tag)) {
                showBgOnClick(holder,groupPosition,childPosition,res);
            } else {
                startDownLoad(bg, holder, resource, tag);
            }
        } else {
            ToastUtil.show(mContext, R.string.download_title);
        }
    }

    private void startDownLoad(final MaterialBg bg, BaseViewHolder holder, final Resource resource, String tag) { //处理下载
        // The ring is shown right away, before any progress arrives.
        final AnnulusCustomizeView annulusCustomizeView = (AnnulusCustomizeView) holder.get(R.id.progress_down);
        holder.get(R.id.iv_down).setVisibility(View.GONE);
        annulusCustomizeView.setVisibility(View.VISIBLE);
        if (resource != null) {
            // A file that exists while downState is false is saved and selected without another
            // request.
            if (FileUtils3.exists(tag)) { //如果已经有那个文件，将数据存储，重新刷新
                saveResourceInfo();
            } else {
                downLoadResource(bg,tag);
            }

        }
    }

    /**
     * The bind checks these listeners, so they must be set before items are bound. The setters do
     * not refresh views that are already bound.
     */
    public void setListener(OnClickResListener listener) {
        this.onBglistener = listener;
    }

    public void setOnItemTouchListener(OnItemClickListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setRemindListener(LongTouchRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    public void setSetFirst(boolean setFirst) {
        isSetFirst = setFirst;
    }

    private LongTouchRemindListener remindListener;
    private OnItemClickListener touchListener;

    private OnClickResListener onBglistener;

    /**
     * 长按提醒监听
     */
    public interface LongTouchRemindListener { //长按监听（松手后提示使用）
        /**
         * Receives the item's icon view when a repeated quick tap is detected.
         */
        void onShowRemind(View view);

        void onClick(WBRes res); //点击监听
    }
}
