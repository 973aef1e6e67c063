/*
 * Opens a font item's license address in whatever app handles a VIEW intent. Items with an empty
 * license do nothing on tap.
 */
package com.example.materialshop.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.materialshop.bean.ImageMultiItem;
import com.example.materialshop.utils.loader.ResourceUrls;

class LinkClickListener implements View.OnClickListener {
    final MultiTypeAdapter adapter;
    final ImageMultiItem item;
    LinkClickListener(MultiTypeAdapter multiTypeAdapter, ImageMultiItem item) {
        this.adapter = multiTypeAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //跳转到授权地址
        if (!TextUtils.isEmpty(item.getLicense())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The license value goes through ResourceUrls.toHostUrl before it is parsed into the
            // intent's URI.
            String url = ResourceUrls.toHostUrl(item.getLicense());
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // resolveActivity returns null when no installed app can handle the VIEW intent. The
            // tap then does nothing, instead of startActivity throwing ActivityNotFoundException.
            if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
                adapter.context.startActivity(intent);
            }
        }
    }
}
