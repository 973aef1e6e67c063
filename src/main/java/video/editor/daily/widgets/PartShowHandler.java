/*
 * Renders a strip of blurred thumbnails for one VideoPart on a background ExecutorService and
 * stores it in BitmapCache under a key built from the part's toString. The constructor and update
 * choose the thumbnail count from the part's frame length and queue drawPart. drawPart seeks the
 * part's display grabber to evenly spaced frames, centre-crops each frame into its cell, blurs the
 * strip and calls LoadListener. Callers read the strip through getThumbBitmap, size their view
 * with getWidth and getHeight, and drop the cached strip with release.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import lib.image.util.bitmap.BitmapBlurHelper;
import framework.android.lib.cache.BitmapCache;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 绘制VideoPart
 */
public class PartShowHandler {
  /**
   * These start as dp sizes of one displayed cell; the constructor overwrites them with the pixel
   * size actually drawn.
   */
  private int thumbWidth = 40;
  private int thumbHeight = 50;

  private Context context;

  /**
   * 帧数
   */
  private int thumbCount;

  private VideoPart videoPart;
  private ExecutorService executorService;

  private int showWidth;
  private int showHeight;
  private LoadListener loadListener;

  private String iconFileName;

  public PartShowHandler(Context context, VideoPart videoPart, ExecutorService executorService, LoadListener loadListener) {
    this.context = context;
    this.videoPart = videoPart;
    this.executorService = executorService;
    // toString reads videoPart, so the cache key depends on videoPart being assigned first.
    iconFileName="icons"+this.toString()+"jpg";

    // Longer parts get more cells: under 1000 frames 3, under 2000 frames 4, under 4000 frames 6,
    // otherwise 8.
    if(videoPart.getFrameLength()<1000){
      this.thumbCount=3;
    }else if(videoPart.getFrameLength()<2000){
      this.thumbCount=4;
    }else if(videoPart.getFrameLength()<4000){
      this.thumbCount=6;
    }else{
      this.thumbCount=8;
    }

    showWidth = DensityUtil.dip2px(context, thumbWidth);
    showHeight = DensityUtil.dip2px(context, thumbHeight);

    // Must come after the dip2px calls, which read the dp values. Cells are drawn at 80% of
    // display size; at density 3, display cells of 120x150 px are drawn as 96x120 px.
    thumbWidth=Math.round(showWidth*0.8f);
    thumbHeight=Math.round(showHeight*0.8f);

    this.loadListener=loadListener;

    // Runs drawPart off the calling thread; nothing is drawn if no executor is given or it has
    // shut down.
    if(executorService!=null && !executorService.isShutdown()) {
      executorService.execute(new Runnable() {
        @Override
        public void run() {
          drawPart();
        }
      });
    }
  }

