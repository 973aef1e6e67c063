/*
 * Shows one group's stickers in four columns and drives each sticker's download and selection. A
 * cell looks downloaded when its resource has downState set and its file exists, downloading when
 * its state is 1, and otherwise shows a download icon. Clicks go through StickerClickListener,
 * which may refresh the group, ask for an ad, select a stored sticker or start an OkGo download.
 * Results return through DownloadCallback and the delayed MarkSuccessRunnable or
 * DownloadFailRunnable, which rebind the cell with a "success" or "error" payload.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;
import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.ui.activity.list.MaterialBitmapFragment;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.imageloader.ImageRequest;
import com.example.materialshop.utils.imageloader.RequestFactory;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.views.AnnulusCustomizeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import image.loader.core.util.ImageLoadCanceller;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.view.image.BorderImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>
{

	/**
	 * Every holder created here, kept so clearAll can cancel the image load on each icon view.
	 */
	private List<StickerAdapter.StickerViewHolder> items = new ArrayList<>();
	List<MaterialBitmap> materials;
	Context context;
	int itemSize;
	private MaterialBitmapFragment activity;
	StickerHandler handler;
	private final String refreshPayload = "refreshResource";//刷新资源标准
	/**
	 * Static, so one listener is shared by every StickerAdapter instance and the last setListener
	 * call wins.
	 */
	static OnStickerActionListener listener = null;
	MaterialBitmapGroup group;
	private int defaultBackground;
	private final int flagOne=1;
	private final int defaultValue=0;
	private String groupName;
	/**
	 * When true, a click first re-requests the group from the server instead of selecting or
	 * downloading.
	 */
	boolean isRefreshing=false;//检查时间可用性
	/**
	 * Set when a download or insert starts and cleared by MarkSuccessRunnable or
	 * DownloadFailRunnable; while set, handleItemClick only shows a toast, so one download runs at
	 * a time.
	 */
	boolean isDownloading=false;//检查用户是否下载

	public void clearAll() {
		for (int i = 0; i < items.size(); i++) {
			ImageLoadCanceller.cancel(items.get(i).iconView);
		}
		items.clear();
		items = null;
	}

	public StickerAdapter(MaterialBitmapFragment fragment, Context context, List<MaterialBitmap> materials,MaterialBitmapGroup group)
	{
		this.context = context;
		this.materials = materials;
		this.activity = fragment;
		handler = new StickerHandler(fragment);
		int screenWidth = DensityUtil.getScreenWidth(context);
		int padding = DensityUtil.dip2px(context, 48.0f);
		this.group=group;
		// Four cells share the screen width less 48 dp; e.g. 1080 px at density 3 gives (1080 -
		// 144) / 4 = 234 px, also used as the cell height.
		itemSize = (screenWidth - padding) / 4;
		if ( null !=group){
			groupName = group.getGroupName();
			// A group not yet stored locally never starts in refreshing mode; a stored one takes
			// the result of GroupUtils.isTimeOut on its start time and use days.
			if ( null ==(MaterialGroup) DaoManager.getInstance().getMaterialGroupDao().load(group.getGroupId()))
			{
				isRefreshing=false;
			}
			else {
				isRefreshing=isGroupValid(group);
			}
		}
		if (!TextUtils.isEmpty(groupName)&&groupName.equals("Various Neon")){
			defaultBackground=R.drawable.shape_sticker_neon_def_bg;
		}else defaultBackground=R.drawable.shape_sticker_def_bg;
	}

	@Override
	public int getItemCount()
	{
		if (materials != null && materials.size() > 0) {
			return materials.size();
		} else {
			return 0;
		}
	}

	public long getGroupId(){
		return group.getGroupId();
	}

	@Override
	public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
	{
		View itemView =
				LayoutInflater.from(context).inflate(R.layout.item_sticker_list, viewgroup, false);
		StickerViewHolder currentHolder = new StickerViewHolder(itemView);
		items.add(currentHolder);
		return currentHolder;
	}

	final void selectBitmap(MaterialBitmap material)//选择已下载资源
	{
		StickerAdapter.OnStickerActionListener actionListener = listener;
		fillPaths(material);
		actionListener.onItemClick(material);
	}

	public void setGroup(MaterialBitmapGroup group){
		this.group=group;
		isRefreshing=false;
		// Sends refreshPayload to every item, so the partial bind below re-checks each cell's
		// download icon without reloading its image.
		notifyItemRangeChanged(0,materials.size(),refreshPayload);
	}

	void tryDownload(StickerAdapter.StickerViewHolder holder)
	{
		if (NetworkUtils.isNetworkAvailable(context))
		{
			requestStickerGroup(holder);
		} else
		{
			ToastUtil.show(context, R.string.net_work_error);
		}
	}

	private String getResourcePath(MaterialBitmap material) {
		Resource resource = material.getResourceDto();
		// Same computation as the resource path in fillPaths: the picture URL's file name, filed
		// under the group name and source type.
		String saveName = FileNameUtils.getFileName(ResourceUrls.toPictureUrl(resource.getContentUrl()));
		return CacheManager.getExternalCache().getImageFilePath(context, saveName, material.getGroupName(), resource.getSourceType());
	}

	@Override
	public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position)
	{

		MaterialBitmap material = materials.get(position);
		Resource resource = material.getResourceDto();
		String path = getResourcePath(material);
		// The resource keeps this path; StickerClickListener and handleItemClick read it back
		// through getPath.
		resource.setPath(path);
		int state = material.getState();

		// A recycled holder may still be loading another sticker's icon, so that load is cancelled
		// before the new request.
		ImageLoadCanceller.cancel(holder.iconView);
		ImageRequest request = RequestFactory.newRequest(context);
		request.setSubdir(material.getGroupName());
		request.setUrl(ResourceUrls.toImageUrl(material.getIconUrl()));
		request.setShowImage(false);
		request.setCallback(new ImageLoadCallback(this, holder));//图片加载
		request.into(holder.iconView);
		// A downloaded file takes precedence over state 1, so a finished item never shows the
		// progress ring.
		if (resource.isDownState() && FileUtils3.exists(path)) {
			holder.downIcon.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.GONE);//显示的进度条
		 	holder.frameLayout.setBackgroundResource(defaultBackground);
		}else if (state==flagOne){//正在下载
			holder.frameLayout.setBackgroundResource(R.drawable.shape_sticker_select_bg);
			holder.downIcon.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.VISIBLE);//显示的进度条
		}else {//未下载
			holder.frameLayout.setBackgroundResource(defaultBackground);
			holder.downIcon.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.GONE);//显示的进度条
		}
		holder.progressView.setProgress(material.getProgress());
		if (listener != null) {
			holder.frameLayout.setOnClickListener(new StickerClickListener(this, holder, material, resource, position, path));
		}

	}

	/**
	 * Toggles an item between not-downloaded (state 0) and downloading (state 1). From 0 it marks
	 * the cell selected and shows the ring after 500 ms, then inserts a file already on disk or
	 * downloads it. A click in state 1 while nothing downloads resets the cell.
	 */
	final void handleItemClick(MaterialBitmap material, int i, final StickerAdapter.StickerViewHolder holder, Resource resource, String path) {//下载会走这里
		if (!isDownloading){
			if (material.getState() == defaultValue){
				materials.get(i).setState(flagOne);
				holder.frameLayout.setBackgroundResource(R.drawable.shape_sticker_select_bg);
				holder.downIcon.setVisibility(View.GONE);
				holder.progressView.postDelayed(new ShowProgressRunnable(this, holder), 500L);
				if (null!=resource)
				{
					if (FileUtils3.exists(resource.getPath()))
					{
						isDownloading=true;
						insertAndSelect(material,i );
					} else
					{
						downloadResource(holder.progressView, material, i, path);
					}
				}
			}else {
				materials.get(i).setState(defaultValue);
				holder.frameLayout.setBackgroundResource(defaultBackground);
				holder.downIcon.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.GONE);//显示的进度条
			}
	 	}else {
			ToastUtil.show(context, R.string.download_title);
		}

	}

	public boolean isGroupValid(MaterialBitmapGroup group)
	{
		return group != null && GroupUtils.isTimeOut(group.getStartTime(), group.getUseDays());
	}

	/**
	 * Rewrites the locally stored copy of the group after the server returns it, then replays the
	 * cell's click. Only a stored group with non-empty JSON changes: it gets the fetched
	 * permission and use days and a start time of now, and buy is cleared unless permission is
	 * "01".
	 */
	void applyGroup(MaterialBitmapGroup group, StickerAdapter.StickerViewHolder holder)
	{
		MaterialGroup dbGroup = (MaterialGroup)DaoManager.getInstance().getMaterialGroupDao().load(group.getGroupId());
		if (dbGroup != null && !TextUtils.isEmpty(dbGroup.getJson()))
		{
			String json = ((MaterialGroup)dbGroup).getJson();
			MaterialBitmapGroup g = (MaterialBitmapGroup)JsonUtils.fromJson(json, MaterialBitmapGroup.class);
			long time = System.currentTimeMillis();
			g.setPermission(group.getPermission());
			if(group.getPermission().equals("01")){
				g.setStartTime(time);
			}else {
				g.setStartTime(time);
				g.setBuy(false);
			}
			g.setUseDays(GroupCopier.typeCodeOf(group.getPermission()));
			g.setJson("");
			MaterialGroup copyGroup = GroupCopier.copyGroup(g);
			// An existing insert time is kept; otherwise now plus 100 ms is used, and the same
			// value is set on the parsed group passed to the navigator.
			if ((dbGroup).getInsertTime() > 0){
				copyGroup.setInsertTime((dbGroup).getInsertTime());
				time = (dbGroup).getInsertTime();
			}else{
				time += 100;
				copyGroup.setInsertTime(Long.valueOf(time));
			}
			DaoManager.getInstance().saveGroup(copyGroup);
			g.setInsertTime(Long.valueOf(time));
			isRefreshing=false;
			// Takes the id of the adapter's own group, not the one passed in.
			CacheDirHolder.timestamp = this.group.getGroupId();
			AppNavigator.getInstance().updateStickerGroupState(context, g);
		}
		// Re-enters StickerClickListener; once isRefreshing is cleared the click goes on to the
		// ad, select or download branches.
		holder.frameLayout.performClick();
	}

	@Override
	public void onBindViewHolder(StickerViewHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			//当payloads传过来的数据长度为0的时候,走的是原来的“整条更新”onBindViewHolder方法。
			onBindViewHolder(holder, position);
		} else {
			// Only the first payload is read. refreshPayload may only hide the download icon, and
			// only for a downloaded file while not refreshing. Any other payload counts as a
			// finished download, and anything but "success" shows the download icon again.
			String lastChangeText = payloads.get(0).toString();
			if(lastChangeText.equals(refreshPayload)){
				if (!isRefreshing&&materials.get(position).getResourceDto().isDownState() && FileUtils3.exists(getResourcePath(materials.get(position)))){
					holder.downIcon.setVisibility(View.GONE);
				}
			}
			else {
				String event = payloads.get(0).toString();
				holder.frameLayout.setBackgroundResource(defaultBackground);
				holder.progressView.setVisibility(View.GONE);//显示的进度条
				if (event.equals("success")) {
					holder.downIcon.setVisibility(View.GONE);
				}else {
					holder.downIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Posts the delayed download runnables and holds the fragment only through a WeakReference.
	 */
	static class StickerHandler extends Handler {
		private final WeakReference<MaterialBitmapFragment> activity;

		public StickerHandler(MaterialBitmapFragment activity) {
			this.activity=new WeakReference<>(activity);
		}


		@Override
		public void handleMessage(Message msg) {
			MaterialBitmapFragment activity = this.activity.get();
			super.handleMessage(msg);
		}

	}


	/**
	 * The listener gets the filled material at once, while the cell is marked done and
	 * isDownloading cleared 500 ms later.
	 */
	void insertAndSelect(MaterialBitmap material, int i)//下载完毕后走这里
	{
		handler.postDelayed(new MarkSuccessRunnable(this, i), 500L);
		listener.insertMaterialInfo(fillPaths(material));
	}

	/**
	 * Mutates and returns the same material: its path becomes the icon file under the group's
	 * source dir, the resource gets the picture path and downState true, and the type is set to
	 * "14".
	 */
	private MaterialBitmap fillPaths(MaterialBitmap material)
	{
		Resource resource = material.getResourceDto();
		String resName = FileNameUtils.getFileName(ResourceUrls.toPictureUrl(resource.getContentUrl()));
		String path = CacheManager.getExternalCache().getImageFilePath(context, resName, material.getGroupName(), resource.getSourceType());
		String thumbName = FileNameUtils.getFileName(ResourceUrls.toImageUrl(material.getIconUrl()));
		String saveName = CacheManager.getExternalCache().getSourceFilePath(context, thumbName, material.getGroupName());
		material.setPath(saveName);
		material.getResourceDto().setDownState(true);
		material.getResourceDto().setPath(path);
		material.setMaterialType("14");
		return material;
	}

	private void downloadResource(AnnulusCustomizeView view, MaterialBitmap material, int position, String savePath) {
		String url = ResourceUrls.toPictureUrl(material.getResourceDto().getContentUrl());
		Log.e("MM", "url=" + url);
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(context, R.string.the_resource_was_not_found);
			return;
		}
		isDownloading=true;
		String directory = CacheManager.getExternalCache().getSourceDir(context, material.getGroupName()).toString();
		GetRequest tag = (GetRequest)OkGo.get(url).tag(context);
		String saveName = FileNameUtils.getFileName(url);
		// The file is written under the URL's file name plus ".0" in the group's source dir, while
		// DownloadCallback checks savePath for success.
		tag.execute(new DownloadCallback(this, directory, saveName + ".0", savePath, material, position, view));
	}

	public void setListener(StickerAdapter.OnStickerActionListener listener)
	{
		this.listener = listener;
	}

	private void requestStickerGroup(StickerAdapter.StickerViewHolder holder)
	{
		// Asks the server for this group by id with type "14"; StickerGroupCallback hands a good
		// reply to applyGroup.
		GetRequest getRequest = OkGo.get(ApiUrls.stickerGroupUrl).params("id", group.getGroupId().longValue(), new boolean[0]);
		getRequest =
				(GetRequest) getRequest.params("type", "14", new boolean[0]);
		getRequest.execute(new StickerGroupCallback(this, holder));
	}

	public class StickerViewHolder extends RecyclerView.ViewHolder
	{

		BorderImageView iconView;
		AnnulusCustomizeView progressView;//显示的进度条
		private ImageView downIcon;
		public View frameLayout;

		public StickerViewHolder(View itemview)
		{
			super(itemview);
			frameLayout=itemview.findViewById(R.id.FrameLayout1);
			iconView = (BorderImageView)itemview.findViewById(R.id.img_icon);
			progressView = (AnnulusCustomizeView)itemview.findViewById(R.id.progress_down);
			downIcon = (ImageView)itemview.findViewById(R.id.iv_down);
			// Each cell fills its column width and is itemSize tall.
			itemview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
		}
	}

	/**
	 * insertMaterialInfo receives a material once its file is in place, onItemClick one already
	 * downloaded, and onWatchAd one from a permission "02" group that is not bought.
	 */
	public interface OnStickerActionListener
	{
		public abstract void insertMaterialInfo(MaterialBitmap material);
		public abstract void onItemClick(MaterialBitmap material);

		public abstract void onWatchAd(MaterialBitmap materialbitmap);
	}

}
