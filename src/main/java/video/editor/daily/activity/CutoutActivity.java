/*
 * Crops an image that is either shared to the app or passed in by Uri, saves the result as a PNG
 * sticker and returns it to the caller. onCreate resolves the image Uri, onResume loads it into
 * the crop view, and the cutout button asks for an asynchronous crop. handleCropResult shapes the
 * cropped bitmap to the current crop shape, then a background thread writes the file, asks the
 * media scanner to index it and builds one ImgStickerRes. openActivity then runs on the main
 * thread, hands the sticker over through StickerSwap.resList and finishes with DIY_STICKER_RESULT.
 * The crop and shape buttons show or remove a shape picker that supplies the path used for shaped
 * crops.
 */
package video.editor.daily.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.materialshop.base.BaseActivity;

import graphics.path.xml.parser.ShapePath;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.cutoutlayout.view.CropImage;
import mobi.alriro.cutoutlayout.view.CropImageView;
import mobi.alriro.cutoutlayout.widget.CutoutShapeLayout;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.utils.StickerSwap;

public class CutoutActivity extends BaseActivity {
    private Uri imageUri;
    private FrameLayout cutoutContent;
    private FrameLayout btnShape;
    private FrameLayout btnCrop;

    private String directory;

    /**
     * Cleared before each add, so it carries only the latest saved sticker.
     */
    private List<ImgStickerRes> list = new ArrayList<>();

    /**
     * Result code passed to setResult when a sticker is returned.
     */
    public static final int DIY_STICKER_RESULT = 0x1001;
    /**
     * Created along with the activity, so its posts run on the main thread; the save thread uses
     * it for toasts and for openActivity.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while the shape picker is on screen.
     */
    private CutoutShapeLayout shapeLayout;
    private CropImageView mCropImageView;

    public void iniCropImage() {
        mCropImageView.setOnSetImageUriCompleteListener((view, uri, error) -> {
        });

        // Only the crop-completion event drives the save flow; image-load completion is ignored.
        mCropImageView.setOnCropImageCompleteListener((view, result) -> handleCropResult(result));
    }

    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            Bitmap shapeBit = null;
            // A bitmap is built only when the result has no Uri; with a Uri, or with a crop shape
            // the switch does not handle, shapeBit stays null and nothing is saved.
            if (result.getUri() == null) {
                switch (mCropImageView.getCropShape()) {
                    case RECTANGLE:
                        shapeBit = result.getBitmap();
                        break;
                    case OVAL:
                        shapeBit = CropImage.toOvalBitmap(result.getBitmap());
                        break;
                    case SHAPE:
                        // SHAPE crops use the path last chosen in the shape picker.
                        shapeBit = CropImage.toShapeBitmap(this, result.getBitmap(), mCropImageView.getShapePath());
                        break;
                }
            }

            if (shapeBit == null)
                return;

