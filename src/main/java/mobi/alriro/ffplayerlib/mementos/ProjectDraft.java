/*
 * Keeps one draft as a folder of numbered serialized ProjectMemento files, the highest number
 * being the current state. pushMemento writes the next index and trims old files,
 * replaceLatestMemento overwrites the last one, and getNowMemento caches whatever was last written
 * or read. CreateNewDraft makes a fresh folder and registers it with ProjectDraftManager, and
 * checkDamage decides whether the draft can still be opened. The write, replace and read methods
 * are synchronized on the draft.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * 一个草稿: 草稿目录下的文件夹 (名字是创建时间 ms), 里面按顺序保存工程备忘录 0.memento, 1.memento ...
 * 最多保留 MAX_MEMENTOS 个, 最后一个是当前状态
 */
public class ProjectDraft {
    /**
     * Number of files kept after a successful push.
     */
    private static final int MAX_MEMENTOS = 5;
    private static final String SUFFIX = ".memento";

    /**
     * Its name is the draft name and must be all digits for ProjectDraftManager to list it on a
     * rescan.
     */
    private final File folder;
    /**
     * Newest memento; set by every successful write and by the first successful read, cleared by
     * delProjectDraft.
     */
    private ProjectMemento nowMemento;
    /**
     * Set when reading the newest file fails and cleared by a successful write.
     */
    private boolean damaged;
    /**
     * Selection flag only; nothing in this class reads it.
     */
    private boolean checked;

    /**
     * Package-private: outside code gets drafts from CreateNewDraft or ProjectDraftManager.
     */
    ProjectDraft(File folder) {
        this.folder = folder;
    }

    /**
     * 新建一个空草稿并登记到 ProjectDraftManager
     */
    public static ProjectDraft CreateNewDraft() {
        ProjectDraftManager manager = ProjectDraftManager.getInstance();
        // Names the folder with the current time in ms; on a clash it counts up, e.g. if folder
        // 1000 exists it tries 1001, then 1002.
        File folder = new File(manager.getDraftsDir(), String.valueOf(System.currentTimeMillis()));
        while (folder.exists()) {
            folder = new File(manager.getDraftsDir(), String.valueOf(Long.parseLong(folder.getName()) + 1));
        }
        // The result is not checked; write calls mkdirs again before each write.
        folder.mkdirs();
        ProjectDraft draft = new ProjectDraft(folder);
        // The manager inserts it at index 0, keeping its list newest first.
        manager.addDraft(draft);
        return draft;
    }

    public String getDraftName() {
        return folder.getName();
    }

    /**
     * 已保存的备忘录, 按序号排列
     */
    private File[] mementoFiles() {
        // Only files ending in .memento count; listFiles gives null when the folder is missing or
        // unreadable.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return new File[0];
        }
        // Sorted by number, not by name: as strings 10.memento would come before 2.memento.
        Arrays.sort(files, (a, b) -> Long.compare(index(a), index(b)));
        return files;
    }

    private static long index(File file) {
        String name = file.getName();
        try {
            // Strips the suffix and parses the rest, e.g. 12.memento gives 12; a name like
            // a.memento gives -1 and sorts first.
            return Long.parseLong(name.substring(0, name.length() - SUFFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Counts memento files in this folder, not drafts.
     */
    public int getDraftCount() {
        return mementoFiles().length;
    }

    /**
     * 追加一个备忘录并写入文件; 超过 MAX_MEMENTOS 时删掉最早的
     */
    public synchronized void pushMemento(ProjectMemento memento) {
        File[] files = mementoFiles();
        // One past the highest index, so indices only grow: files 3 to 7 give 8, and an empty
        // folder starts at 0.
        long next = files.length > 0 ? index(files[files.length - 1]) + 1 : 0;
        File target = new File(folder, next + SUFFIX);
        // On failure the partial file is removed and nothing old is trimmed, so the previous state
        // stays newest.
        if (!write(memento, target)) {
            target.delete();
            return;
        }
        // files still lists the state before this push: with 5 old files and MAX 5, i runs 0 to 0
        // and deletes the oldest, leaving 5; with 4 or fewer the loop does not run.
        for (int i = 0; i <= files.length - MAX_MEMENTOS; i++) {
            files[i].delete();
        }
    }

    /**
     * 用新的备忘录替换当前 (最后一个) 备忘录
     */
    public synchronized void replaceLatestMemento(ProjectMemento memento) {
        // An empty draft goes through pushMemento so its first state gets index 0.
        File[] files = mementoFiles();
        if (files.length == 0) {
            pushMemento(memento);
        } else {
            // The result is not checked; a failed write leaves nowMemento as it was.
            write(memento, files[files.length - 1]);
        }
    }

    private boolean write(ProjectMemento memento, File file) {
        // FileOutputStream fails if the parent directory is missing, so the folder is made first.
        folder.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(memento);
            // The cache and flag change only once writeObject returns, so a failure keeps the
            // previous nowMemento.
            nowMemento = memento;
            damaged = false;
            return true;
        } catch (Exception e) {
            // Any exception, including a field that is not serializable, becomes a false return
            // instead of being thrown.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当前备忘录; 第一次调用时从文件读出, 之后返回同一个对象. 读不出时返回 null 并记为损坏
     */
    public synchronized ProjectMemento getNowMemento() {
        // Reads only when nothing is cached; later calls return the same object, so edits to it
        // are seen by every caller.
        if (nowMemento == null) {
            File[] files = mementoFiles();
            if (files.length == 0) {
                // An empty draft returns null without setting damaged.
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[files.length - 1]))) {
                // A file holding another type fails the cast, which is caught like an I/O error.
                nowMemento = (ProjectMemento) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                // nowMemento stays null, so the next call tries the file again.
                damaged = true;
            }
        }
        return nowMemento;
    }

    /**
     * 没有可读的备忘录, 或者某个视频片段的源文件已不存在时, 草稿损坏
     */
    public boolean checkDamage() {
        ProjectMemento memento = getNowMemento();
        // No memento at all counts as damaged, as does an unreadable newest file.
        if (memento == null || damaged) {
            return true;
        }
        // Only video parts are checked; picture URIs are not, so a slideshow-only project passes
        // even if its images are gone.
        for (VideoPartMemento vpm : memento.getVideoPartMementos()) {
            String path = vpm.getVideoSourcePath();
            // One part without a source path marks the whole draft damaged.
            if (path == null) {
                return true;
            }
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            if (!new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 工程时长 ms
     */
    public long getTime() {
        // May trigger the first read from disk; an empty or unreadable draft gives 0 instead of
        // failing.
        ProjectMemento memento = getNowMemento();
        return memento != null ? memento.getDuration() : 0;
    }

    public void delProjectDraft() {
        // Deletes one level only; File.delete fails on a non-empty subfolder, and then the folder
        // delete fails too. The manager's list entry is removed separately by
        // ProjectDraftManager.delProjectDraft.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        folder.delete();
        // With the cache cleared, a later getNowMemento reads the now empty folder and returns
        // null.
        nowMemento = null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
