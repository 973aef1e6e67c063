/*
 * Worker that takes image requests from the shared deque one at a time and first posts the
 * placeholder. It then decodes the bitmap from the local cache file, or downloads it with OkGo,
 * saves it there and decodes it. The bitmap is posted through BitmapDisplayTask only if the view's
 * tag still equals the request's cache key. That way a view since rebound to another image keeps
 * it. Every view change goes through handler, which is bound to the main Looper.
 */
package com.example.materialshop.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils2;
import com.example.materialshop.utils.cache.FileUtils3;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingDeque;

public class ImageLoaderThread extends Thread {
    private BlockingDeque<ImageRequest> queue;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoaderThread(BlockingDeque<ImageRequest> queue) {
        this.queue = queue;
    }

    private void displayBitmap(ImageRequest imageRequest, Bitmap bitmap) {
        ImageView imageView = imageRequest.getView();
        if (imageView == null || bitmap == null) return;
        String key = imageRequest.getCacheKey();
        // The tag was set in ImageRequest.into; a different tag means the view now belongs to a
        // newer request, and this bitmap is dropped.
        boolean isload = imageView.getTag().equals(key);
        if (isload) {
            handler.post(new BitmapDisplayTask(this, imageRequest,
                    imageView, bitmap));

        }
    }


    private Bitmap loadBitmap(String pFileName, Context ctx, String cacheKey, String pSubdir) {
        // This is the path fetchBitmap writes to, so a repeat request for the same cache key
        // decodes the saved file without a network call.
        String path = CacheManager.getExternalCache().getSourceFilePath(ctx, cacheKey, pSubdir);

        if (FileUtils3.exists(path)) {
            return BitmapFactory.decodeFile(path);
        }
        return fetchBitmap(pFileName, ctx, cacheKey, pSubdir);
    }

    @Override
    public void run() {
        super.run();
        while (!isInterrupted()) try {
            ImageRequest imageRequest = queue.take();
            displayPlaceholder(imageRequest);
            Bitmap bitmap = loadBitmap(imageRequest.getUrl(), imageRequest.getContext(), imageRequest.getCacheKey(), imageRequest.getSubdir());
            displayBitmap(imageRequest, bitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Bitmap fetchBitmap(String url, Context ctx, String cacheKey, String pSubdir) {
        Bitmap logoBitmap = null;
        InputStream in = null;
        try {
            in = OkGo.get(url).execute().body().byteStream();// 打开网络图像的输入流

            String path = CacheManager.getExternalCache().getSourceFilePath(ctx, cacheKey, pSubdir);
            if (!FileUtils3.exists(path)) {
                // Writes only when no file exists yet; writeStream itself hands the body stream to
                // CloseUtils.
                FileUtils2.writeStream(path, in);// 将网络中图像的输入流内容写到本地文件中
            }
            // Decodes from disk rather than from the network stream, so the saved bytes serve
            // later requests too.
            return BitmapFactory.decodeFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // 其他异常忽略，返回 null
        } finally {
            // The body is closed here too when a cached file made writing it unneeded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached only after an exception, so the result is then null.
        return logoBitmap;

    }

    private void displayPlaceholder(ImageRequest request) {

        // Placeholder id 0, the default when setPlaceholder is never called, skips this step.
        if (request.getPlaceholder() > 0) {
            ImageView imageView = request.getView();
            // The view is gone once its soft reference has been cleared.
            if (imageView != null) {
                handler.post(new ResourceDisplayTask(this, imageView, request));
            }
        }
    }
}
