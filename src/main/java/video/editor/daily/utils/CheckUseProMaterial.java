/*
 * Detects, and optionally removes, paid material in a VideoProject across four categories: effects
 * and frames, touch animations, the background, and a fixed set of transition types. The caller
 * sets the project with setVideoProject and the mode with setClearProMaterial. With the flag off,
 * isUseProMaterial reports whether any paid item is in use and records a display label for each
 * category found, and getEffectAndTouchName joins those labels into one string. With the flag on,
 * delProMaterial strips matching effect, touch and transition parts, but the background is left in
 * place. A catalog resource counts as paid when its buy name is non-null, while transitions are
 * judged by their type.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.resources.EffectGroupManager;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;
import video.editor.daily.resources.TouchGroupManager;

public class CheckUseProMaterial {
    /**
     * When true, the checks remove each matching part and keep scanning instead of recording a
     * label and returning true on the first hit.
     */
    private boolean clearProMaterial;
    /**
     * These labels are filled only through the setters, and the checks never reset them, so a
     * label set by an earlier call stays until replaced.
     */
    private String effectName;
    private String touchName;
    private String tranName;
    private String bgName;

    /**
     * Must be set before any check runs; only isUseProBg tests it for null.
     */
    private VideoProject videoProject;
    private Context context;
    public CheckUseProMaterial(Context context) {
        this.context = context;
    }

    /**
     * 处理特效物料
     */
    private boolean isUseEffectProMaterial() {
        // Walks every group and every resource in it, and matches each kind of resource against a
        // different part list of the project: frame paths, animation class names or filter types.
        EffectGroupManager manager = EffectGroupManager.getInstance(context);

        for (int i = 0; i < manager.getCount(); i++) {
            EffectGroupRes groupRes = (EffectGroupRes) manager.getRes(i);
            int effectCount = groupRes.getEffectManager().getCount();
            for (int j = 0; j < effectCount; j++) {
                // A non-null buy name marks the resource as paid; matching parts of a free
                // resource are left alone in both modes.
                String buyName = groupRes.getEffectManager().getRes(j).getBuyName();
                WBRes wbres = groupRes.getEffectManager().getRes(j);
                if (wbres instanceof GifFrameRes) {
                    GifFrameRes gifFrameRes = (GifFrameRes) wbres;
                    String path = gifFrameRes.getFramePath();
                    // The single-element set compares with equals, so the frame path must match
                    // the part's path exactly.
                    Set<String> pathSet = new HashSet<>();
                    pathSet.add(path);
                    // An explicit Iterator lets clearing mode remove matched parts mid-scan;
                    // calling remove on a standard list inside a for-each loop would throw
                    // ConcurrentModificationException.
                    Iterator<TimelinePart> partIterator = videoProject.getFrameParts().iterator();
                    while (partIterator.hasNext()) {
                        TimelinePart part = partIterator.next();
                        if (part instanceof FramePart && pathSet.contains(((FramePart) part).getPath())) {
                            if (buyName != null) {
                                if (clearProMaterial) {
                                    partIterator.remove();
                                } else {
                                    setEffectName(context.getResources().getString(R.string.effect_mix));
                                    return true;
                                }
                            }
                        }
                    }
                } else if (wbres instanceof TouchAnimRes) {
                    TouchAnimRes touchAnimRes = (TouchAnimRes) wbres;
                    // Touch animations are identified by the simple name of their class, compared
                    // with the runtime class name of each frame part, so classes with the same
                    // simple name in different packages count as a match.
                    String path = touchAnimRes.getaClass().getSimpleName();
                    Set<String> pathSet = new HashSet<>();
                    pathSet.add(path);
                    Iterator<TimelinePart> partIterator = videoProject.getFrameParts().iterator();
                    while (partIterator.hasNext()) {
                        TimelinePart part = partIterator.next();
                        if (part instanceof AbsTouchAnimPart && pathSet.contains(part.getClass().getSimpleName())) {
                            if (buyName != null) {
                                if (clearProMaterial) {
                                    partIterator.remove();
                                } else {
                                    setEffectName(context.getResources().getString(R.string.effect_mix));
                                    return true;
                                }
                            }
                        }
                    }
                } else if (wbres instanceof FilterRes) {
                    // Filters are matched by GPUFilterType against the project's filter parts, not
                    // its frame parts.
                    FilterRes filterRes = (FilterRes) wbres;
                    GPUFilterType gpuFilterType = filterRes.getGpuFilterType();
                    Set<GPUFilterType> pathSet = new HashSet<>();
                    pathSet.add(gpuFilterType);
                    Iterator<FilterPart> partIterator = videoProject.getFilterParts().iterator();
                    while (partIterator.hasNext()) {
                        FilterPart part = partIterator.next();
                        if (pathSet.contains(part.getFilterType())) {
                            if (buyName != null) {
                                if (clearProMaterial) {
                                    partIterator.remove();
                                } else {
                                    setEffectName(context.getResources().getString(R.string.effect_mix));
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理背景
     */
    private boolean isUseProBg() {
        // This is the only check that guards against a missing project.
        if (videoProject == null) {
            return false;
        }
        if (videoProject.getBackground() != null) {
            String buyName = videoProject.getBackground().getBuyName();
            // In clearing mode the background is not removed; the method just returns false.
            if (buyName != null && !clearProMaterial) {
                setBgName(context.getResources().getString(R.string.bg));
                return true;
            }
        }
        return false;
    }

    /**
     * 处理触控动画物料
     */
    private boolean isUseProTouch(){
        // Same scan as the effect check, but over the touch catalog and the project's
        // touch-animation parts; catalog groups are still cast to EffectGroupRes.
        TouchGroupManager manager = TouchGroupManager.getInstance(context);
        for (int i = 0; i < manager.getCount(); i++) {
            EffectGroupRes groupRes = (EffectGroupRes) manager.getRes(i);
            int effectCount = groupRes.getEffectManager().getCount();
            for (int j = 0; j < effectCount; j++) {
                String buyName = groupRes.getEffectManager().getRes(j).getBuyName();
                WBRes wbres = groupRes.getEffectManager().getRes(j);
                if (wbres instanceof TouchAnimRes) {
                    TouchAnimRes touchAnimRes = (TouchAnimRes) wbres;
                    String path = touchAnimRes.getaClass().getSimpleName();
                    Set<String> pathSet = new HashSet<>();
                    pathSet.add(path);
                    Iterator<TimelinePart> partIterator = videoProject.getTouchAnimParts().iterator();
                    while (partIterator.hasNext()) {
                        // Every entry of getTouchAnimParts is cast to AbsTouchAnimPart, so the
                        // list must hold only that type.
                        AbsTouchAnimPart part = (AbsTouchAnimPart) partIterator.next();
                        if (pathSet.contains(part.getClass().getSimpleName())) {
                            if (buyName != null) {
                                if (clearProMaterial) {
                                    partIterator.remove();
                                } else {
                                    setTouchName(context.getResources().getString(R.string.touch_magic));
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理转场特效
     */
    private boolean isUseProTran() {
        // Edits the project in both modes: transitions are nulled below before any paid check, so
        // even isUseProMaterial changes the parts.
        for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
            VideoPart videoPart = (VideoPart) videoProject.getVideoParts().get(i);
            Log.e("isUseProTran", "isUseProTran: ");
            if (i > 0) {

                // A part after the first that is shorter than 2000 loses its head transition
                // before the check, so a part of length 1500 is never reported for its transition.
                if (videoPart.getLengthInTime() < 2000.0) {
                    videoPart.setHeadTransition(null);
                }
                PartTransition transition = videoPart.getHeadTransition();
                if (transition != null) {
                    VideoTransitionType type = transition.getVideoTransType();
                    // Only these six types count as paid; every other transition type passes.
                    if (type == VideoTransitionType.CROSS_ZOOM
                            || type == VideoTransitionType.ROTATE_SCALE
                            || type == VideoTransitionType.MOSAIC
                            || type == VideoTransitionType.POLKA_DOTS_CURTAIN
                            || type == VideoTransitionType.DIRECTION_ALWARP
                            || type == VideoTransitionType.COLOUR_DISTANCE) {

                        if (!clearProMaterial) {
                            setTranName(context.getResources().getString(R.string.tran));
                            // Returns at the first paid transition, so later parts are not
                            // processed in that call.
                            return true;
                        } else {
                            // The part before this one, at index - 1, also has its end transition
                            // cleared, so the transition is removed from both parts it joins.
                            int index = videoProject.indexOfVideoPart(videoPart);
                            videoProject.getVideoPart(index - 1).setEndTransition(null, videoProject.isVideoSizeSupported());
                            videoPart.setHeadTransition(null);
                        }
                    }
                }
            } else {
                // The first part has no part before it, so its head transition is always cleared.
                videoPart.setHeadTransition(null);
            }
        }
        return false;
    }

    /**
     * 移除使用的付费素材
     */
    public void delProMaterial() {
        //处理特效
        isUseEffectProMaterial();
        //处理触控动画
        isUseProTouch();
        //处理背景
        isUseProBg();
        // 处理转场
        isUseProTran();

    }

    public String getBgName() {
        return bgName;
    }

    /**
     * Appends the labels in the order effect, touch, transition, background. Each present label is
     * followed by two spaces when any later label is present, otherwise by " ...". For example,
     * with only effect E and background B set, the result is "E  B ..."; with none set, it is an
     * empty string.
     */
    public String getEffectAndTouchName() {
        String effect = getEffectName();
        String touch = getTouchName();
        String tran = getTranName();
        String bg = getBgName();
        String result = "";
        if (effect != null) {
            result += effect;
            if (touch == null && tran == null && bg == null) {
                result += " ";
                result += "...";
            } else {
                result += " ";
                result += " ";
            }
        }

        if (touch != null) {
            result += touch;
            if (tran == null && bg == null) {
                result += " ";
                result += "...";
            } else {
                result += " ";
                result += " ";
            }
        }
        if (tran != null) {
           result += tran;
            if (bg == null) {
                result += " ";
                result += "...";
            } else {
                result += " ";
                result += " ";
            }
        }
        if (bg != null) {
            result += bg;
            result += " ";
            result += "...";
        }
        return result;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getTouchName() {
        return touchName;
    }

    public String getTranName() {
        return tranName;
    }

    public VideoProject getVideoProject() {
        return videoProject;
    }

    public boolean isClearProMaterial() {
        return clearProMaterial;
    }

    /**
     * Storing each result in a local forces all four checks to run instead of stopping at the
     * first true, so every category in use gets its label. The order here (transition before
     * background) differs from delProMaterial.
     */
    public boolean isUseProMaterial() {
        boolean b = isUseEffectProMaterial();
        boolean c = isUseProTouch();
        boolean t = isUseProTran();
        boolean b1 = isUseProBg();
        return b || c || t || b1;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    /**
     * Defaults to false; it must be set to true before delProMaterial for anything to be removed.
     */
    public void setClearProMaterial(boolean clearProMaterial) {
        this.clearProMaterial = clearProMaterial;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setTouchName(String touchName) {
        this.touchName = touchName;
    }

    public void setTranName(String tranName) {
        this.tranName = tranName;
    }

    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }
}
