/*
 * Holds the editable state of one video edit: ordered video or picture parts, with filters, audio,
 * stickers, touch animations and frame overlays laid over them, plus project-wide settings. After
 * the video part list changes, refreshTimes chains each part's start and end times, and
 * refreshTransitions first pairs or clears transitions between neighbours. createMemento takes a
 * snapshot of this state, and restoreFromMemento rebuilds the lists from one, reusing existing
 * part and source objects where a memento matches them and releasing sources left unused.
 * Non-media parts are linked as follow parts to the video part whose range holds their start time.
 * The slideshow flag decides whether totals and time lookups use the picture parts or the video
 * parts.
 */
package mobi.alriro.ffplayerlib.core;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.AddMusicPartMemento;
import mobi.alriro.ffplayerlib.mementos.AudioEffectPartMemento;
import mobi.alriro.ffplayerlib.mementos.AudioPartMemento;
import mobi.alriro.ffplayerlib.mementos.BackgroundMemento;
import mobi.alriro.ffplayerlib.mementos.ExtractedAudioPartMemento;
import mobi.alriro.ffplayerlib.mementos.FilterPartMemento;
import mobi.alriro.ffplayerlib.mementos.FramePartMemento;
import mobi.alriro.ffplayerlib.mementos.ImageVideoPartMemento;
import mobi.alriro.ffplayerlib.mementos.MultipleFilterPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.mementos.PicPartMemento;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.RecorderAudioPartMemento;
import mobi.alriro.ffplayerlib.mementos.SpotlightFilterPartMemento;
import mobi.alriro.ffplayerlib.mementos.TouchAnimPartMemento;
import mobi.alriro.ffplayerlib.mementos.VideoPartMemento;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.part.AudioEffectPart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ExtractedAudioPart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.MediaPart;
import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.ffplayerlib.part.RecorderAudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.reverse.ReverseStyle;
import mobi.alriro.ffplayerlib.reverse.ReverseType;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.activity.ResultCallback;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class VideoProject implements ObjectOriginator {
    private TransRes transition;
    /**
     * Static, so one callback is shared by every VideoProject instance.
     */
    public static ResultCallback hostActivity;
    private BackgroundRes background;
    private OverlayImage config;

    private List<VideoPart> videoParts;
    /**
     * Holds the original parts while mergeVideoParts has replaced videoParts with a single merged
     * part; restoreTrimmedVideoParts reads it back and empties it.
     */
    private List<VideoPart> videoPartsBackup;
    /**
     * A copy-on-write list, so loops over it such as getTotalDuration iterate a snapshot even when
     * parts are added or removed at the same time.
     */
    private List<PicPart> picParts;
    private List<FilterPart> filterParts;
    @Deprecated
    private List<AddMusicPart> addMusicParts;
    private List<AudioPart> audioParts;

    /**
     * Only AbsTouchAnimPart entries are written by createMemento; other TimelinePart types in this
     * list aren't persisted.
     */
    private List<TimelinePart> touchAnimParts;
    /**
     * Mixes FramePart and AbsTouchAnimPart objects; createMemento and restoreFrameParts keep the
     * two kinds in separate memento lists.
     */
    private List<TimelinePart> frameParts;
    private List<VideoSticker> stickers;
    private float videoScale = -1;
    private boolean canvasScaleFollowVideo = true;
    protected String savePath = "";
    private long createTime;
    private MusicRes music;
    private Rotation2 rotate = Rotation2.ROTATE_0;
    private boolean bgMirrorFlag = false;
    @Deprecated
    private float videoVolume = 1f;
    @Deprecated
    private float musicVolume = 1f;
    private int videoQuality;
    private boolean useVignette;
    private DpiType dpi = DpiType.DPI_1080;
    private boolean videoSizeSupported;

    public interface PartListener{
        public void onAddPart(TimelinePart part);
        public void onDelPart(TimelinePart part);
    }
    private PartListener listener;
    /**
     * Pattern set by updateTimeFormat; the GMT zone makes a millisecond count format as elapsed
     * time with no local offset.
     */
    private SimpleDateFormat timeFormat;
    private int speedLevel = 6;
    @Deprecated
    private boolean slideshow = false;
    @Deprecated
    private boolean mirrored = false;

    @Deprecated
    private boolean legacyFlag = true;

    /**
     * When false, attachFollowPart and detachFollowPart return at once and no follow links change.
     */
    private boolean followEnabled = true;
    /**
     * When true, touch animation parts are left out of mementos and skipped on restore, and
     * removeTouchAnimPart clears the whole list.
     */
    private boolean touchAnimDisabled = false;

    private int audioBitrate = 128000;

    /**
     * ORIGINAL_REVERSE and REVERSE_ORIGINAL double the value returned by getTotalDuration.
     */
    private ReverseType reverseType = ReverseType.NONE;

    private ReverseStyle reverseStyle = ReverseStyle.REVERSE;
    /**
     * Milliseconds per frame in slideshow mode: getSourceTimeAt multiplies a frame count by it and
     * getFrameIndexAtTime divides a time by it.
     */
    private double frameWaitTime;
    /**
     * Gates notifyTouchAnimAdded only; the other add and remove calls reach the listener whatever
     * this is set to.
     */
    private boolean notifyEnabled = false;

    private int selectedIndex = -1;

    private int frameOffset = 0;
    private int leftOffset = 0;
    private int rightOffset = 0;

    /**
     * Every list starts empty. createTime is later returned as the originator mark, tying mementos
     * to this project.
     */
    public VideoProject() {
        videoParts = new ArrayList<VideoPart>();
        videoPartsBackup  = new ArrayList<>();
        picParts = new CopyOnWriteArrayList<PicPart>();
        filterParts = new ArrayList<FilterPart>();
        addMusicParts = new ArrayList<>();
        touchAnimParts = new ArrayList<>();
        frameParts = new ArrayList<TimelinePart>();
        stickers = new ArrayList<VideoSticker>();
        audioParts = new ArrayList<>();
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        createTime = System.currentTimeMillis();
    }


    /**
     * Keeps transitions paired between neighbours: the first part never keeps a head transition;
     * for each later eligible part, its head transition, or null, is copied onto the previous
     * part's end transition; for an ineligible part, both sides are cleared. Example: parts of
     * 1500 and 3000 ms where the second has a head transition but the first has no end transition;
     * the 1100 ms rule needs both ends set, and the 2200 ms rule fails on 1500, so both are
     * cleared.
     */
    private void refreshTransitions() {
        for(int i=0;i<videoParts.size();i++){
            VideoPart part = videoParts.get(i);
            if(i>0){
                VideoPart last = videoParts.get(i-1);
                // Eligibility reads the previous part's end transition as it stood before this
                // iteration changes it.
                if(isTransitionEligible(part)){
                    PartTransition trans = part.getHeadTransition();
                    if(trans!=null){
                        last.setEndTransition(trans,videoSizeSupported);
                    }else{
                        last.setEndTransition(null,videoSizeSupported);
                    }
                }else{
                    last.setEndTransition(null,videoSizeSupported);
                    part.setHeadTransition(null);
                }
            }else{
                part.setHeadTransition(null);
            }
        }
    }

    /**
     * A part with a head transition whose source object is already used by an earlier part gets
     * its own clone of a DecodingSource, so the parts meeting in a transition don't share one
     * controller. Other source types stay shared.
     */
    private void cloneSharedSources(){
        List<PlaybackController> sources = new ArrayList<>();
        for(VideoPart part : videoParts){
            if(part.getHeadTransition()!=null && sources.contains(part.getVideoSource())) {
                PlaybackController source = part.getVideoSource();
                if (source instanceof DecodingSource) {
                    part.replaceVideoSource(((DecodingSource) source).clone());
                }
            }
            // Whatever source the part now holds, clone or original, is recorded for the checks on
            // later parts.
            sources.add(part.getVideoSource());
        }
    }

    public TransRes getTransition(){
        return transition;
    }

    public String getSavePath(){
        return savePath;
    }

    /**
     * Returns the live list, not a copy. Changes made through it bypass refreshTimes and the
     * listener.
     */
    public synchronized List<VideoPart> getVideoParts() {
        return videoParts;
    }

    public int getVideoPartCount(){
        if(videoParts != null){
            return videoParts.size();
        }
        return 0;
    }

    public Rotation2 getRotate() {
        return rotate;
    }

    public float getVideoScale() {
        return videoScale;
    }

    public List<VideoSticker> getStickers() {
        return stickers;
    }

    public int getStickerCount(){
        if(stickers != null){
            return stickers.size();
        }
        return 0;
    }

    public VideoProject setDpi(DpiType dpi) {
        this.dpi = dpi;
        return this;
    }

    public OverlayImage getConfig() {
        return config;
    }

    public boolean isBgMirrorFlag() {
        return bgMirrorFlag;
    }

    public boolean isVideoSizeSupported() {
        return videoSizeSupported;
    }

    /**
     * True while a video part has a head transition, which shows the outgoing part from a texture
     * of its own.
     */
    public boolean needFromTexture() {
        for (VideoPart part : videoParts) {
            if (part.getHeadTransition() != null) {
                return true;
            }
        }
        return false;
    }


    public boolean isCanvasScaleFollowVideo() {
        return canvasScaleFollowVideo;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isUseVignette() {
        return useVignette;
    }

    /**
     * Merges only when there are two or more parts and all of them hold the same
     * PlaybackController instance. The backup keeps the originals, and the merged part is a clone
     * of the first, spanning its start frame plus the sum of all frame lengths, at speed 1.
     * Example: lengths of 100 and 50 frames, with the first starting at frame 100, give one part
     * covering frames 100 to 250. Returns false with nothing changed otherwise.
     */
    public synchronized boolean mergeVideoParts(){
        if(videoParts.size()>1){
            boolean canConnect = true;
            PlaybackController lastSource = videoParts.get(0).getVideoSource();
            for(VideoPart vp : videoParts){
                if(vp.getVideoSource()!=lastSource){
                    canConnect = false;
                    break;
                }
            }
            if(canConnect){
                videoPartsBackup.clear();
                videoPartsBackup.addAll(videoParts);
                int startIndex = videoPartsBackup.get(0).getStartFrameIndex();
                int frameCount = 0;
                for(VideoPart vp : videoPartsBackup){
                    frameCount += vp.getFrameLength();
                }
                VideoPart mergePart = videoParts.get(0).clone();
                mergePart.setFrameRange(startIndex,startIndex+frameCount);
                mergePart.setPlaySpeedMultiple(1);
                videoParts.clear();
                videoParts.add(mergePart);
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a trim made on the merged part back onto the backed-up parts. At least one part must be
     * in videoParts, or get(0) throws. Example, with containsByFrame taken as a range test: backup
     * 0-100, 100-200, 200-300 and a trimmed merge of 150-250 give 150-200 and 200-250. Start and
     * end times aren't recomputed here.
     */
    public synchronized boolean restoreTrimmedVideoParts(){
        if(videoPartsBackup.size()>0){
            // The trimmed frame range is read before the list is swapped back, because the merged
            // part is dropped by the clear.
            VideoPart firstPart = videoParts.get(0);
            int frontIndex = firstPart.getStartFrameIndex();
            int backIndex = firstPart.getEndFrameIndex();
            videoParts.clear();
            videoParts.addAll(videoPartsBackup);
            videoPartsBackup.clear();
            List<VideoPart> partsToDelete = new ArrayList<>();
            boolean findStart = false;
            // Leading parts that don't hold the new front frame are collected, and are removed
            // only once a part that holds it is found.
            for(VideoPart vp : videoParts){
                if(vp.containsByFrame(frontIndex)){
                    vp.setStartFrameIndex(frontIndex);
                    findStart = true;
                    break;
                }else{
                    partsToDelete.add(vp);
                }
            }
            if(findStart){
                for(VideoPart vp : partsToDelete){
                    videoParts.remove(vp);
                }
            }else{
                videoParts.get(0).setStartFrameIndex(frontIndex);
            }

            int endPartIndex = -1;
            for(int i=0;i<videoParts.size();i++){
                VideoPart vp = videoParts.get(i);
                int partStartFrag = vp.getStartFrameIndex();
                int partEndFrag = vp.getEndFrameIndex();
                // The first part whose start..end range, both ends included, holds the back frame
                // becomes the last part; every part after it is dropped.
                if(partStartFrag<=backIndex && backIndex<=partEndFrag){
                    vp.setEndFrameIndex(backIndex);
                    endPartIndex = i;
                    break;
                }
            }
            partsToDelete.clear();
            if(endPartIndex!=-1){
                for(int i=endPartIndex+1;i<videoParts.size();i++) {
                    partsToDelete.add(videoParts.get(i));
                }
                for(VideoPart vp : partsToDelete){
                    videoParts.remove(vp);
                }
            }else{
                videoParts.get(videoParts.size()-1).setEndFrameIndex(backIndex);
            }

            // Rotation, mirror and flip were edited on the merged part, so they are copied from it
            // onto every restored part.
            for(VideoPart vp : videoParts){
                vp.setRotate(firstPart.getRotate());
                vp.setMirror(firstPart.isMirror());
                vp.setFlip(firstPart.isFlip());
            }

            return true;
        }
        return false;
    }

    /**
     * Uses HH:mm:ss only when the total runs over 3600 whole seconds. Example: 3,700,000 ms is
     * 3700 s, giving HH:mm:ss; 3,600,999 ms divides to 3600, giving mm:ss.
     */
    public void updateTimeFormat(){
        if(getTotalDuration()/1000>3600){
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }else{
            timeFormat = new SimpleDateFormat("mm:ss", Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
    }

    /**
     * DateFormat.format accepts a Number and reads it as milliseconds through its long value, so
     * any fraction of a millisecond is dropped.
     */
    public String formatTime(double time){
        return timeFormat.format(time);
    }

    public void addFramePart(TimelinePart part) {
        // The listener is called while the frameParts lock is still held.
        synchronized (frameParts){
            frameParts.add(part);
            if(listener!=null){
                listener.onAddPart(part);
            }
        }
    }

    /**
     * The folder is PlayerConfig.savePath when that is non-empty, otherwise folderName under
     * external storage. The file is named video_yyyy_MM_dd_HH_mm_ss.mp4, and the folder and an
     * empty file are created at once. When external storage is null, savePath keeps its old value
     * even if PlayerConfig.savePath is set.
     */
    public void prepareSavePath(){
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        String timeStamp = format.format(date);

        if (externalStorageDirectory != null) {
            String mFilePath = "";
            if (PlayerConfig.savePath != null && !PlayerConfig.savePath.equals("")) {
                mFilePath = mFilePath + PlayerConfig.savePath;
            } else {
                mFilePath = mFilePath + externalStorageDirectory.getAbsolutePath()
                        + "/" + PlayerConfig.folderName;
            }
            savePath = mFilePath + "/video_" + timeStamp + ".mp4";
            File saveVideoDir = new File(mFilePath);
            if (!saveVideoDir.exists()) {
                // The mkdirs result isn't checked; a failure shows up only as the IOException from
                // createNewFile below.
                saveVideoDir.mkdirs();
            }
            File saveVideoFile = new File(savePath);
            try {
                // createNewFile returns false when the file already exists, and that result is
                // ignored; an IOException is only printed, and savePath is still set.
                saveVideoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeFramePart(TimelinePart part) {
        synchronized (frameParts){
            // The part is released before onDelPart runs, so the listener receives a part that has
            // already been released.
            frameParts.remove(part);
            if(part instanceof FramePart){
                ((FramePart) part).release();
            }
            if (part instanceof AbsTouchAnimPart) {
                ((AbsTouchAnimPart) part).release();
            }
            if(listener!=null){
                listener.onDelPart(part);
            }
        }
    }

    public BackgroundRes getBackground() {
        return background;
    }

    public List<FilterPart> getFilterParts() {
        return filterParts;
    }

    public int getFilterPartCount(){
        if(filterParts != null){
            return filterParts.size();
        }
        return 0;
    }

    @Override
    public long getOriginatorMark() {
        return createTime;
    }

    public List<TimelinePart> getFrameParts() {
        return frameParts;
    }

    public int getFramePartCount(){
        if(frameParts != null){
            return  frameParts.size();
        }
        return 0;
    }

    public double getFrameWaitTime() {
        return frameWaitTime;
    }

    /**
     * Counts picture-part frames in slideshow mode and video-part frames otherwise; unlike
     * getTotalDuration, the reverse type doesn't double it.
     */
    public int getTotalFrameCount(){
        int count = 0;
        if(slideshow) {
            for (PicPart pp : picParts) {
                count += pp.getFrameLength();
            }
        }else{
            for(VideoPart vp : videoParts){
                count += vp.getFrameLength();
            }
        }
        return count;
    }

    /**
     * Sums part lengths in milliseconds. Example: video parts of 4000 and 6000 ms give 10000, or
     * 20000 when reverseType is ORIGINAL_REVERSE or REVERSE_ORIGINAL; any other non-NONE type
     * leaves it at 10000.
     */
    public long getTotalDuration() {
        long duration = 0;
        if(slideshow){
            for(PicPart pp : picParts){
                duration += pp.getLengthInTime();
            }
        }else{
            if (reverseType != ReverseType.NONE) {
                for (VideoPart vp : videoParts) {
                    duration += vp.getLengthInTime();
                }
                if (reverseType == ReverseType.ORIGINAL_REVERSE ||
                        reverseType == ReverseType.REVERSE_ORIGINAL) {
                    duration *= 2;
                }
            } else {
                for (VideoPart vp : videoParts) {
                    duration += vp.getLengthInTime();
                }
            }
        }
        return duration;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    @Deprecated
    public List<AddMusicPart> getAddMusicParts() {
        return addMusicParts;
    }

    @Deprecated
    public int getAddMusicPartCount(){
        if(addMusicParts != null){
            return addMusicParts.size();
        }
        return 0;
    }

    public MusicRes getMusic() {
        return music;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public DpiType getDpi() {
        return dpi;
    }

    /**
     * Does nothing unless handed a ProjectMemento. Scalar settings are copied first, then the
     * background, then each part list. cloneSharedSources runs last, because restored parts may
     * have both head transitions and shared sources. The legacy add-music step appends to
     * audioParts after restoreAudioParts has rebuilt it. Rotate, dpi, music and transition aren't
     * part of this restore.
     */
    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if(memento instanceof ProjectMemento){
            ProjectMemento projectMemento = (ProjectMemento) memento;
            bgMirrorFlag = projectMemento.isBgMirrorFlag();
            canvasScaleFollowVideo = projectMemento.isCanvasScaleFollowVideo();

            musicVolume = projectMemento.getMusicVolume();
            videoVolume = projectMemento.getVideoVolume();
            useVignette = projectMemento.isUseVignette();

            videoScale = projectMemento.getVideoScale();

            savePath = projectMemento.getSaveVideoPath();
            slideshow = projectMemento.isSlideshow();
            frameWaitTime = projectMemento.getFrameWaitTime();

            // Without a background memento the current background is kept, not cleared.
            if(projectMemento.getBackgroundMemento()!=null) {
                BackgroundMemento bm = projectMemento.getBackgroundMemento();
                background = bm.createBackgroundRes();
                background.setContext(PlayerConfig.context);
                background.restoreFromMemento(bm);
            }
            restoreVideoParts(projectMemento);
            restorePicParts(projectMemento);
            restoreFilterParts(projectMemento);
            restoreAudioParts(projectMemento);
            restoreAddMusicParts(projectMemento);
            restoreStickers(projectMemento);
            // With touch animations disabled the current touchAnimParts list is left as it is.
            if(!touchAnimDisabled){
                restoreTouchAnimParts(projectMemento);
            }
            restoreFrameParts(projectMemento);
            cloneSharedSources();
        }
    }

    public List<PicPart> getPicParts() {
        return picParts;
    }

    public int getPicPartCount(){
        if(picParts != null){
            return picParts.size();
        }
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getFrameOffset() {
        return frameOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }




    public List<TimelinePart> getTouchAnimParts() {
        return touchAnimParts;
    }

    public int getTouchAnimPartCount(){
        if(touchAnimParts != null){
            return touchAnimParts.size();
        }
        return 0;
    }

    /**
     * Each list is walked under its own lock, taken one after another, never all at once. The
     * duration is taken from getTotalDuration at this moment. Rotate, dpi, music and transition
     * aren't stored.
     */
    @Override
    public ProjectMemento createMemento() {
        ProjectMemento projectMemento = new ProjectMemento();
        projectMemento.setBgMirrorFlag(bgMirrorFlag);
        projectMemento.setCanvasScaleFollowVideo(canvasScaleFollowVideo);
        projectMemento.setUseVignette(useVignette);
        projectMemento.setVideoScale(videoScale);
        projectMemento.setDuration(getTotalDuration());
        projectMemento.setSaveVideoPath(savePath);
        projectMemento.setFrameWaitTime(frameWaitTime);
        projectMemento.setSlideshow(slideshow);
        // The cast through ObjectOriginator relies on the background producing a
        // BackgroundMemento.
        if (background != null) {
            ObjectOriginator bo = background;
            projectMemento.setBackgroundMemento((BackgroundMemento) bo.createMemento());
        }
        synchronized (videoParts) {
            for (VideoPart vp : videoParts) {
                projectMemento.addVideoPartMemento(vp.createMemento());
            }
        }
        synchronized (picParts) {
            for (PicPart pp : picParts) {
                projectMemento.addPicPartMemento(pp.createMemento());
            }
        }
        synchronized (filterParts) {
            for (FilterPart fp : filterParts) {
                projectMemento.addFilterPartMemento(fp.createMemento());
            }
        }
        synchronized (audioParts) {
            // Each audio subtype writes its own memento class, and restoreAudioParts maps each of
            // those classes back to the same part subtype.
            for (AudioPart ap : audioParts) {
                if(ap instanceof RecorderAudioPart){
                    projectMemento.addAudioPartMemento(((RecorderAudioPart) ap).createMemento());
                }else if(ap instanceof ExtractedAudioPart){
                    projectMemento.addAudioPartMemento(((ExtractedAudioPart) ap).createMemento());
                }else if(ap instanceof AudioEffectPart){
                    projectMemento.addAudioPartMemento(((AudioEffectPart) ap).createMemento());
                }else {
                    projectMemento.addAudioPartMemento(ap.createMemento());
                }
            }
        }
        synchronized (stickers) {
            for (VideoSticker vs : stickers) {
                // Null entries in the sticker list are skipped rather than stored.
                if (vs != null){
                    projectMemento.addVideoStickerMemento(vs.createMemento());
                }
            }
        }
        if(!touchAnimDisabled) {
            synchronized (touchAnimParts) {
                for (TimelinePart tp : touchAnimParts) {
                    if (tp instanceof AbsTouchAnimPart) {
                        projectMemento.addTouchAnimPartMementos(((AbsTouchAnimPart) tp).createMemento());
                    }
                }
            }
        }
        synchronized (frameParts) {
            // FrameParts and touch animations in frameParts go into separate memento lists; any
            // other TimelinePart type in this list isn't stored.
            for (TimelinePart fp : frameParts) {
                if (fp instanceof FramePart) {
                    projectMemento.addFramePartMemento(((FramePart) fp).createMemento());
                }else if (fp instanceof AbsTouchAnimPart) {
                    projectMemento.addFrameTouchAnimPartMementos(((AbsTouchAnimPart) fp).createMemento());
                }
            }
        }
        return projectMemento;
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    public PicPart getPicPart(int index){
        if(picParts != null && picParts.size()>index && index>=0){
            return picParts.get(index);
        }
        return null;
    }

    public VideoPart getVideoPart(int index){
        if(videoParts != null && videoParts.size()>index && index>=0){
            return videoParts.get(index);
        }
        return null;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * When stickers already exist, each memento reuses a matching sticker, else builds a new one;
     * stickers that no memento keeps are released after the list swap. With no current stickers,
     * every non-null memento builds a new one. Finally every sticker is reattached, since restored
     * start times may now fall in other video parts.
     */
    private void restoreStickers(ProjectMemento projectMemento){
        List<VideoStickerMemento> videoStickerMementoList = projectMemento.getVideoStickerMementos();
        synchronized (stickers){
            if(stickers.size()>0){
                List<VideoSticker> keepList = new ArrayList<>();
                for(VideoStickerMemento memento : videoStickerMementoList){
                    VideoSticker vstk = null;
                    // No break here, so when several stickers match a memento, the last match
                    // wins.
                    for(VideoSticker vs : stickers){
                        if(memento.contains(vs)){
                            vstk = vs;
                        }
                    }
                    if(vstk==null){
                        vstk = memento.createVideoSticker();
                    }
                    if(vstk!=null) {
                        vstk.restoreFromMemento(memento);
                        keepList.add(vstk);
                    }
                }
                List<VideoSticker> removeList = new ArrayList<>();
                for(VideoSticker vs : stickers){
                    if(!keepList.contains(vs)){
                        removeList.add(vs);
                    }
                }
                // The list is swapped before the unmatched stickers are released, so the list
                // never holds a released sticker.
                stickers.clear();
                stickers.addAll(keepList);
                for(VideoSticker vs : removeList){
                    vs.release();
                }
            }else{
                for(VideoStickerMemento memento : videoStickerMementoList){
                    if(memento != null) {
                        VideoSticker vstk = memento.createVideoSticker();
                        if (vstk != null) {
                            vstk.restoreFromMemento(memento);
                            stickers.add(vstk);
                        }
                    }
                }
            }
            for(TimelinePart part : stickers){
                attachFollowPart(part);
            }
        }
    }

    public VideoProject setBackground(BackgroundRes background) {
        this.background = background;
        return this;
    }

    /**
     * Recomputes transitions, then chains start and end times from startIndex on, beginning at the
     * previous part's end time. An index out of range, including -1 from indexOf, becomes 0, a
     * full recompute. Example: parts of 3000 and 2500 ms from index 0 give 0-3000 and 3000-5500.
     * Each length is cut down to whole milliseconds.
     */
    public void refreshTimes(int startIndex){
        refreshTransitions();
        synchronized (videoParts) {
            if(startIndex < 0 ||  startIndex >= videoParts.size())
                startIndex = 0;
            long lastEndTime;
            if(startIndex == 0){
                lastEndTime = 0;
            }else{
                VideoPart lastPart = videoParts.get(startIndex-1);
                lastEndTime = lastPart.getEndTime();
            }
            for (int i = startIndex;i < videoParts.size(); i++) {
                VideoPart vp = videoParts.get(i);
                long lengthInTime = (long) vp.getLengthInTime();
                vp.setStartTime(lastEndTime);
                vp.setEndTime(lastEndTime + lengthInTime);
                lastEndTime = lastEndTime + lengthInTime;
            }
        }
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Picture parts are never reused: every current one is released and a new part is built per
     * memento. A null memento list leaves the list empty.
     */
    private void restorePicParts(ProjectMemento projectMemento) {
        synchronized (picParts) {
            List<PicPartMemento> picPartMementoList = projectMemento.getPicPartMementos();
            if (picParts.size() > 0) {
                for (PicPart pp : picParts) {
                    pp.release();
                }
            }
            picParts.clear();
            if (picPartMementoList != null) {
                for (PicPartMemento ppm : picPartMementoList) {
                    // Built with 0L; restoreFromMemento then fills in the part's state.
                    PicPart pp = new PicPart(0L);
                    pp.restoreFromMemento(ppm);
                    picParts.add(pp);
                }
            }
        }
    }

    private void restoreTouchAnimParts(ProjectMemento projectMemento){
        List<TouchAnimPartMemento> touchAnimPartMementoList = projectMemento.getTouchAnimPartMementos();
        // With no memento list, the current touch animation parts stay untouched.
        if(touchAnimPartMementoList!=null){
            synchronized (touchAnimParts) {
                if (touchAnimParts.size() > 0) {
                    for (TimelinePart part : touchAnimParts) {
                        if (part instanceof AbsTouchAnimPart) {
                            ((AbsTouchAnimPart) part).release();
                        }
                    }
                }
                touchAnimParts.clear();
                for (TouchAnimPartMemento timpm : touchAnimPartMementoList) {
                    // The factory may return null for a type it doesn't build; such mementos are
                    // skipped.
                    AbsTouchAnimPart abs = AbsTouchAnimPart.CreateTouchAnimPartFromType(PlayerConfig.context, timpm.getTouchStickerAnimType());
                    if (abs != null) {
                        abs.restoreFromMemento(timpm);
                        touchAnimParts.add(abs);
                    }
                }
                Log.e("tag", "touchAnimPartList restoreTouchAnimPart =" + touchAnimParts.size());
            }
            // Linking happens after the touchAnimParts lock is released, and needs the video parts
            // restored before it.
            for (TimelinePart part : touchAnimParts) {
                attachFollowPart(part);
            }
        }
    }


    /**
     * Times and transitions are recomputed from the new, last part.
     */
    public void addVideoPart(VideoPart part){
        synchronized (videoParts) {
            videoParts.add(part);
        }
        refreshTimesFrom(part);
    }

    public void removeVideoPart(VideoPart vp){
        synchronized (videoParts) {
            // The index is taken before removal, so times are recomputed from the part that moves
            // into the freed slot. Removing the last part, or a part not in the list, leaves an
            // out-of-range index, which refreshTimes turns into a full recompute from 0.
            int partIndex = videoParts.indexOf(vp);
            videoParts.remove(vp);
            refreshTimes(partIndex);
        }
    }

    public void addFrameOffset(int offset){
        frameOffset += offset;
    }

    /**
     * Unlike the other add methods, this takes no lock, calls no listener and updates no times.
     */
    public void addPicPart(PicPart part) {
        picParts.add(part);
    }

    public void addFilterPart(FilterPart part){
        // The new filter isn't linked as a follow part here; restoreFilterParts does that on
        // restore.
        synchronized (filterParts) {
            filterParts.add(part);
            if(listener!=null){
                listener.onAddPart(part);
            }
        }
    }

    @Deprecated
    public AddMusicPart getAddMusicPart(int index){
        if(addMusicParts != null && addMusicParts.size()>index){
            return addMusicParts.get(index);
        }
        return null;
    }

    public void setFrameOffset(int frameOffset) {
        this.frameOffset = frameOffset;
    }

    public void addSticker(VideoSticker sticker) {
        synchronized (stickers) {
            // A sticker already present, by equals, is ignored and not linked a second time.
            if (!stickers.contains(sticker)) {
                stickers.add(sticker);
                attachFollowPart(sticker);
            }
        }
    }

    public void removeFilterPart(FilterPart fp) {
        synchronized (filterParts) {
            // The filter isn't released here, and the listener is notified whether or not it was
            // in the list.
            filterParts.remove(fp);
            if(listener!=null){
                listener.onDelPart(fp);
            }
        }
    }

    public int getAudioPartCount(){
        if(audioParts != null){
            return audioParts.size();
        }
        return 0;
    }

    /**
     * With parts present, each memento first looks for a current part it contains and restores it
     * in place. Otherwise a part is built on a source found by path or newly made. Sources no
     * restored part uses are then released. With no parts, every part is built new.
     * refreshTimes(0) at the end recomputes all times and transitions.
     */
    private void restoreVideoParts(ProjectMemento projectMemento){
        synchronized (videoParts) {
            if (videoParts.size() > 0) {
                List<PlaybackController> keepList = new ArrayList<>();
                List<VideoPart> partList = new ArrayList<>();
                // keepList starts with the distinct sources of the current parts, so mementos for
                // new parts can reuse them by path.
                for(VideoPart part : videoParts){
                    if(!keepList.contains(part.getVideoSource())) {
                        keepList.add(part.getVideoSource());
                    }
                }
                for (VideoPartMemento memento : projectMemento.getVideoPartMementos()) {
                    VideoPart part = null;
                    for(VideoPart vp : videoParts){
                        if(memento.contains(vp)){
                            part = vp;
                            break;
                        }
                    }
                    if(part!=null){
                        partList.add(part);
                        part.restoreFromMemento(memento);
                    }else {
                        String videoPath = memento.getVideoSourcePath();
                        // Mementos whose file is gone are dropped without error.
                        if(!fileExists(videoPath)) continue;
                        PlaybackController source = null;
                        for (PlaybackController vs : keepList) {
                            if (vs.getVideoPath().equals(videoPath)) {
                                source = vs;
                                break;
                            }
                        }
                        if (source == null) {
                            if (memento instanceof ImageVideoPartMemento) {
                                ImageSource imageSource = new ImageSource();
                                imageSource.setPath(videoPath);
                                // An image whose config is null yields no source, so this memento
                                // makes no part.
                                if (imageSource.getConfig() != null) {
                                    source = imageSource;
                                    keepList.add(imageSource);
                                }
                            } else {
                                DecodingSource decodingSource = new DecodingSource();
                                source = decodingSource;
                                // The back-video flag is set only on screens at least 1080 px
                                // wide.
                                boolean b = DensityUtil.getScreenWidth(PlayerConfig.context) >= 1080;
                                source.setUseBackVideo(b);
                                decodingSource.setPath(videoPath);
                                // New sources join keepList, so later mementos with the same path
                                // share this source.
                                keepList.add(source);
                            }
                        }
                        if (source != null) {
                            VideoPart vp;
                            if (memento instanceof ImageVideoPartMemento) {
                                vp = new ImageVideoPart((ImageSource) source);
                            } else {
                                vp = new VideoPart(source);
                            }
                            vp.restoreFromMemento(memento);
                            partList.add(vp);
                        }
                    }
                }
                videoParts.clear();
                videoParts.addAll(partList);

                // Each source that no restored part uses is released; a source that was in use
                // before and is still used stays open.
                List<PlaybackController> intersection = new ArrayList<>();
                List<PlaybackController> removeList = new ArrayList<>();
                for(VideoPart vp : videoParts){
                    PlaybackController tmp = vp.getVideoSource();
                    if(intersection.indexOf(tmp)<0) {
                        intersection.add(tmp);
                    }
                }
                for(PlaybackController controller : keepList){
                    if(!intersection.contains(controller)){
                        removeList.add(controller);
                    }
                }
                for(PlaybackController controller : removeList){
                    controller.release();
                }

            } else {
                // With no current parts there is nothing to reuse or release; sources are still
                // shared by path through vsControls.
                List<VideoPartMemento> videoPartMementoList = projectMemento.getVideoPartMementos();
                List<PlaybackController> vsControls = new ArrayList<>();
                if (videoPartMementoList.size() > 0) {
                    for (VideoPartMemento vpm : videoPartMementoList) {
                        String videoPath = vpm.getVideoSourcePath();
                        if(!fileExists(videoPath)) continue;
                        PlaybackController source = null;
                        for (PlaybackController vs : vsControls) {
                            if (videoPath.equals(vs.getVideoPath())) {
                                source = vs;
                                break;
                            }
                        }
                        if (source == null) {
                            if (vpm instanceof ImageVideoPartMemento) {
                                ImageSource imageSource = new ImageSource();
                                imageSource.setPath(videoPath);
                                if (imageSource.getConfig() != null) {
                                    source = imageSource;
                                    vsControls.add(imageSource);
                                }
                            } else {
                                DecodingSource decodingSource = new DecodingSource();
                                source = decodingSource;
                                boolean b = DensityUtil.getScreenWidth(PlayerConfig.context) >= 1080;
                                source.setUseBackVideo(b);
                                decodingSource.setPath(videoPath);
                                vsControls.add(source);
                            }
                        }
                        if (source != null) {
                            VideoPart vp;
                            if (vpm instanceof ImageVideoPartMemento) {
                                vp = new ImageVideoPart((ImageSource) source);
                            } else {
                                vp = new VideoPart(source);
                            }
                            vp.restoreFromMemento(vpm);
                            videoParts.add(vp);
                        }
                    }
                }
            }
            refreshTimes(0);
        }
    }

    public void setSlideshow(boolean slideshow) {
        this.slideshow = slideshow;
    }

    /**
     * A null part or an index outside 0..size isn't inserted, but times are still recomputed. For
     * a part that isn't in the list, indexOf gives -1, which means a full recompute.
     */
    public void addVideoPartAt(int index,VideoPart part){
        if(part!=null && index>=0 && index<=videoParts.size()) {
            videoParts.add(index,part);
        }
        refreshTimesFrom(part);
    }

    public void refreshTimesFrom(VideoPart part){
        refreshTimes(part!=null ? videoParts.indexOf(part) : 0);
    }

    /**
     * A part qualifies only when it has a previous part, and either both sides of the transition
     * are already set and each part runs at least 1100 ms, or each part runs at least 2200 ms
     * whatever is set. Example: 1200 and 1500 ms with both sides set qualifies; the same lengths
     * with nothing set don't.
     */
    public boolean isTransitionEligible(VideoPart vp){
        int index = indexOfVideoPart(vp);
        if (index > 0) {
            VideoPart last = getVideoPart(index - 1);
            if(last.getEndTransition()!=null && last.getLengthInTime() >= 1100 && vp.getHeadTransition()!=null && vp.getLengthInTime()>=1100){
                return true;
            } else if (last.getLengthInTime() >= 2200 && vp.getLengthInTime() >= 2200) {
                return true;
            }
        }
        return false;
    }

    public void removeAudioPart(AudioPart audioPart) {
        // The part's audio source isn't released here.
        synchronized (audioParts) {
            audioParts.remove(audioPart);
        }
    }

    /**
     * With no frame memento list, the current frame parts stay untouched. All current entries are
     * released, then FrameParts are rebuilt, followed by touch animations from their own list. In
     * restored order, every FramePart therefore comes before every touch animation.
     */
    private void restoreFrameParts(ProjectMemento projectMemento) {
        List<FramePartMemento> framePartMementoList = projectMemento.getFramePartMementos();
        if(framePartMementoList!=null){
            List<TouchAnimPartMemento> touchAnimPartMementoList = projectMemento.getFrameTouchAnimPartMementos();
            synchronized (frameParts) {
                if (frameParts.size() > 0) {
                    for (TimelinePart part : frameParts) {
                        if (part instanceof FramePart) {
                            ((FramePart) part).release();
                        }
                        if (part instanceof AbsTouchAnimPart) {
                            ((AbsTouchAnimPart) part).release();
                        }
                    }
                }
                frameParts.clear();
                for (FramePartMemento fm : framePartMementoList) {
                    // The factory may return null for an unknown type; that memento is skipped.
                    FramePart fp = FramePart.CreateFramePartFromType(fm.getFramePartType());
                    if (fp != null) {
                        fp.restoreFromMemento(fm);
                        frameParts.add(fp);
                    }
                }

                for (TouchAnimPartMemento timpm : touchAnimPartMementoList) {
                    AbsTouchAnimPart abs = AbsTouchAnimPart.CreateTouchAnimPartFromType(PlayerConfig.context, timpm.getTouchStickerAnimType());
                    if (abs != null) {
                        abs.restoreFromMemento(timpm);
                        frameParts.add(abs);
                    }
                }
                Log.e("tag", "touchAnimPartList restoreFramePart 1=" + touchAnimParts.size());
                Log.e("tag", "touchAnimPartList restoreFramePart 2=" + frameParts.size());
                // Each restored entry is linked to the video part under its start time while the
                // frameParts lock is held.
                for (TimelinePart part : frameParts) {
                    attachFollowPart(part);
                }
            }
        }
    }

    /**
     * A null part or an index outside 0..size is ignored without error.
     */
    public void addPicPartAt(int index, PicPart part){
        if(part != null && index>=0 && index<=picParts.size()){
            picParts.add(index,part);
        }
    }

    /**
     * Matches by equals and returns -1 when the part isn't present.
     */
    public int indexOfVideoPart(VideoPart vp){
        return videoParts.indexOf(vp);
    }

    public void clearAudioParts() {
        // Sources of the cleared parts aren't released.
        synchronized (audioParts) {
            audioParts.clear();
        }
    }

    public FilterPart getFilterPart(int index){
        if(filterParts != null && filterParts.size()>index && index>=0){
            return filterParts.get(index);
        }
        return null;
    }

    public void removePicPart(int index){
        // An index out of range throws, and the removed part isn't released.
        picParts.remove(index);
    }

    @Deprecated
    public void removeAddMusicPart(AddMusicPart part) {
        synchronized (addMusicParts) {
            addMusicParts.remove(part);
        }
    }

    // Maps a frame index across the video parts to a time on the timeline
    public long getSourceTimeAt(long currentTime){
        // Example: part A with 100 frames over 4000 ms, then part B with a 50 ms frame wait; frame
        // 120 passes A, adding 4000, then lies 20 frames into B, adding 20 × 50 = 1000, so the
        // result is 5000. A frame past the end returns the sum of all lengths.
        long sourceTime = 0;
        if(!slideshow) {
            long totalTime = 0;
            for(VideoPart part : getVideoParts()){
                totalTime += part.getFrameLength();
                if(totalTime>currentTime){
                    long partTime = currentTime-(totalTime-part.getFrameLength());
                    // The compound assignment converts the double product back to long, dropping
                    // any fraction.
                    sourceTime += partTime*part.getFrameWaitTime();
                    break;
                }else{
                    sourceTime += part.getLengthInTime();
                }
            }
        }else {
            // In slideshow mode every frame lasts frameWaitTime, so the time is just the frame
            // count times it, cut down to a long.
            sourceTime = (long)(currentTime * getFrameWaitTime());
        }
        return sourceTime;
    }

    public AudioPart getAudioPart(int index){
        // Only the upper bound is checked, so a negative index reaches get and throws.
        if(audioParts != null && audioParts.size()>index){
            return audioParts.get(index);
        }
        return null;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void addAudioPart(AudioPart audioPart){
        synchronized (audioParts) {
            audioParts.add(audioPart);
        }
    }

    /**
     * With touch animations disabled, the whole list is cleared and only fp is released. Otherwise
     * the last entry of the same runtime class as fp is removed and released; equality isn't
     * checked. Example: entries of classes A, B, A and an fp of class A remove the third entry.
     */
    public void removeTouchAnimPart(AbsTouchAnimPart fp) {
        synchronized (touchAnimParts) {
            if(touchAnimDisabled){
                if(fp!=null){
                    touchAnimParts.clear();
                    fp.release();
                }
            }else {
                int index = -1;
                for (int i = 0, len = touchAnimParts.size(); i < len; i++) {
                    TimelinePart itemFp = touchAnimParts.get(i);
                    if (itemFp.getClass() == fp.getClass()) {
                        index = i;
                    }
                }
                if (index != -1) {
                    TimelinePart tp = touchAnimParts.remove(index);
                    if (tp instanceof AbsTouchAnimPart) {
                        ((AbsTouchAnimPart) tp).release();
                    }
                }
            }
        }
    }

    /**
     * The listener hears about touch animation additions only after setNotifyEnabled(true).
     */
    public void notifyTouchAnimAdded(AbsTouchAnimPart part){
        if(listener!=null && notifyEnabled){
            listener.onAddPart(part);
        }
    }

    /**
     * Unlinks the part from every video part. Media parts are never follow parts, so they are
     * skipped.
     */
    public void detachFollowPart(TimelinePart part){
        if(!followEnabled) return;
        if(part!=null && !(part instanceof MediaPart)){
            for(VideoPart vp : videoParts){
                vp.delFollowPart(part);
            }
        }
    }

    public VideoProject setRotate(Rotation2 rotate) {
        this.rotate = rotate;
        return this;
    }

    public void setBgMirrorFlag(boolean bgMirrorFlag) {
        this.bgMirrorFlag = bgMirrorFlag;
    }

    /**
     * A spotlight memento builds an AnimatedFilterPart with no filter and zero times, and the
     * memento then fills it in; multiple-filter mementos build a MultipleFilterPart, and any other
     * builds a FilterPart. The old filters are replaced without release, the listener isn't told,
     * and a null memento list leaves them untouched.
     */
    private void restoreFilterParts(ProjectMemento projectMemento){
        synchronized (filterParts) {
            List<FilterPartMemento> filterPartMementoList = projectMemento.getFilterPartMementos();
            if (filterPartMementoList != null) {
                List<FilterPart> parts = new ArrayList<>();
                for (FilterPartMemento fm : filterPartMementoList) {
                    if(fm instanceof  SpotlightFilterPartMemento){
                        AnimatedFilterPart af = new AnimatedFilterPart(GPUFilterType.NOFILTER,0L,0L,this);
                        af.restoreFromMemento(fm);
                        parts.add(af);
                    } else if (fm instanceof MultipleFilterPartMemento) {
                        MultipleFilterPart mf = new MultipleFilterPart();
                        mf.restoreFromMemento(fm);
                        parts.add(mf);
                    } else {
                        FilterPart fp = new FilterPart();
                        fp.restoreFromMemento(fm);
                        parts.add(fp);
                    }
                }
                filterParts.clear();
                filterParts.addAll(parts);
                // Relinking needs the video parts and their times restored first, as
                // restoreFromMemento orders it.
                for (TimelinePart part : filterParts) {
                    attachFollowPart(part);
                }
            }
        }
    }

    /**
     * Finds the first picture part whose running end time is at or past the given time; times past
     * the end map to the last index, and an empty list gives 0. Example: lengths of 2000 and 3000
     * ms map 2000 to 0, 2001 to 1 and 9000 to 1.
     */
    public int getPicIndexAtTime(long time){
        long offset = 0;
        for(int i=0,len = picParts.size();i<len;i++){
            PicPart part = picParts.get(i);
            offset += part.getLengthInTime();
            if(time<=offset){
                return i;
            }
            if(i==picParts.size()-1){
                return i;
            }
        }
        return 0;
    }

    public VideoProject setFrameWaitTime(double frameWaitTime) {
        this.frameWaitTime = frameWaitTime;
        return this;
    }

    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }

    /**
     * Runs the reverse of getSourceTimeAt, rounding within the part that holds the time. Example:
     * part A of 100 frames over 4000 ms, then B of 2500 ms with a 50 ms frame wait; time 5000
     * passes A, adding 100 frames, then lies 1000 ms into B, adding round(1000 / 50) = 20, so the
     * result is 120. A time past the end returns the total frame count.
     */
    public int getFrameIndexAtTime(long time){
        if(!slideshow) {
            int fpc = 0;
            long tpc = 0;
            for (VideoPart part : getVideoParts()) {
                tpc += part.getLengthInTime();
                if (tpc > time) {
                    double res = time - (tpc - part.getLengthInTime());
                    fpc += (int) Math.round(res / part.getFrameWaitTime());
                    break;
                }
                fpc += part.getFrameLength();
            }
            return fpc;
        }else{
            // Slideshow mode divides the time by frameWaitTime and truncates toward zero.
            return (int) (time / getFrameWaitTime());
        }
    }

    /**
     * Takes the largest width and the largest height separately, so they may come from different
     * parts, and asks an AVC decoder whether twice that width by that height is supported. With no
     * parts the query is 0 × 0. Below API 21 the flag is false. If no decoder can be created, the
     * IOException is printed and the previous value stays.
     */
    public void updateVideoSizeSupport(){
        int width = 0;
        int height = 0;
        for(VideoPart part : videoParts){
            if(part.getVideoWidth()>width){
                width = part.getVideoWidth();
            }
            if(part.getVideoHeight()>height){
                height = part.getVideoHeight();
            }
        }
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType("video/avc");
            if (Build.VERSION.SDK_INT >= 21) {
                videoSizeSupported = mediaCodec.getCodecInfo().
                        getCapabilitiesForType("video/avc").
                        getVideoCapabilities().
                        isSizeSupported(width * 2, height);
            }else{
                videoSizeSupported = false;
            }
            // The decoder is created only to read its capabilities, then released at once.
            mediaCodec.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCanvasScaleFollowVideo(boolean canvasScaleFollowVideo) {
        this.canvasScaleFollowVideo = canvasScaleFollowVideo;
    }

    /**
     * A null memento list leaves the audio parts untouched. With parts present, each memento
     * restores a current part it contains in place, or builds a new part, dropping mementos whose
     * file is gone. The lists are then swapped and unused track items released. With no parts,
     * every part is built new. Each memento class maps back to its own part subtype.
     */
    private void restoreAudioParts(ProjectMemento projectMemento){
        List<AudioPartMemento> audioPartMementoList = projectMemento.getAudioPartMementos();
        if(audioPartMementoList == null) return;
        synchronized (audioParts) {
            if (audioParts.size() > 0) {
                List<AudioTrackItem> keepList = new ArrayList<>();
                List<AudioPart> partList = new ArrayList<>();
                for(AudioPart part : audioParts){
                    // keepList starts with the distinct track items of the current parts, so new
                    // parts can reuse them by matching name to path.
                    if(!keepList.contains(part.getAudioSource())) {
                        keepList.add(part.getAudioSource());
                    }
                }
                for (AudioPartMemento memento : audioPartMementoList) {
                    AudioPart part = null;
                    for(AudioPart ap : audioParts){
                        if(memento.contains(ap)){
                            part = ap;
                            break;
                        }
                    }
                    if(part!=null){
                        partList.add(part);
                        part.restoreFromMemento(memento);
                    }else {
                        String audioPath = memento.getAuidoPath();
                        if(!new File(audioPath).exists()) continue;
                        AudioTrackItem atItem = null;
                        for (AudioTrackItem at : keepList) {
                            if (at.name.equals(audioPath)) {
                                atItem = at;
                                break;
                            }
                        }
                        if (atItem == null) {
                            atItem = createAudioSource(audioPath);
                        }
                        AudioPart ap;
                        if(memento instanceof RecorderAudioPartMemento){
                            ap = new RecorderAudioPart(atItem);
                        }else if(memento instanceof ExtractedAudioPartMemento){
                            ap = new ExtractedAudioPart(atItem);
                        }else if(memento instanceof AudioEffectPartMemento){
                            ap = new AudioEffectPart(atItem);
                        }else{
                            ap = new AudioPart(atItem);
                        }
                        ap.restoreFromMemento(memento);
                        partList.add(ap);
                    }
                }
                // This re-enters a monitor already held by this thread, which Java allows, so it
                // adds no waiting.
                synchronized (audioParts) {
                    audioParts.clear();
                    audioParts.addAll(partList);

                    List<AudioTrackItem> intersection = new ArrayList<>();
                    List<AudioTrackItem> removeList = new ArrayList<>();
                    for(AudioPart part : audioParts){
                        AudioTrackItem tmp = part.getAudioSource();
                        if(!intersection.contains(tmp)) {
                            intersection.add(tmp);
                        }
                    }
                    // Track items that no restored part uses are released after the list swap.
                    for(AudioTrackItem controller : keepList){
                        if(!intersection.contains(controller)){
                            removeList.add(controller);
                        }
                    }
                    for(AudioTrackItem controller : removeList){
                        controller.release();
                    }
                }
            } else {
                List<AudioTrackItem> amToRemove = new ArrayList<>();
                synchronized (audioParts) {
                    if (audioPartMementoList.size() > 0) {
                        for (AudioPartMemento mem : audioPartMementoList) {
                            String audioPath = mem.getAuidoPath();
                            if(!new File(audioPath).exists()) continue;
                            AudioTrackItem atItem = null;
                            for (AudioTrackItem at : amToRemove) {
                                if (audioPath.equals(at.name)) {
                                    atItem = at;
                                    break;
                                }
                            }
                            if (atItem == null) {
                                atItem = createAudioSource(audioPath);
                            }
                            AudioPart ap;
                            if(mem instanceof RecorderAudioPartMemento){
                                ap = new RecorderAudioPart(atItem);
                            }else if(mem instanceof ExtractedAudioPartMemento){
                                ap = new ExtractedAudioPart(atItem);
                            }else if(mem instanceof AudioEffectPartMemento){
                                ap = new AudioEffectPart(atItem);
                            }else{
                                ap = new AudioPart(atItem);
                            }
                            ap.restoreFromMemento(mem);
                            audioParts.add(ap);
                        }
                    }
                }
            }
        }
    }



    public void setConfig(OverlayImage image){
        this.config = image;
    }

    /**
     * First unlinks the part from every video part, then links it to each video part whose time
     * range contains the part's start time. A part whose start has moved is therefore detached
     * from video parts that no longer hold it. Media parts are skipped.
     */
    public void attachFollowPart(TimelinePart part){
        if(!followEnabled) return;
        if(part!=null && !(part instanceof MediaPart)){
            for(VideoPart vp : videoParts){
                vp.delFollowPart(part);
                if(vp.contains(part.getStartTime())) {
                    vp.addFollowPart(part);
                }
            }
        }
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    private boolean fileExists(String filepath){
        // Null and empty paths count as missing.
        if(filepath==null || "".equals(filepath)){
            return false;
        }
        if(filepath.contains("file://")){
            String path = filepath.substring("file://".length(),filepath.length());
            File file = new File(path);
            return file.exists();
        }else{
            File file = new File(filepath);
            return file.exists();
        }
    }

    /**
     * Turns legacy add-music mementos into plain AudioParts appended to audioParts, without
     * clearing it first. Each piece maps source time 0 to its own length, so every piece plays its
     * audio from the beginning. Track items are cached by path in amToRemove, so mementos naming
     * the same file share one.
     */
    @Deprecated
    private void restoreAddMusicParts(ProjectMemento projectMemento){
        synchronized (audioParts) {
            List<AddMusicPartMemento> addMusicPartMementoList = projectMemento.getAddMusicPartMementos();

            int addSize = addMusicPartMementoList.size();
            List<AudioTrackItem> amToRemove = new ArrayList<>();
            if (addSize > 0) {
                for (AddMusicPartMemento mem : addMusicPartMementoList) {
                    AudioPartMemento apMem = mem.getAudioPartMemento();
                    String audioPath = apMem.getAuidoPath();
                    File audioFile = new File(audioPath);
                    if(!audioFile.exists()) continue;
                    AudioTrackItem atItem = null;
                    for (AudioTrackItem atm : amToRemove) {
                        if (audioPath.equals(atm.name)) {
                            atItem = atm;
                            break;
                        }
                    }
                    if (atItem == null) {
                        atItem = new AudioTrackItem();
                        atItem.load(audioPath);
                        amToRemove.add(atItem);
                    }
                    // This part pair only serves to read the play range from the memento; neither
                    // is stored.
                    AudioPart ap = new AudioPart(atItem);
                    AddMusicPart am = new AddMusicPart(ap);
                    am.restoreFromMemento(mem);
                    long startTime = am.getStartTime();
                    long endTime = am.getEndTime();
                    long playTime = am.getLengthInTime();
                    long atDur = atItem.getDuration();
                    // Audio shorter than the play range is repeated to fill it
                    if(atDur<playTime){
                        // Number of segments needed. Example: a range of 1000..8000 (7000 ms) with
                        // 3000 ms of audio gives 7000/3000 rounded up = 3 segments: 1000-4000,
                        // 4000-7000 and 7000-8000.
                        long arrySize = (playTime + atDur - 1) / atDur;
                        // Each segment starts one audio length after the last, and the final one
                        // is clipped to the range end.
                        for(int i=0;i<arrySize;i++){
                            long nextStartTime = startTime + i * atDur;
                            long temEndTime = startTime + (i + 1) * atDur ;
                            long nextEndTime = temEndTime > endTime ? endTime : temEndTime;
                            AudioPart audioPart = new AudioPart(atItem,nextStartTime,nextEndTime);
                            audioPart.setStartSourceTime(0);
                            audioPart.setEndSourceTime((long) audioPart.getLengthInTime());
                            audioParts.add(audioPart);
                        }
                    }else {
                        // Audio at least as long as the range gets a single part covering all of
                        // it.
                        AudioPart part = new AudioPart(atItem,startTime,endTime);
                        part.setStartSourceTime(0);
                        part.setEndSourceTime((long) part.getLengthInTime());
                        audioParts.add(part);
                    }
                }
            }
        }
    }

    public void setListener(PartListener listener){
        this.listener = listener;
    }

    public void setTransition(TransRes transition){
        this.transition = transition;
    }

    public void setMusic(MusicRes music) {
        this.music = music;
    }

    /**
     * Loads the file and labels the item with the file name minus its extension. Example:
     * /music/song.mp3 gives start 7 and end 11, so the label is song. A name with no dot, or a dot
     * only in a folder name, fails the start-before-end test and sets no label.
     */
    private AudioTrackItem createAudioSource(String audioPath){
        AudioTrackItem audioTrackItem = new AudioTrackItem();
        audioTrackItem.load(audioPath);
        int startIndex = audioPath.lastIndexOf("/")+1;
        int endIndex = audioPath.lastIndexOf(".");
        if(startIndex<endIndex && startIndex < audioPath.length() && endIndex < audioPath.length()) {
            String label = audioPath.substring(startIndex, endIndex);
            audioTrackItem.setLabel(label);
        }
        return audioTrackItem;
    }
}
