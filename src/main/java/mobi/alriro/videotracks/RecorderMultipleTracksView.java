/*
 * Narrows MultipleTracksView to video and overlay tracks. The sticker, text, music, effect,
 * audio-effect, centre-line, move and add-button hooks are overridden to do nothing or to return
 * null. Video rows are built as RecorderTrackFactory instances, and overlay rows as
 * StaticAudioTrackView instances at the same 67dp top offset. The holder of the most recently
 * added overlay is kept as currentPartHolder, and the overlay list's size and last part are
 * exposed to callers.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioEffectPart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.AudioEffectTrackView;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;
import mobi.alriro.videotracks.parts.StaticAudioTrackView;
import mobi.alriro.videotracks.rows.TrackRowLayout;

public class RecorderMultipleTracksView extends MultipleTracksView{
	


	
	public RecorderMultipleTracksView(Context context) {
		super(context);
	}
	public RecorderMultipleTracksView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void createStickerTracks() {
	}

	@Override
	protected PartHolder createStickerTrackPartHolder(VideoSticker part) {
		return null;
	}

	@Override
	protected TrackRowLayout createTextRowHandler(List<PartHolder> list) {
		return null;
	}

	@Override
	protected PartHolder createTextTrackPartHolder(AnimTextSticker part) {
		return null;
	}

	@Override
	protected void createMusicTracks() {
	}

	@Override
	protected PartHolder createMusicTrackPartHolder(AudioPart part) {
		return null;
	}

	@Override
	protected void createEffectTracks() {
	}

	@Override
	protected PartHolder createEffectTrackPartHolder(TimelinePart part) {
		return null;
	}

	@Override
	protected AudioEffectTrackView createAudioEffectTrackPartHolder(AudioEffectPart part) {
		return null;
	}
	
	@Override
	protected void drawCentreLine(Canvas canvas) {
	}

	@Override
	public void startMoveTrackPart(PartHolder part) {
	}
	
	@Override
	protected AddVideoButton createAddPartButton() {
		return null;
	}

	
	/**
	 * Holder of the overlay last added through addOverlayVideo, or whatever setCurrentPartHolder
	 * stored; it is null until one of them runs.
	 */
	protected PartHolder currentPartHolder;
	

	@Override
	public void iniTracks(VideoProject project) {
		super.iniTracks(project);
		
	}
	
	/**
	 * Also used as the top position of overlay tracks, so overlay tracks share the video row's top
	 * offset.
	 */
	@Override
	protected float getVideoTrackTopPadding() {
		return DensityUtil.dip2pxFloat(getContext(), 67);
	}
	

	@Override
	protected void startMoveVideoTrack(BaseTrack part, float x) {
	}
	
	
	/**
	 * The part from the latest addOverlayVideo call; each call replaces it.
	 */
	protected TimelinePart overlayVideo;

	@Override
	public PartHolder addOverlayVideo(TimelinePart timelinePart) {
		overlayVideo = timelinePart;
		currentPartHolder = super.addOverlayVideo(timelinePart);
		return currentPartHolder;
	}

	@Override
	protected PartHolder createOverlayVideoTrackPartHolder(TimelinePart part) {
		// Sets scale, part, top and normal size before update(), then passes the project's total
		// duration to initOverlay.
		StaticAudioTrackView track = new StaticAudioTrackView();
		track.setPxTimeScale(pxTimeScale);
		track.setPart(part);
		track.setTopMobile(getVideoTrackTopPadding());
		track.setSmall(false);
		track.update();
		track.initOverlay(videoProject.getTotalDuration());
		return track;
	}

	@Override
	protected BaseTrack createVideoTrackPartHolder(VideoPart part) {
		// Passes this view to the factory and removes the default left padding before update().
		RecorderTrackFactory track = new RecorderTrackFactory(this);
		track.setPxTimeScale(pxTimeScale);
		track.setVideoPart(part, videoProject);
		track.setLeftDefaultPadding(0);
		track.update();
		return track;
	}
	
	@Override
	protected List<PartHolder> getAllTrackList() {
		return super.getAllTrackList();
	}
	
	

	public PartHolder getCurrentPartHolder() {
		return currentPartHolder;
	}

	public void setCurrentPartHolder(PartHolder currentPartHolder) {
		this.currentPartHolder = currentPartHolder;
	}

	/**
	 * Returns the part of the last overlay track, or null when the list is missing or empty; with
	 * three overlays it reads index 2.
	 */
	public TimelinePart getNewEffectTracks() {
		if (overlayVideoTracks == null || overlayVideoTracks.size() < 1) {
			return null;
		}
		return overlayVideoTracks.get(overlayVideoTracks.size() - 1).getPart();
	}

	/**
	 * Zero when the overlay list has not been created.
	 */
	public int getOverlayVideoTracksSize() {
		if (overlayVideoTracks != null) {
			return overlayVideoTracks.size();
		}
		return 0;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	
	

}
