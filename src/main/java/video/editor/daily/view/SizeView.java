/*
 * Previews a photo on a background box of a chosen aspect ratio and renders the final composite
 * bitmap. setBgScale fits that box inside the view, resizes the GPU view and the top ImageView to
 * it, then reloads either the photo or the background image through changeScale, which zooms it to
 * cover the box. changeBackground loads a plain background with the unblurred filter, while
 * setBlurBgGPUImage shows the photo through the blur group. getResult draws the output off screen:
 * the background center-cropped to bgScale, then the photo fitted and centered on top. changeScale
 * divides by bgWidth and bgHeight, so setBgScale must have run on a laid-out view first.
 */
package video.editor.daily.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.image.util.bitmap.BitmapScaleHelper;
import lib.image.util.bitmap.BitmapBlurHelper;
import lib.image.util.bitmap.BitmapBlurHelper;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.advance.GPUImageGaussianBlurFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.lib.filter.gpu.normal.GPUImageNoFilter;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.resources.bg.BgImageManager;

public class SizeView extends FrameLayout {
    //用来调整画面大小
    private GPUImageView gpuImageView;
    private GPUImageGaussianBlurFilter blurFilter;
    private GPUImageNoFilter noFilter;
    /**
     * Chains noFilter, which carries the zoom transform, before blurFilter; shown for blurred
     * backgrounds, while plain backgrounds use noFilter alone.
     */
    private GPUImageFilterGroup groupFilter;
    //用来盖在顶层，显示原始照片
    private ImageView topImage;
    //背景的宽高比
    private float bgScale;
    /**
     * Pixel size of the background box inside this view, set only by setBgScale; both stay 0 until
     * then.
     */
    private float bgWidth = 0;
    private float bgHeight = 0;
    /**
     * Only written by setImageBitmap; getResult declares its own local of this name.
     */
    private float imageScale;
    private Bitmap bgResBitmap;//原始大小的背景图
    /**
     * The photo given to setImageBitmap; release recycles it.
     */
    private Bitmap imageBitmap;
    private BackgroundRes backgroundRes;
    /**
     * Created on the constructing thread's Looper, so every delayed GPU reload runs on that
     * thread.
     */
    private Handler handler=new Handler();

    public SizeView(Context context) {
        super(context);
        iniView();
    }

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Computes one uniform zoom so the bitmap covers the background box, cropping the overflow.
     * Example: box 1000x1000 (bgScale 1) and bitmap 2000x1000 (scale 2): fitting the width gives
     * height 500, target is 1000, so s = 2 and the width overflows.
     */
    private void changeScale(Bitmap bitmap){
        float[] mMatrix= {1,0,0,0,
                0,1,0,0,
                0,0,1,0,
                0,0,0,1};
        // Resets to identity first so an earlier zoom does not stay active while the new one is
        // computed.
        noFilter.setTransform(mMatrix);//直接改图片的缩放
        float ws = bitmap.getWidth();
        float hs = bitmap.getHeight();
        float scale  = ws/hs;
        float fitSize;
        float targetSize;
        if (bgScale < scale) {
            fitSize = hs * (bgWidth  / ws)  ;
            targetSize = bgHeight;
        }else {
            fitSize = ws * (bgHeight / hs);
            targetSize = bgWidth;
        }
        //等比缩放，使图片铺满背景
        float s = targetSize / fitSize;
        // scaleM scales x and y in place; z stays 1.
        Matrix.scaleM(mMatrix,0,s, s , 1);
        noFilter.setTransform(mMatrix);
    }