            final Bitmap bitmap = shapeBit;
            // File work runs off the main thread, and any UI work goes back through handler.post.
            new Thread(() -> {
                String folderN = PlayerConfig.folderName;
                // The sticker folder is <external storage>/<PlayerConfig.folderName>/diySticker,
                // created on first use.
                String path = Environment.getExternalStorageDirectory().getPath() + "/" + folderN + "/diySticker";
                File fileP = new File(path);
                if (!fileP.exists()) {
                    fileP.mkdirs();
                }
                // The same millisecond value names the file (diy_<millis>.png) and becomes the
                // sticker's add time.
                long d = System.currentTimeMillis();
                String fileN = "diy_" + d + ".png";
                directory = path + "/" + fileN;
                putBitmapToPath(directory, bitmap);
                // putBitmapToPath deletes the file on any write error, so a missing file here
                // means the save failed; the bitmap is freed and a toast is shown.
                if (!new File(directory).exists()) {
                    bitmap.recycle();
                    handler.post(() -> Toast.makeText(getApplicationContext(), "Failed to save sticker", Toast.LENGTH_LONG).show());
                    return;
                }

                bitmap.recycle();
                // Asks the media scanner to index the new PNG.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(directory));
                intent.setData(uri);
                getApplicationContext().sendBroadcast(intent);


                ImgStickerRes item = new ImgStickerRes();
                item.setContext(getApplicationContext());
                item.setName(fileN);
                // Image and icon both point at the saved file and are typed as cache-located.
                item.setImageType(WBRes.LocationType.CACHE);
                item.setIconType(WBRes.LocationType.CACHE);
                item.setImageFileName(directory);
                item.setIconFileName(directory);
                item.setGroupName("diySticker");
                // Display width is half the screen width, rounded; a 1080 px screen gives 540.
                item.setShowWidth(Math.round(DensityUtil.getScreenWidth(getApplicationContext()) * 0.5f));

                item.setAddTime(d);
                list.clear();
                list.add(item);

                // openActivity calls setResult and finish, so it is posted to the main thread.
                handler.post(() -> openActivity());
            }).start();

        } else {
            Log.e("AIC", "Failed to crop image", result.getError());
            Toast.makeText(this, "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void addCutoutShape() {
        if (shapeLayout == null) {
            shapeLayout = new CutoutShapeLayout(this);
            cutoutContent.addView(shapeLayout);
            shapeLayout.setOnShapeSelectListener((imgView, index,res) -> {
                // The shape index is zero-based while asset file names start at 1, so index 0
                // loads shape/path/1.xml; the path is parsed before the crop view gets it.
                String assetPath = "shape/path/" + (index + 1) + ".xml";
                ShapePath shapePath = new ShapePath(this, assetPath);
                shapePath.parse();

                mCropImageView.setShapePath(shapePath);
            });
        }
    }

    private void delCutoutShape() {
        if (shapeLayout != null) {
            cutoutContent.removeView(shapeLayout);
            // Leaving shape mode sets the crop back to a rectangle and drops the picker, so the
            // next addCutoutShape builds a fresh one.
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        }

        shapeLayout = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        setStatusBar(activity);
        if (SysConfig.isArabic) {
            // When SysConfig.isArabic is set, the back image is mirrored horizontally.
            setScaleBack();
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    // finish() does not stop onCreate, so initView still runs below; with imageUri
                    // null, onResume loads nothing.
                    finish();
                }
            }
        } else if (intent != null) {
            String path = intent.getStringExtra("uri");
            if (path != null)
                imageUri = Uri.parse(path);
        }

        initView();
    }

    @Override
    protected void initView() {
        cutoutContent = findViewById(R.id.cutout_content);

        mCropImageView = findViewById(R.id.crop_image_view);

        FrameLayout btnBack = findViewById(R.id.btn_cutoutback);
        FrameLayout btnCutout = findViewById(R.id.btn_cutout);

        btnCrop = findViewById(R.id.btn_crop);
        btnShape = findViewById(R.id.btn_shape);

        btnCrop.setSelected(true);

        btnCrop.setOnClickListener(view -> {
            delCutoutShape();

            btnShape.setSelected(false);
            btnCrop.setSelected(true);
        });

        btnShape.setOnClickListener(view -> {
            addCutoutShape();

            btnShape.setSelected(true);
            btnCrop.setSelected(false);
        });

        btnBack.setOnClickListener(view -> finish());

        btnCutout.setOnClickListener(view -> {
            // The requested crop is a square at 0.6 of the screen width; a 1080 px screen gives
            // 648 by 648.
            int msize = (int) (DensityUtil.getScreenWidth(CutoutActivity.this) * 0.6f);
            mCropImageView.getCroppedImageAsync(msize, msize);
        });

        iniCropImage();
    }

    private void setScaleBack() {
        ImageView backIV = (ImageView) findViewById(R.id.cutout_back);

        Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.img_check);
        // A blank bitmap with the source's size and config receives the mirrored drawing.
        Bitmap b1 = Bitmap.createBitmap(back.getWidth(), back.getHeight(), back.getConfig());
        Canvas canvas = new Canvas(b1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        //是关键，通过矩阵切换
        matrix.setScale(-1, 1);
        // scale(-1, 1) flips x about 0, which moves the image into negative x, and translating by
        // the width brings it back; with width 100, a pixel at x 10 goes to -10 and then to 90.
        matrix.postTranslate(back.getWidth(), 0);
        canvas.drawBitmap(back, matrix, paint);
        backIV.setImageBitmap(b1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the image is reloaded each time the screen comes back.
        if (imageUri != null)
            mCropImageView.setImageUriAsync(imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void putBitmapToPath(String path, Bitmap bitmap) {
        try {
            // Write errors are printed and the partial file is removed, so no sticker entry is
            // built for the path.
            synchronized (bitmap) {
                try (FileOutputStream outStream = new FileOutputStream(path)) {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                    outStream.flush();
                    outStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(path).delete();
        }
    }

    public void openActivity() {
        Intent returnIntent = new Intent();
        // The sticker travels through the static StickerSwap.resList, and the result intent
        // carries no extras; the list is copied so that later changes to list do not reach the
        // caller.
        StickerSwap.resList = new ArrayList<>(list);
        setResult(DIY_STICKER_RESULT, returnIntent);
        finish();

    }
}
