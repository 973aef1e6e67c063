/*
 * Shows a panel for choosing the transition at the start of one video part. It loads transition
 * resources from TransManager and splits them at getProIndex into a base grid and a pro grid, each
 * a six-column RecyclerView. Picking an item in either grid writes the transition to the part and
 * its predecessor through setTransToPart, clears the selection in the other grid and notifies the
 * listener. A toggle records whether the choice should spread to every part, which
 * setOnDoneListener applies later. The grids share selectType and isChangeTrans, which callers
 * read back.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.TransManager;
import video.editor.daily.widgets.adapters.TransAdapter;

public class TransitionsView extends FrameLayout {

    /**
     * Adapter for resources before getProIndex; its listener clears the pro grid's selection so
     * only one grid shows a selected item.
     */
    private TransAdapter baseTransAdapter;
    /**
     * Adapter for resources from getProIndex to the end; its listener clears the base grid's
     * selection.
     */
    private TransAdapter proTransAdapter;

    private RecyclerView baseRecyclerView;
    private RecyclerView proRecyclerView;
    private Handler handler = new Handler();
    /**
     * Becomes true two seconds after construction through the posted callback in iniView; callers
     * read it with isCanRemove.
     */
    private boolean isCanRemove = false;
    /**
     * Type of the last picked transition; setOnDoneListener uses it to find the resource to apply
     * to all parts.
     */
    private VideoTransitionType selectType = VideoTransitionType.NONE;
    private VideoProject videoProject;
    private VideoPart videoPart;
    /**
     * Flipped by the all-parts button; only read back, and it only has an effect in
     * setOnDoneListener together with isChangeTrans.
     */
    private boolean isAllPartChange = false;
    /**
     * After iniView this holds only the pro-range resources, because the list is rebuilt for the
     * pro adapter; setVIPPro and update change only those items.
     */
    private List<TransRes> transResList;
    private boolean isChangeTrans;
    private TransitionsViewListener listener;

    private TransAdapter.TransAdapterListener baseAdapterListener = new TransAdapter.TransAdapterListener() {
        @Override
        public void onSelectTrans(TransRes transRes) {
            selectType = transRes.getVideoTransType();
            setTransToPart(videoPart, transRes);
            isChangeTrans = true;
            if (listener != null) {
                listener.changeTrans(transRes);
            }
            proTransAdapter.setSelectedPos(-1);

        }
    };

    /**
     * Set only by the pro grid's listener, so setVIPPro stays a no-op until a pro transition has
     * been picked.
     */
    private TransRes transRes;
    private TransAdapter.TransAdapterListener proAdapterListener = new TransAdapter.TransAdapterListener() {
        @Override
        public void onSelectTrans(TransRes transRes) {
            TransitionsView.this.transRes = transRes;
            selectType = transRes.getVideoTransType();
            setTransToPart(videoPart, transRes);
            isChangeTrans = true;
            if (listener != null) {
                listener.changeTrans(transRes);
            }
            baseTransAdapter.setSelectedPos(-1);

        }
    };

    private View.OnClickListener doneListener;
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doneListener.onClick(view);
        }
    };

    public TransitionsView(Context context, VideoPart videoPart, VideoProject videoProject) {
        super(context);
        this.videoProject = videoProject;
        this.videoPart = videoPart;
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_transitions, this, true);
        baseRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        proRecyclerView = (RecyclerView) findViewById(R.id.pro_recycler_view);

        baseRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        proRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));

        baseRecyclerView.setNestedScrollingEnabled(false);
        proRecyclerView.setNestedScrollingEnabled(false);

        baseRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        proRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Resources 0 to getProIndex-1 go to the base grid and getProIndex to getCount-1 to the
        // pro grid; for example, with 20 resources and pro index 12, the split is 12 base and 8
        // pro.
        TransManager transManager = TransManager.getInstance(getContext());
        transResList = new ArrayList<>();
        for (int i = 0; i < transManager.getProIndex(); i++) {
            transResList.add((TransRes) transManager.getRes(i));
        }
        baseTransAdapter = new TransAdapter(getContext(), transResList);
        baseRecyclerView.setAdapter(baseTransAdapter);
        baseTransAdapter.setListener(baseAdapterListener);
        transResList = new ArrayList<>();
        for (int i = transManager.getProIndex(); i < transManager.getCount(); i++) {
            transResList.add((TransRes) transManager.getRes(i));
        }
        proTransAdapter = new TransAdapter(getContext(), transResList);
        proRecyclerView.setAdapter(proTransAdapter);
        proTransAdapter.setListener(proAdapterListener);

        // Marks the part's current head transition in the right grid, or base item 0 when there is
        // none.
        PartTransition partTransition = videoPart.getHeadTransition();
        if (partTransition != null) {
            VideoTransitionType type = partTransition.getVideoTransType();
            int index = 0;
            // Finds the resource whose equals accepts a temporary TransRes that carries only the
            // type; if none matches, index stays 0 and base item 0 is selected.
            for (int i = 0; i < transManager.getCount(); i++) {
                TransRes res = (TransRes) transManager.getRes(i);
                TransRes tempRes = new TransRes();
                tempRes.setVideoTransType(type);
                if (res.equals(tempRes)) {
                    index = i;
                    break;
                }
            }
            // A global index is turned into a position in the pro grid by subtracting the pro
            // index; for example, global 14 with pro index 12 selects pro item 2.
            if (index >= transManager.getProIndex()) {
                proTransAdapter.setSelectedPos(index - transManager.getProIndex());
            } else {
                baseTransAdapter.setSelectedPos(index);
            }
        } else {
            baseTransAdapter.setSelectedPos(0);
        }

        // Sets the all-parts icon from whether parts 1 onward share this type: the first mismatch
        // or missing transition shows the unselected icon and stops the loop. With a single part,
        // neither icon is set.
        if (partTransition != null) {
            VideoTransitionType type = partTransition.getVideoTransType();

            for (int i = 1; i < videoProject.getVideoPartCount(); i++) {
                PartTransition transition = videoProject.getVideoParts().get(i).getHeadTransition();
                if (transition == null || transition.getVideoTransType() == null || !transition.getVideoTransType().equals(type)) {
                    ((ImageView) findViewById(R.id.view_all_trans_select)).setImageResource(R.mipmap.img_crop_all_time_icon);
                    break;
                }
                ((ImageView) findViewById(R.id.view_all_trans_select)).setImageResource(R.mipmap.img_crop_time_selcet);
            }
        }
        findViewById(R.id.btn_all_trans).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllPartChange = !isAllPartChange;
                if (isAllPartChange) {
                    ((ImageView) findViewById(R.id.view_all_trans_select)).setImageResource(R.mipmap.img_crop_time_selcet);
                } else {
                    ((ImageView) findViewById(R.id.view_all_trans_select)).setImageResource(R.mipmap.img_crop_all_time_icon);
                }
            }
        });
        ((TextView) findViewById(R.id.trans_all_text)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.text_base)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.text_pro)).setTypeface(RightVideoApplication.TextFont);
        // Until two seconds pass, isCanRemove reports false.
        handler.postDelayed(() -> isCanRemove = true, 2000);
    }

    /**
     * Applies res as the transition between part and the part before it: the same PartTransition
     * instance becomes part's head and the predecessor's end. Any single change resets the
     * all-parts icon to unselected.
     */
    private void setTransToPart(VideoPart part, TransRes res) {
        int partIndex = videoProject.indexOfVideoPart(part);
        ((ImageView) findViewById(R.id.view_all_trans_select)).setImageResource(R.mipmap.img_crop_all_time_icon);
        // Looks up the predecessor by index minus one.
        VideoPart vp = videoProject.getVideoPart(partIndex - 1);
        // A non-NONE type is only applied when the project reports the part eligible; otherwise
        // nothing changes.
        if (res.getVideoTransType() != VideoTransitionType.NONE) {
            if (videoProject.isTransitionEligible(part)) {
                // When both parts hold the very same source object and it is a DecodingSource, the
                // predecessor gets its own clone, so the two parts no longer share one instance.
                if (vp.getVideoSource() != null && vp.getVideoSource() == part.getVideoSource()) {
                    PlaybackController ps = part.getVideoSource();
                    if (ps instanceof DecodingSource) {
                        vp.replaceVideoSource(((DecodingSource) ps).clone());
                    }
                }

                PartTransition trans = new PartTransition(res.getVideoTransType());
                trans.setIconFileName(res.getIconFileName());
                trans.setSelectedIconPath(res.getSelectedIconPath());
                trans.setTransRes(res);
                part.setHeadTransition(trans);
                vp.setEndTransition(trans, videoProject.isVideoSizeSupported());
            }
        } else {
            // NONE removes the transition from both sides; the null check skips the predecessor
            // when there is none.
            if (vp != null) {
                vp.setEndTransition(null, videoProject.isVideoSizeSupported());
            }
            part.setHeadTransition(null);
        }
    }

    /**
     * Clears the transition on both sides of this part and marks base item 0 as selected; unlike
     * setTransToPart, it does not check that a predecessor exists.
     */
    public void cancelTransition() {
        int partIndex = videoProject.indexOfVideoPart(videoPart);
        videoProject.getVideoPart(partIndex - 1).setEndTransition(null, videoProject.isVideoSizeSupported());
        videoPart.setHeadTransition(null);
        baseTransAdapter.setSelectedPos(0);
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public void hideButtons() {
        baseRecyclerView.setAlpha(0.3f);
        proRecyclerView.setAlpha(0.3f);
    }

    public boolean isAllPartChange() {
        return isAllPartChange;
    }

    public boolean isCanRemove() {
        return isCanRemove;
    }

    public boolean isChangeTrans() {
        return isChangeTrans;
    }

    /**
     * Stretches both grids to MATCH_PARENT (-1) width. Their layout params are cast to
     * RelativeLayout.LayoutParams, so the layout must place them inside a RelativeLayout or the
     * cast fails.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseRecyclerView.getLayoutParams();
        params.width = -1;
        baseRecyclerView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) proRecyclerView.getLayoutParams();
        params.width = -1;
        proRecyclerView.setLayoutParams(params);
    }

    public void release() {
        baseTransAdapter.release();
        proTransAdapter.release();
    }

    public void setListener(TransitionsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Runs only when the all-parts toggle is on and a transition was picked in this session. It
     * takes the first resource in the full list whose type equals selectType and applies it to
     * every part except the one being edited.
     */
    public void setOnDoneListener() {
        if (isAllPartChange && isChangeTrans) {
            TransManager transManager = TransManager.getInstance(getContext());
            TransRes res = null;
            for (int i = 0; i < transManager.getCount(); i++) {
                WBRes wbRes = transManager.getRes(i);
                if (wbRes instanceof TransRes) {
                    TransRes temp = (TransRes) wbRes;
                    if (temp.getVideoTransType() == selectType) {
                        res = temp;
                        break;
                    }
                }
            }
            if (res != null) {
                for (VideoPart videoPart : videoProject.getVideoParts()) {
                    if (this.videoPart != videoPart) {
                        setTransToPart(videoPart, res);
                    }
                }
            }
        }
    }

    /**
     * Marks every pro resource as free to use and tells the pro adapter. It returns early if the
     * views are not built or no pro item has been picked.
     */
    public void setVIPPro() {
        if (proTransAdapter == null) {
            return;
        }
        if (transRes == null) {
            return;
        }
        for (int i = 0; i < transResList.size(); i++) {
            transResList.get(i).setFreeUse(true);
        }
        proTransAdapter.setIsVipPRo();
    }

    public void showButtons() {
        baseRecyclerView.setAlpha(1f);
        proRecyclerView.setAlpha(1f);
    }

    /**
     * Reverses setVIPPro by clearing the free-use flag on pro resources, then redraws both grids.
     */
    public void update() {
        for (int i = 0; i < transResList.size(); i++) {
            transResList.get(i).setFreeUse(false);
        }
        if (baseTransAdapter != null) {
            baseTransAdapter.notifyDataSetChanged();
        }
        if (proTransAdapter != null) {
            proTransAdapter.notifyDataSetChanged();
        }
    }

    public interface TransitionsViewListener {
        void changeTrans(TransRes tempTransRes);
    }

}
