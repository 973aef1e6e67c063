/*
 * Splits saved project drafts and studio media files into pages for grouped display. getDraftsList
 * first calls searchNativeDrafts on the ProjectDraftManager singleton, then chunks the drafts it
 * reports. getStudioList chunks the newest-first list from StudioInfoProvider. Chunks are created
 * only when an item goes into them, so none is empty, and with no items the outer list is empty.
 */
package video.editor.daily.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import com.example.materialshop.utils.PackageUtils;

public class SearchDraftsAndStudio {
    private Context context;
    public SearchDraftsAndStudio(Context context){
        this.context = context;
    }

    public List<List<ProjectDraft>> getDraftsList(){
        List<List<ProjectDraft>> listBigData = new ArrayList<>();
        List<ProjectDraft> childList = null;
        ProjectDraftManager draftManager = ProjectDraftManager.getInstance();
        draftManager.searchNativeDrafts();
        // position is the index inside the current chunk, and returning to 0 opens a new chunk.
        // For 14 drafts, a phone gets chunks of 6, 6 and 2, and a tablet gets 5, 6 and 3.
        int i=0,position=0;
        while (i<draftManager.getCount()){
            if(position == 0) {
                childList = new ArrayList<>();
                listBigData.add(childList);
            }
            childList.add(draftManager.getDraft(i));
            // On tablets the first group holds five drafts, every other group six
            if(listBigData.size() == 1 && PackageUtils.isPad(context)){
                if(position == 4) {
                    position = 0;
                }else {
                    position++;
                }
            }else {
                if(position == 5) {
                    position = 0;
                }else {
                    position++;
                }
            }
            i++;
        }
        return listBigData;
    }

    public List<List<VideoItemInfo>> getStudioList(){
        List<List<VideoItemInfo>> listBigData = new ArrayList<>();
        List<VideoItemInfo> childList = null;
        StudioInfoProvider sip = new StudioInfoProvider(context);
        List<VideoItemInfo> list = sip.getList();
        int i=0,position=0;
        // Chunks of six, so 7 files give chunks of 6 and 1.
        while (i<list.size()){
            if(position == 0) {
                childList = new ArrayList<>();
                listBigData.add(childList);
            }
            childList.add(list.get(i));
            if(position == 5) {
                position=0;
            }else {
                position++;
            }
            i++;
        }
        return listBigData;
    }

}
