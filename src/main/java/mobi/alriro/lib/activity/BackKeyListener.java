package mobi.alriro.lib.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ProgressDialogFragment fragment;

    BackKeyListener(ProgressDialogFragment progressdialogfragment) {
        fragment = progressdialogfragment;
    }

    // swallow the back key so the dialog can't be dismissed with it
    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, other keys pass
        // through.
        return i == 4;
    }
}
