/*
 * Holds one DraftsAdapter in a final field, fixed once by the package-private constructor.
 */
package video.editor.daily.widgets.adapters;

class DraftsAdapterReference {
    final DraftsAdapter adapter;

    DraftsAdapterReference(DraftsAdapter adapter) {
        this.adapter = adapter;
    }
}
