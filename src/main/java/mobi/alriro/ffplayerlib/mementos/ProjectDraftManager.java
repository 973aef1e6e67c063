/*
 * Singleton list of drafts found in the app's files/drafts folder, ordered newest first by numeric
 * folder name. searchNativeDrafts rebuilds the list from disk, ProjectDraft.CreateNewDraft adds to
 * its front, and delProjectDraft only drops an entry. Every list access is synchronized on the
 * manager, as is getInstance on the class.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * 管理应用目录下 drafts 文件夹里的所有草稿, 最新的在前
 */
public class ProjectDraftManager {
    private static ProjectDraftManager instance;
    private final List<ProjectDraft> drafts = new ArrayList<>();

    public static synchronized ProjectDraftManager getInstance() {
        if (instance == null) {
            instance = new ProjectDraftManager();
        }
        return instance;
    }

    File getDraftsDir() {
        // PlayerConfig.context has to be set before first use, or this throws
        // NullPointerException.
        File dir = new File(PlayerConfig.context.getFilesDir(), "drafts");
        // Called on every access, so a removed folder is recreated.
        dir.mkdirs();
        return dir;
    }

    /**
     * 重新扫描草稿目录; 名字不是时间的文件夹不算草稿
     */
    public synchronized void searchNativeDrafts() {
        // Rebuilds from scratch: ProjectDraft objects from earlier calls are replaced by new ones,
        // so their cached mementos and checked flags are not carried over.
        drafts.clear();
        File[] folders = getDraftsDir().listFiles(File::isDirectory);
        if (folders == null) {
            return;
        }
        List<File> list = new ArrayList<>();
        for (File folder : folders) {
            // Only all-digit names pass, so the sort's Long.parseLong gets digits only.
            if (folder.getName().matches("\\d+")) {
                list.add(folder);
            }
        }
        // Descending by number: folders 100, 300, 200 become 300, 200, 100.
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(b.getName()), Long.parseLong(a.getName())));
        for (File folder : list) {
            drafts.add(new ProjectDraft(folder));
        }
    }

    synchronized void addDraft(ProjectDraft draft) {
        // Front of the list, keeping the newest-first order.
        drafts.add(0, draft);
    }

    public synchronized int getCount() {
        return drafts.size();
    }

    public synchronized ProjectDraft getDraft(int index) {
        // An index out of range returns null instead of throwing.
        if (index >= 0 && index < drafts.size()) {
            return drafts.get(index);
        }
        return null;
    }

    public synchronized void delProjectDraft(ProjectDraft draft) {
        // Removes by equals, which ProjectDraft leaves as identity, and deletes no files;
        // ProjectDraft.delProjectDraft removes those.
        drafts.remove(draft);
    }
}