    private void iniView(){
        LayoutInflater inflater  = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size,this,true);
        gpuImageView = findViewById(R.id.gpu_image_view);
        // Blur strength is fixed at 6.0; the group filter is shown until a plain background
        // switches to noFilter.
        blurFilter=new GPUImageGaussianBlurFilter(6.0f);
        noFilter=new GPUImageNoFilter();
        groupFilter=new GPUImageFilterGroup();
        groupFilter.addFilter(noFilter);
        groupFilter.addFilter(blurFilter);
        gpuImageView.setFilter(groupFilter);
        topImage = findViewById(R.id.top_image);
    }

    /**
     *   设置背景，需要重新加载图片，并且改图片大小。
     */
    public void changeBackground(BackgroundRes bg) {
        // Stored so setBgScale's delayed reload knows whether to show the photo or the background
        // image.
        backgroundRes = bg;
        // Blur backgrounds load nothing here; setBlurBgGPUImage shows them.
        if(!(bg instanceof BlurBackgroundRes)){
            bgResBitmap = bg.getLocalImageBitmap();
            // Runs after 100 ms; if the resource gave no bitmap, nothing changes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bgResBitmap != null) {
                        gpuImageView.mGPUImage.deleteImage();
                        gpuImageView.setImage(bgResBitmap);
                        gpuImageView.setFilter(noFilter);
                        changeScale(bgResBitmap);
                    }
                }
            }, 100);
        }

    }

    /**
     * Shrinks to 200x200, blurs with radius progress * 55 (0.5 gives 27), and on failure retries
     * twice with radius width / 2. progress 0 skips blurring. A 20% white wash (alpha 51 of 255)
     * is then painted over. Returns null if shrinking ran out of memory.
     */
    public Bitmap getBlurBackground(float progress, Bitmap bitmap){
        Bitmap newBitmap = null;
        try {
            newBitmap  = BitmapScaleHelper.scale(bitmap,200,200);//先给图先一个缩小。
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if(progress != 0 && newBitmap != null) {
            int value = (int) (progress * 55f);
            try {
                newBitmap = BitmapBlurHelper.blur(newBitmap, value, true);
            } catch (Exception e) {
                try {
                    newBitmap = BitmapBlurHelper.blur(newBitmap, newBitmap.getWidth() / 2);//第一次模糊失败使用备用模糊方法
                }catch (Exception e1){
                    try {
                        newBitmap = BitmapBlurHelper.blur(newBitmap, newBitmap.getWidth() / 2);//第二次模糊失败使用备用模糊方法
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            }
        }
        if(newBitmap != null && !newBitmap.isRecycled()) {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.argb(51,255,255,255));
        }
        return newBitmap;
    }

    /**
     * With Blur the background is the photo itself blurred at 0.5, otherwise the stored background
     * image. Output is quality wide and round(quality / bgScale) high, e.g. 1080 and bgScale 0.8
     * give 1080x1350.
     */
    public Bitmap getResult(Bitmap splitBg,boolean Blur){
        Bitmap bg = null;
        if(Blur){
            bg = getBlurBackground(0.5f,splitBg);
        }else{
            bg = bgResBitmap;
        }

        float imageScale = 1;
        if(splitBg != null) {
            imageScale =splitBg.getWidth()/(splitBg.getHeight()*1.0f);
        }
        float bgscaleChange = 1;
        if(bg != null) {
            bgscaleChange =bg.getWidth()/(bg.getHeight() *1.0f);
        }
        int quality = SysConfig.getImageQuality();
        float w = quality;
        float h = Math.round(quality/bgScale);
        Bitmap  result = null;
        // On failure tries half size, then a 100x100 bitmap; null is returned if all fail.
        try {
            result = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.RGB_565);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            try {
                result = Bitmap.createBitmap((int) w / 2, (int) h / 2, Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError e2) {
                e2.printStackTrace();
                try {
                    int quality2 = 100;
                    result = Bitmap.createBitmap(quality2, quality2, Bitmap.Config.RGB_565);
                } catch (Exception | OutOfMemoryError e3) {
                    e3.printStackTrace();
                }
            }
        }
        if(result == null )
            return null;
        Canvas canvas = new Canvas(result);
        // Crops the center of the background to the output ratio. Example: 1000x1000 background
        // into 1080x1350: ratio 1 exceeds 0.8, so dw = 1000 / 1350 * 1080 = 800 and columns 100 to
        // 900 are drawn.
        if (bg != null && !bg.isRecycled()) {
            int left = 0, top= 0, right = bg.getWidth(), bottom = bg.getHeight();
            if (bgscaleChange < bgScale) {
                left = 0;
                right = bg.getWidth();
                float dh = h * (bg.getWidth() / w) ;
                top = (int) (bg.getHeight() - dh) / 2;
                bottom = (int) dh + top;
            } else {
                float dw = bg.getHeight() / h * w;
                left = (int) (bg.getWidth() - dw) / 2;
                right = (int) dw + left;
                top = 0;
                bottom = bg.getHeight();
            }
            Rect srcRext = new Rect(left, top, right, bottom);
            RectF desRect = new RectF(0, 0, w, h);
            canvas.drawBitmap(bg,srcRext,desRect,null);
        }

        // Fits the photo inside the output. Example: 1080x1350 output and photo ratio 0.5: height
        // stays 1350, width becomes 675, so xOff is 202.5 and yOff 0. A wider photo keeps width
        // 1080 and shrinks height to 1080 / imageScale.
        w = quality;
        h = Math.round(quality /bgScale);
        if(bgScale> imageScale){
            h = Math.round(quality / bgScale);
            w = h * imageScale;
        }else if(bgScale< imageScale){
            h = quality / imageScale;
        }else if(bgScale == imageScale){
            w = quality;
            h = Math.round(quality / bgScale);
        }
        if(splitBg != null) {
            float xOff = (quality - w) / 2f;
            float yOff = (Math.round(quality / bgScale) - h) / 2f;
            Rect srcRext = new Rect(0, 0, splitBg.getWidth(), splitBg.getHeight());
            RectF desRect = new RectF(xOff, yOff, w + xOff, h + yOff);
            canvas.drawBitmap(splitBg,srcRext,desRect ,null);
        }
        return result;
    }

    //释放内存
    public void release(){
        if (bgResBitmap != null && !bgResBitmap.isRecycled()) {
            bgResBitmap.recycle();
        }
        bgResBitmap = null;
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        imageBitmap = null;
    }

    /**
     * scale is width / height. Example: a 1080x1920 view (0.5625) with bgScale 1 takes the
     * narrower branch, giving a 1080x1080 box. Uses the current view size, so it needs the view
     * laid out.
     */
    public void  setBgScale(float scale){
        bgScale = scale;
        float videoScale = getWidth()/(getHeight()*1.0f);
        //得到适合屏幕的最大图片大小
        if(videoScale > bgScale){
            bgHeight = getHeight();
            bgWidth = getHeight() * bgScale;
        }else if(videoScale < bgScale){
            bgWidth = getWidth();
            bgHeight = getWidth() / bgScale;
        }else {
            bgWidth = getWidth();
            bgHeight = getHeight();
        }
        // The cast requires both children to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gpuImageView.getLayoutParams();
        layoutParams.width = Math.round(bgWidth);
        layoutParams.height = Math.round(bgHeight);
        gpuImageView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        layoutParams.width = Math.round(bgWidth);
        layoutParams.height = Math.round(bgHeight);
        topImage.setLayoutParams(layoutParams);
        // Reloads after 100 ms with the new zoom; the current filter is left unchanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(backgroundRes instanceof BlurBackgroundRes ){
                    if (imageBitmap != null) {
                        gpuImageView.mGPUImage.deleteImage();
                        gpuImageView.setImage(imageBitmap);
                        changeScale(imageBitmap);
                    }
                }else {
                    if (bgResBitmap != null){
                        gpuImageView.mGPUImage.deleteImage();
                        gpuImageView.setImage(bgResBitmap);
                        changeScale(bgResBitmap);
                    }
                }
            }
        },100);
    }

    /**
     * Resets the resource to the manager's first entry, shows the photo with blur, and does
     * nothing without a photo.
     */
    public void setBlurBgGPUImage(){
        if(imageBitmap != null){
            backgroundRes = (BackgroundRes) BgImageManager.getInstance(getContext()).getRes(0);
            gpuImageView.mGPUImage.deleteImage();
            gpuImageView.setImage(imageBitmap);
            gpuImageView.setFilter(groupFilter);
            changeScale(imageBitmap);
        }
    }

    /**
     * needChDefBg resets to the first background resource and a square box.
     */
    public void setImageBitmap(Bitmap bitmap,boolean needChDefBg){
        imageBitmap = bitmap;
        topImage.setImageBitmap(bitmap);
        if(needChDefBg){
            backgroundRes = (BackgroundRes) BgImageManager.getInstance(getContext()).getRes(0);
            imageScale = 1.0f;
            setBgScale(imageScale);
            // Posted after setBgScale's own 100 ms reload, so it runs second and sets the photo
            // again without rezooming.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gpuImageView.setImage(imageBitmap);
                }
            },100);
        }
    }

}
