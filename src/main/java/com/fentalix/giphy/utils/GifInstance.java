/*
 * Holds one GIPHY picker setup: init configures the SDK with the app key and builds the dialog
 * settings and a GifManager, and show opens the picker and routes the picked GIF through
 * GifManager's download. init must run before show, and the context given to init must be an
 * Activity because GifManager casts it to one.
 */
package com.fentalix.giphy.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.fentalix.giphy.Default;
import com.fentalix.giphy.DialogCallback;

import java.lang.ref.WeakReference;

public class GifInstance {
    private static GifInstance instance=null;
    private GPHSettings gphSettings =null;
    private GifManager gifManager =null;
    private Context appContext =null;
    private GiphyDialogFragment giphyDialogFragment =null;

    public static GifInstance getInstance(){
        if (instance==null){
            instance=new GifInstance();
        }
        return instance;
    }

    public void init(Context context){
        appContext =new WeakReference<Context>(context).get();
        Giphy.INSTANCE.configure(context, Default.APP_KEY,false);
        gphSettings=new GPHSettings();
        gphSettings.setTheme(GPHTheme.Light);
        gphSettings.setRenditionType(RenditionType.fixedWidth);
        gphSettings.setConfirmationRenditionType(RenditionType.original);

        gifManager =new GifManager(appContext);
    }

    public void show(FragmentManager fragmentManager,DialogCallback dialogCallback){

        // A fragment left over from an earlier show is reused; onDismissed and onItemSelected
        // clear it so that the next show builds a new one.
        if (giphyDialogFragment ==null){
            giphyDialogFragment = GiphyDialogFragment.Companion.newInstance(gphSettings);
        }
        giphyDialogFragment.show(fragmentManager, "gifphy");
        giphyDialogFragment.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void didSearchTerm( String term) {

            }

            @Override
            public void onDismissed() {
                giphyDialogFragment.dismiss();
                giphyDialogFragment =null;
            }


            @Override
            public void onGifSelected( Media media, String searchTerm) {
                // gifManager downloads the picked GIF, and the picker is closed from gifManager's
                // callback only after that download succeeds.
                gifManager.handleMedia(media);
            }
        });

        // This callback is replaced on every show, so only the latest caller's dialogCallback is
        // notified.
        gifManager.setDialogCallback(new DialogCallback() {
            @Override
            public void onItemSelected() {
                giphyDialogFragment.dismiss();
                giphyDialogFragment =null;
                if (dialogCallback!=null){
                    dialogCallback.onItemSelected();
                }
            }
        });
    }
}
