/*
 * Runs a photo editor. It decodes the image path passed in the "ImageUri" extra into sourceBitmap,
 * sizes the preview layout to fit the screen, and layers stickers over the picture through a
 * static StickerView. The toolbar buttons open picker activities for a result: request code 2 for
 * frames, 3 for stickers, 5 for cropping and 1 for text. onActivityResult then turns the returned
 * index or path into a new sticker or a new source bitmap. Taps in the filter gallery render the
 * chosen GPUImage filter offscreen from sourceBitmap and show the result in mainImageView. Saving
 * snapshots mainLayout to a JPEG, passes its path to ShareActivity and finishes the activity.
 */
package com.garmetec.man.in.suit.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garmetec.man.in.suit.AdManager;
import com.garmetec.man.in.suit.CropActivity;
import com.garmetec.man.in.suit.R;
import com.garmetec.man.in.suit.ShareActivity;
import com.garmetec.man.in.suit.Sticker.DeleteIconEvent;
import com.garmetec.man.in.suit.Sticker.DrawableSticker;
import com.garmetec.man.in.suit.Sticker.FlipHorizontallyEvent;
import com.garmetec.man.in.suit.Sticker.ScaleIconEvent;
import com.garmetec.man.in.suit.Sticker.Sticker;
import com.garmetec.man.in.suit.Sticker.StickerIcon;
import com.garmetec.man.in.suit.Sticker.StickerView;
import com.garmetec.man.in.suit.TextActivity;
import com.garmetec.man.in.suit.filter.FilterAdapter;
import com.garmetec.man.in.suit.filter.FilterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;

/**
 * Acts as the click listener for the six toolbar buttons and as the item listener for the filter
 * gallery, so each callback below switches on the view or position it receives.
 */
