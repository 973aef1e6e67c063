// Stand-in for the Giphy UI SDK's entry point (an outside service): there is no key to check, the
// stand-in dialog (views.GiphyDialogFragment) asks the local stand-in server instead of Giphy.
package com.giphy.sdk.ui;

import android.content.Context;

public class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    public void configure(Context context, String apiKey, boolean verificationMode) {
    }
}
