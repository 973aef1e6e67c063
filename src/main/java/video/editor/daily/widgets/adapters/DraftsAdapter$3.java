package video.editor.daily.widgets.adapters;

/**
 * Holds only a reference to the adapter it was created with.
 */
class DraftsAdapter$3 {
    final DraftsAdapter this$0;

    DraftsAdapter$3(DraftsAdapter adapter) {
        this$0 = adapter;
    }
}