public class FrameActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FrameActivity.class.getSimpleName();
    /**
     * The filter last applied. setupFilterGallery starts it as a plain GPUImageFilter, applyFilter
     * compares its class with each new pick, and renderFilter reads it to build the offscreen
     * renderer.
     */
    private GPUImageFilter currentFilter;
    /**
     * A long-lived renderer that is never drawn to screen here. renderFilter copies its flip flags
     * into each offscreen renderer, then updates its filter and bitmap afterwards.
     */
    private GPUImageRenderer gpuImage;
    /**
     * The downsampled, unfiltered image. Every filter renders from this bitmap, so filters replace
     * one another instead of stacking. It is replaced only after a crop result.
     */
    private Bitmap sourceBitmap;
    private Uri imageUri;
    /**
     * Set in onCreate before the first decode, because both decodeSampledBitmap and
     * resizePreviewLayout scale against these values.
     */
    private int screenWidth;
    private int screenHeight;
    private Display display;
    private Point screenSize;
    /**
     * These are static so that the static addStickerFromDrawable can reach stickerView. Each
     * onCreate overwrites them with the views of the newest instance.
     */
    static ImageView mainImageView;
    static RelativeLayout mainLayout;
    private static StickerView stickerView;
    /**
     * Filled in by saveImage, then passed by absolute path to ShareActivity.
     */
    public File outputFile = null;
    /**
     * Counts frame and sticker picks for maybeShowAd. It runs 0, 1, 2 and is reset on the third
     * pick.
     */
    private int actionCount = 0;
    private AdManager adController;

    /**
     * The 48 frame images. The "result" index returned for request code 2 selects an entry here
     * with no range check, so that index must be 0 to 47. The order matches the numbered
     * thumbnails in ThumbnailAdapter.
     */
    private Integer[] suitDrawables = {
            R.drawable.suit_1,
            R.drawable.suit_2,
            R.drawable.suit_3,
            R.drawable.suit_4,
            R.drawable.suit_5,
            R.drawable.suit_6,
            R.drawable.suit_7,
            R.drawable.suit_8,
            R.drawable.suit_9,
            R.drawable.suit_10,
            R.drawable.suit_11,
            R.drawable.suit_12,
            R.drawable.suit_13,
            R.drawable.suit_14,
            R.drawable.suit_15,
            R.drawable.suit_16,
            R.drawable.suit_17,
            R.drawable.suit_18,
            R.drawable.suit_19,
            R.drawable.suit_20,
            R.drawable.suit_21,
            R.drawable.suit_22,
            R.drawable.suit_23,
            R.drawable.suit_24,
            R.drawable.suit_25,
            R.drawable.suit_26,
            R.drawable.suit_27,
            R.drawable.suit_28,
            R.drawable.suit_29,
            R.drawable.suit_30,
            R.drawable.suit_31,
            R.drawable.suit_32,
            R.drawable.suit_33,
            R.drawable.suit_34,
            R.drawable.suit_35,
            R.drawable.suit_36,
            R.drawable.suit_37,
            R.drawable.suit_38,
            R.drawable.suit_39,
            R.drawable.suit_40,
            R.drawable.suit_41,
            R.drawable.suit_42,
            R.drawable.suit_43,
            R.drawable.suit_44,
            R.drawable.suit_45,
            R.drawable.suit_46,
            R.drawable.suit_47,
            R.drawable.suit_48,
    };

    /**
     * The sticker images. The "result" index from StickerRecyclerActivity (request code 3) selects
     * from this array by position, so reordering the entries changes which image each pick adds.
     */
    private Integer[] stickerDrawables = {
            R.drawable.new_stickers_1,
            R.drawable.new_stickers_2,
            R.drawable.new_stickers_3,
            R.drawable.new_stickers_4,
            R.drawable.new_stickers_5,
            R.drawable.new_stickers_6,
            R.drawable.new_stickers_7,
            R.drawable.new_stickers_3,
            R.drawable.new_stickers_4,
            R.drawable.new_stickers_5,
            R.drawable.new_stickers_6,
            R.drawable.new_stickers_7,
            R.drawable.new_stickers_8,
            R.drawable.new_stickers_9,
            R.drawable.new_stickers_10,
            R.drawable.new_stickers_11,
            R.drawable.new_stickers_12,
            R.drawable.new_stickers_13,
            R.drawable.new_stickers_14,
            R.drawable.new_stickers_15,
            R.drawable.new_stickers_16,
            R.drawable.new_stickers_17,
            R.drawable.new_stickers_18,
            R.drawable.new_stickers_19,
            R.drawable.new_stickers_20,
            R.drawable.new_stickers_21,
            R.drawable.new_stickers_22,
            R.drawable.new_stickers_23,
            R.drawable.new_stickers_24,
            R.drawable.new_stickers_25,
            R.drawable.new_stickers_26,
            R.drawable.new_stickers_27,
            R.drawable.new_stickers_28,
            R.drawable.stickers_1,
            R.drawable.stickers_2,
            R.drawable.stickers_3,
            R.drawable.stickers_4,
            R.drawable.stickers_5,
            R.drawable.stickers_6,
            R.drawable.stickers_7,
            R.drawable.stickers_8,
            R.drawable.stickers_9,
            R.drawable.stickers_10,
            R.drawable.stickers_11,
            R.drawable.stickers_12,
            R.drawable.stickers_13,
            R.drawable.stickers_14,
            R.drawable.stickers_15,
            R.drawable.stickers_16,
            R.drawable.stickers_17,
            R.drawable.stickers_18,
            R.drawable.stickers_19,
            R.drawable.stickers_20,
            R.drawable.stickers_21,
            R.drawable.stickers_22,
            R.drawable.stickers_23,
            R.drawable.stickers_24,
            R.drawable.stickers_25,
            R.drawable.stickers_26,
            R.drawable.stickers_27,
            R.drawable.stickers_28,
            R.drawable.stickers_29,
            R.drawable.stickers_30,
            R.drawable.stickers_31,
            R.drawable.stickers_32,
            R.drawable.stickers_33,
            R.drawable.stickers_34,
            R.drawable.stickers_35,
            R.drawable.stickers_36,
            R.drawable.stickers_37,
            R.drawable.stickers_38,
            R.drawable.stickers_39,
            R.drawable.stickers_40,
            R.drawable.stickers_41,
            R.drawable.stickers_42,
            R.drawable.stickers_43,
            R.drawable.stickers_44,
            R.drawable.stickers_45,
            R.drawable.stickers_46,
            R.drawable.stickers_47,
            R.drawable.stickers_48,
            R.drawable.stickers_49,
            R.drawable.stickers_50,
            R.drawable.stickers_51,
            R.drawable.stickers_52,
            R.drawable.stickers_53,
            R.drawable.stickers_54,
            R.drawable.stickers_55,
            R.drawable.stickers_56,
            R.drawable.stickers_57,
            R.drawable.stickers_58,
            R.drawable.stickers_59,
            R.drawable.stickers_60,
            R.drawable.stickers_61,
            R.drawable.stickers_62,
            R.drawable.stickers_63,
            R.drawable.stickers_64,
            R.drawable.stickers_65,
            R.drawable.stickers_66,
            R.drawable.stickers_67,
            R.drawable.stickers_68,
            R.drawable.stickers_69,
            R.drawable.stickers_70,
            R.drawable.stickers_71,
            R.drawable.stickers_72,
            R.drawable.stickers_73,
            R.drawable.stickers_74,
            R.drawable.stickers_75,
            R.drawable.stickers_76,
            R.drawable.stickers_77,
            R.drawable.stickers_78,
            R.drawable.stickers_79,
            R.drawable.smily_1,
            R.drawable.smily_2,
            R.drawable.smily_3,
            R.drawable.smily_4,
            R.drawable.smily_5,
            R.drawable.smily_6,
            R.drawable.smily_7,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6,
            R.drawable.sticker_7,
            R.drawable.sticker_8,
            R.drawable.sticker_9,
            R.drawable.sticker_10,
            R.drawable.sticker_11,
            R.drawable.sticker_12,
            R.drawable.sticker_13,
            R.drawable.sticker_14,
            R.drawable.sticker_15,
            R.drawable.sticker_16,
            R.drawable.sticker_17,
            R.drawable.sticker_18,
            R.drawable.sticker_19,
            R.drawable.sticker_20,
            R.drawable.sticker_21,
            R.drawable.sticker_22,
            R.drawable.sticker_23,
            R.drawable.sticker_24,
            R.drawable.sticker_25,
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws. That is
        // why the window setup sits ahead of the layout inflation.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame);

        // Loads the banner ad from the layout. Full-screen ads go through adController instead.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adController = new AdManager(this);

        display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        mainLayout = findViewById(R.id.MainLayout);

        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        mainImageView = findViewById(R.id.mainImgview);
        Intent mIntent = getIntent();
        // The "ImageUri" extra is required. If the intent has no extras, getExtras returns null
        // and this line throws. The string goes through Uri and back through String.valueOf, so it
        // must be a plain file path that BitmapFactory.decodeFile can open.
        imageUri = Uri.parse(mIntent.getExtras().getString("ImageUri"));
        sourceBitmap = decodeSampledBitmap(String.valueOf(imageUri));
        mainImageView.setImageBitmap(sourceBitmap);
        // The preview layout is sized from the decoded bitmap, so this call must follow the
        // decode.
        resizePreviewLayout(sourceBitmap);

        // Besides wiring the gallery, this creates currentFilter and gpuImage, which renderFilter
        // dereferences on the first filter tap.
        setupFilterGallery();

        stickerView = findViewById(R.id.sticker_view);
        // Creates three handle icons (delete, scale and flip), each bound to its own event
        // handler.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ScaleIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        // Stickers start editable. saveImage locks them just before the capture.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // log sticker operations
        stickerView.setOnStickerOperationListener
                (new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(Sticker sticker) {
                        Log.d(TAG, "onStickerAdded");
                    }

                    @Override
                    public void onStickerClicked(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDeleted(Sticker sticker) {
                        Log.d(TAG, "onStickerDeleted");
                    }

                    @Override
                    public void onStickerDragFinished(Sticker sticker) {
                        Log.d(TAG, "onStickerDragFinished");
                    }

                    @Override
                    public void onStickerTouchedDown(Sticker sticker) {
                        Log.d(TAG, "onStickerTouchedDown");
                    }

                    @Override
                    public void onStickerZoomFinished(Sticker sticker) {
                        Log.d(TAG, "onStickerZoomFinished");
                    }

                    @Override
                    public void onStickerFlipped(Sticker sticker) {

                        Log.d(TAG, "onStickerFlipped");
                    }

                    @Override
                    public void onDoubleTapped(Sticker sticker) {
                        Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                    }
                });
    }

    /**
     * Puts every toolbar tab back to its "hover" background and hides the filter gallery. Each
     * onClick branch calls this and then sets its own button to the "normal" background, so only
     * one tab looks selected at a time.
     */
    private void resetToolbarButtons() {
        findViewById(R.id.btn_filter).setBackgroundResource(R.drawable.btn_effect_hover);
        findViewById(R.id.btn_flip).setBackgroundResource(R.drawable.btn_flip_hover);
        findViewById(R.id.btn_frame).setBackgroundResource(R.drawable.btn_frame_hover);
        findViewById(R.id.btn_sticker).setBackgroundResource(R.drawable.btn_sticker_hover);
        findViewById(R.id.btn_text).setBackgroundResource(R.drawable.btn_text_hover);
        findViewById(R.id.filterGallery).setVisibility(View.GONE);
    }

    /**
     * Shows a full-screen ad on every third frame or sticker pick. For example, picks one and two
     * raise actionCount to 1 and 2; pick three reaches 3, resets it to 0 and calls showAd.
     */
    private void maybeShowAd() {
        actionCount++;
        if (actionCount == 3) {
            actionCount = 0;
            adController.showAd();
        }
    }

    /**
     * Each request code passed to startActivityForResult here must match a case in
     * onActivityResult: 3 for stickers, 2 for frames, 1 for text and 5 for crop. The filter and
     * save buttons start no activity for a result.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.btn_sticker:
                mIntent = new Intent(getBaseContext(), StickerRecyclerActivity.class);
                // The "SelectObjectCode" extra carries the same number as the request code.
                mIntent.putExtra("SelectObjectCode", 3);
                startActivityForResult(mIntent, 3);
                resetToolbarButtons();
                findViewById(R.id.btn_sticker).setBackgroundResource(R.drawable.btn_sticker_normal);
                break;

            case R.id.btn_frame:
                mIntent = new Intent(getBaseContext(), FrameGridActivity.class);
                mIntent.putExtra("SelectObjectCode", 2);
                startActivityForResult(mIntent, 2);
                resetToolbarButtons();
                findViewById(R.id.btn_frame).setBackgroundResource(R.drawable.btn_frame_normal);
                break;

            case R.id.btn_text:
                mIntent = new Intent(this, TextActivity.class);
                mIntent.putExtra("activityCode", 4);
                // The text screen uses request code 1 but sends 4 as "activityCode". Unlike the
                // sticker and frame picks, it shows an ad straight away instead of counting
                // through maybeShowAd.
                startActivityForResult(mIntent, 1);
                resetToolbarButtons();
                findViewById(R.id.btn_text).setBackgroundResource(R.drawable.btn_text_normal);
                adController.showAd();
                break;

            case R.id.btn_flip:
                mIntent = new Intent(this, CropActivity.class);
                // imageUri is assigned only in onCreate, so the crop screen always receives the
                // path this activity was opened with.
                mIntent.putExtra("ImageUri", imageUri.toString());
                startActivityForResult(mIntent, 5);
                resetToolbarButtons();
                findViewById(R.id.btn_flip).setBackgroundResource(R.drawable.btn_flip_normal);
                break;

            case R.id.btn_filter:
                resetToolbarButtons();
                // The filter tab only reveals the in-place gallery. The filter itself is applied
                // later, in onItemClick.
                findViewById(R.id.filterGallery).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_filter).setBackgroundResource(R.drawable.btn_effect_normal);
                break;

            case R.id.btn_save:
                // Locked just before capture. A successful saveImage finishes the activity, so the
                // lock is then never released.
                stickerView.setLocked(true);
                resetToolbarButtons();
                saveImage();
                adController.showAd();
                break;
        }
    }

    /**
     * Works through the static stickerView, so it only functions after some instance has run
     * onCreate. It adds the sticker to whichever view that was.
     */
    public static void addStickerFromDrawable(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Decodes in two passes. The first pass sets inJustDecodeBounds, so it reads only the
     * dimensions. The loop then halves them until both fit within twice the screen height,
     * doubling the sample size each time. For example, with screenHeight 1920 the limit is 3840: a
     * 4000x3000 file halves once to 2000x1500, so inSampleSize is 2. BitmapFactory returns null
     * when the file cannot be decoded.
     */
    private Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int scale = 1;
        while ((imageWidth > screenHeight * 2) || (imageHeight > screenHeight * 2)) {
            imageWidth /= 2;
            imageHeight /= 2;
            scale *= 2;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        return BitmapFactory.decodeFile(pathName, options2);
    }

    /**
     * Confirms before leaving. "Exit" finishes the activity without saving, and "Cancel" just
     * closes the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Re-renders only when no filter is set yet, or when the new filter is non-null and of a
     * different class than the current one. Picking a filter of the same class again does nothing,
     * and a null pick is ignored. currentFilter is assigned before the render because renderFilter
     * reads it.
     */
    private void applyFilter(final GPUImageFilter filter) {
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            Bitmap filteredImage = renderFilter(sourceBitmap);
            mainImageView.setImageBitmap(filteredImage);
        }
    }

    /**
     * Fits the preview to the full screen width, then caps the height at three quarters of the
     * screen and narrows the width to keep the aspect ratio. The bitmap must be non-null with a
     * non-zero width and height, since both are used as divisors. The layout is centred in its
     * parent.
     */
    public void resizePreviewLayout(Bitmap bitmap) {
        int maxHeight = screenHeight - (screenHeight / 4);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int newWidth = screenWidth;
        // Worked example: screen 1080x1920 gives maxHeight 1440. A 1000x2000 bitmap gives
        // newHeight 2160, which exceeds the cap. So newWidth = 1000*1440/2000 = 720 and newHeight
        // = 1440. The integer division truncates.
        int newHeight = (imageHeight * screenWidth) / imageWidth;
        if (newHeight > maxHeight) {
            newWidth = (imageWidth * maxHeight) / imageHeight;
            newHeight = maxHeight;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainLayout.setLayoutParams(params);
    }

    /**
     * Must run before any filter tap, because it creates the renderer and the starting filter that
     * applyFilter and renderFilter rely on.
     */
    protected void setupFilterGallery() {
        Gallery filterGallery = findViewById(R.id.filterGallery);
        filterGallery.setAdapter(new FilterAdapter(this));
        filterGallery.setOnItemClickListener(this);
        currentFilter = new GPUImageFilter();
        gpuImage = new GPUImageRenderer(currentFilter);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped gallery position is mapped to a filter instance by FilterFactory.
        applyFilter(FilterFactory.getFilter(this, position));
    }

    /**
     * Builds a fresh renderer for each call and draws src into an offscreen PixelBuffer of the
     * same size. getBitmap returns the rendered pixels, and destroy then releases the buffer.
     * Afterwards, gpuImage is updated with the current filter and sourceBitmap, so its state
     * follows the last render. The returned bitmap is a new image; src is left unchanged.
     */
    public Bitmap renderFilter(Bitmap src) {
        GPUImageRenderer renderer = new GPUImageRenderer(currentFilter);
        renderer.setRotation(Rotation.NORMAL, this.gpuImage.isFlippedHorizontally(), this.gpuImage.isFlippedVertically());
        PixelBuffer buffer = new PixelBuffer(src.getWidth(), src.getHeight());
        buffer.setRenderer(renderer);
        renderer.setImageBitmap(src, false);
        Bitmap image = buffer.getBitmap();
        buffer.destroy();
        this.gpuImage.setFilter(currentFilter);
        if (sourceBitmap != null) {
            this.gpuImage.setImageBitmap(sourceBitmap, false);
        }
        return image;
    }

    @SuppressLint("NewApi")
    protected void saveImage() {
        // The file name comes from the current time down to the second, so two saves within the
        // same second produce the same name and the second overwrites the first.
        String fileName = "img" + new SimpleDateFormat("HH_mm_ss_dd_MM_yyyy").format(new Date());
        // Makes the app-named folder on external storage. The mkdir result is not checked, so an
        // existing folder is simply reused.
        File newdir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name));
        newdir.mkdir();
        String storagePath = Environment.getExternalStorageDirectory().toString() + "/";

        // When storage is mounted, the target is a .jpg in that folder, and opening then closing a
        // stream creates the file before the capture. Otherwise the output goes to an internal
        // file named "frame_".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            outputFile = new File(storagePath + getString(R.string.app_name) + "/" + fileName + ".jpg");

            try {
                FileOutputStream out = new FileOutputStream(outputFile);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            outputFile = new File(getFilesDir(), "frame_");
        }

        // The drawing cache captures mainLayout as drawn, so the snapshot contains the filtered
        // image and every sticker, with the sticker handles hidden by the lock set in onClick.
        mainLayout.setDrawingCacheEnabled(true);

        int measuredWidth = mainLayout.getMeasuredWidth();
        int measuredHeight = mainLayout.getMeasuredHeight();

        // Lays the layout out at the origin at its measured size, so the cached bitmap covers the
        // whole preview.
        mainLayout.layout(0, 0, measuredWidth, measuredHeight);

        Bitmap b = mainLayout.getDrawingCache(true);

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(outputFile);
            // Write compressed bitmap to file
            if (!b.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("The image could not be written to " + outputFile);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The editor stays open, unlocked, so the user can keep editing and save again.
            mainLayout.setDrawingCacheEnabled(false);
            stickerView.setLocked(false);
            Toast.makeText(this, "Image could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }

        // Turned off again on success as well, so the cached bitmap is not kept around after the
        // write.
        mainLayout.setDrawingCacheEnabled(false);

        // The toast names the external folder path and the file name, without the .jpg extension.
        Toast.makeText(this, String.format("Image save at %s/%s.", storagePath + getString(R.string.app_name), fileName), Toast.LENGTH_LONG).show();

        try {
            // Asks the media scanner to index the new file so gallery apps can list it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            Log.i("inCathc Block", "Hello welcome in catch blocke");
            System.out.println("error is==" + e);
        }

        // ShareActivity receives the absolute file path under the same "ImageUri" key this
        // activity reads on start. finish then removes the editor from the back stack.
        Intent mIntent = new Intent(getApplicationContext(), ShareActivity.class);
        mIntent.putExtra("ImageUri", outputFile.getAbsolutePath());
        startActivity(mIntent);
        finish();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker changes nothing. Frames and stickers are
     * added as stickers by array index. A crop result goes through the same decode, show and
     * resize chain as onCreate, and it resets any applied filter because sourceBitmap is replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int drawableId;
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent(this, TextActivity.class);
                    intent.putExtra("activityCode", 4);
                    // After the text screen returns OK, it is opened once more as a plain activity
                    // with no result expected.
                    startActivity(intent);
                    break;
                case 2:
                    // getInt returns 0 when "result" is missing, so a reply without an index adds
                    // the first frame.
                    int index = data.getExtras().getInt("result");
                    drawableId = suitDrawables[index];
                    addStickerFromDrawable(ContextCompat.getDrawable(this, drawableId));
                    maybeShowAd();
                    break;
                case 3:
                    index = data.getExtras().getInt("result");
                    drawableId = stickerDrawables[index];
                    addStickerFromDrawable(ContextCompat.getDrawable(this, drawableId));
                    maybeShowAd();
                    break;
                case 5:
                    String croppedPath = data.getExtras().getString("ImageUri");
                    Log.i("Hello11", croppedPath);
                    // The crop screen returns a file path under "ImageUri", which is decoded with
                    // the same screen-based sampling as the original image.
                    sourceBitmap = decodeSampledBitmap(croppedPath);
                    mainImageView.setImageBitmap(sourceBitmap);
                    resizePreviewLayout(sourceBitmap);
                    adController.showAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back never leaves directly; it always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