  /**
   * Runs on the executor thread, including the final loadedFinish call, so a listener must move to
   * the UI thread itself before touching views. Returns without caching or notifying when the
   * grabber is missing or reports no size.
   */
  private void drawPart() {
    final int count = thumbCount;
    Bitmap bitmap = Bitmap.createBitmap(thumbWidth * count, thumbHeight,
        Bitmap.Config.RGB_565);

    VideoGrabber grabber =videoPart.getVideoSource().getDisplayVideoGrabber();
    if(grabber==null){
      return;
    }
    int picWidth = grabber.getWidth();
    int picHeight = grabber.getHeight();
    if(picWidth<=0 || picHeight<=0){
      return;
    }

    // Two bytes per pixel, matching the RGB_565 config of fb, so copyPixelsFromBuffer fills it
    // exactly.
    byte[] data = new byte[picWidth*picHeight*2];
    Bitmap fb = Bitmap.createBitmap(picWidth,picHeight,Bitmap.Config.RGB_565);

    // Frame step between thumbnails; for example, 1500 frames and 4 cells sample the start frame
    // plus 0, 375, 750 and 1125.
    int wp = videoPart.getFrameLength() / count;
    Canvas canvas = new Canvas(bitmap);

    float thumbScale = (float) thumbWidth / (float) thumbHeight;

    //获取视频旋转角度
    int sp_rotation = grabber.getRotation();
    // At 90 or 270 degrees the displayed frame is turned on its side, so width and height are
    // swapped, but only for the aspect calculation.
    if (sp_rotation == 90 || sp_rotation == 270) {
      picWidth = fb.getHeight();
      picHeight = fb.getWidth();
    }
    float pictureScale = (float) picWidth / (float) picHeight;

    //计算基本缩放比。
    float scale;
    // Cover scaling: the side that fits tighter is matched and the other overflows to be cropped.
    // Example: a 96x120 cell (0.8) and a 1920x1080 frame (1.78) scale by 120/1080 = 0.111, giving
    // 213 px of width, which is cropped to 96.
    if (thumbScale > pictureScale) {
      scale = (float) thumbWidth / picWidth;

    } else {
      scale = (float) thumbHeight / picHeight;
    }

    //显示固定帧数
    for (int posIndex = 0; posIndex < count; posIndex++) {
      int startPlayFrameIndex=videoPart.getStartFrameIndex()+posIndex * wp;
        grabber.seekToFrame(startPlayFrameIndex);

        grabber.grabFrame(data);
        fb.copyPixelsFromBuffer(ByteBuffer.wrap(data));

      int tx = thumbWidth * posIndex;
      int ty = 0;

      Matrix matrix = new Matrix();
      matrix.setScale(scale, scale);
      // Rotation is about the scaled frame's centre, which does not move, so the offsets below
      // still centre the rotated frame; for example, (96 - 213) / 2 gives -58.5 px.
      matrix.postRotate(sp_rotation, fb.getWidth() * scale / 2f, fb.getHeight() * scale / 2f);

      //计算居中裁剪
      float add_xv = (thumbWidth - fb.getWidth() * scale) / 2;
      float add_yv = (thumbHeight - fb.getHeight() * scale) / 2;

      matrix.postTranslate(tx + add_xv, ty + add_yv);
      // Clipping to this cell keeps the overflowing part of the crop out of the neighbouring
      // cells; restoreToCount removes the clip before the next cell.
      int sc = canvas.save();
      canvas.clipRect(tx,ty,tx+thumbWidth,ty+thumbHeight);
      canvas.drawBitmap(fb, matrix, null);
      canvas.restoreToCount(sc);
    }

    // Returns the grabber to frame 0 after the seeks.
    grabber.seekToFrame(0); //seek to 0

    int blurSize= DensityUtil.dip2px(context,2);

    // Blur radius is 2 dp; if the helper returns a new bitmap, the unblurred strip is recycled.
    if(!bitmap.isRecycled()) {
      Bitmap blurBitmap = BitmapBlurHelper.blur(bitmap, (float) blurSize);
      if (bitmap != blurBitmap) {
        bitmap.recycle();
      }
      bitmap=blurBitmap;
    }

    if(!fb.isRecycled()){
      fb.recycle();
    }
    BitmapCache.put(iconFileName,bitmap);
    if(loadListener!=null)loadListener.loadedFinish();
  }

  public int getContentWidth() {
    return showWidth * thumbCount;
  }

  public int getFrameLength() {
    return videoPart.getFrameLength();
  }

  public int getHeight() {
    return showHeight;
  }

  public double getLengthInTime() {
    return videoPart.getLengthInTime();
  }

  public Bitmap getThumbBitmap() {
    return BitmapCache.get(iconFileName);
  }

  public VideoPart getVideoPart() {
    return videoPart;
  }

  public int getWidth(){
    // Adds 6 dp beyond the cells; for example, 4 cells of 120 px plus 18 px gives 498 px at
    // density 3.
    return showWidth*thumbCount+DensityUtil.dip2px(context,6);
  }

  public void release(){
    BitmapCache.remove(iconFileName);
  }

  public String toString(){
    if(videoPart!=null){
      return videoPart.toString();
    }else {
      return "part_show_handler_def";
    }
  }

  public interface LoadListener{
    void loadedFinish();
  }

  /**
   * Recomputes the cell count for the current frame length and redraws into the same cache key,
   * under the same executor conditions as the constructor.
   */
  public void update(){
    if(videoPart.getFrameLength()<1000){
      this.thumbCount=3;
    }else if(videoPart.getFrameLength()<2000){
      this.thumbCount=4;
    }else if(videoPart.getFrameLength()<4000){
      this.thumbCount=6;
    }else{
      this.thumbCount=8;
    }

    if(executorService!=null && !executorService.isShutdown()) {
      executorService.execute(new Runnable() {
        @Override
        public void run() {
          drawPart();
        }
      });
    }
  }
}
