/*
 * Holds the draft being edited in a static field and saves project snapshots into it. The memento
 * is built on the calling thread, then a single-thread executor writes it and runs the callback,
 * so saves finish in the order they were submitted.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * 当前编辑的草稿. 备忘录在调用线程上生成, 在后台线程按顺序写入, 写完后在后台线程运行回调
 */
public class ProjectDraftHolder {
    /**
     * Static and unsynchronized; save reads it once, so a later SetProjectDraft does not redirect
     * a write already queued.
     */
    private static ProjectDraft projectDraft;
    /**
     * One worker thread, so pushes, replaces and callbacks run one at a time in submission order.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static ProjectDraft GetProjectDraft() {
        return projectDraft;
    }

    public static void SetProjectDraft(ProjectDraft draft) {
        projectDraft = draft;
    }

    /**
     * 把工程的当前状态追加到草稿
     */
    public static void SaveMementosToDraft(VideoProject project, Runnable callback) {
        save(project, callback, false);
    }

    /**
     * 用工程的当前状态替换草稿的最新备忘录
     */
    public static void ReplaceLatestMemento(VideoProject project, Runnable callback) {
        save(project, callback, true);
    }

    private static void save(VideoProject project, Runnable callback, boolean replace) {
        final ProjectDraft draft = projectDraft;
        // The snapshot is taken before queuing. With no draft or no project nothing is written,
        // but the callback is still queued and run.
        final ProjectMemento memento = draft != null && project != null ? project.createMemento() : null;
        writer.execute(() -> {
            if (memento != null) {
                if (replace) {
                    draft.replaceLatestMemento(memento);
                } else {
                    draft.pushMemento(memento);
                }
            }
            if (callback != null) {
                // Runs on the writer thread after the write; on Android, UI work from here has to
                // be posted to the main thread.
                callback.run();
            }
        });
    }
}
