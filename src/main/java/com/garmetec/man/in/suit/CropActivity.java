/*
 * Editor screen that crops one photo. onCreate decodes the file path given as the "ImageUri" extra
 * into CropView, and Done calls saveCrop. saveCrop writes CropView's cropped bitmap as a PNG into
 * the app's files directory and returns that path to the caller. If writing fails, the activity
 * stays open with a message and sets no result.
 */
package com.garmetec.man.in.suit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo whose file path comes as "ImageUri". Done writes the framed part to a file of
 * the app's and returns its absolute path under "ImageUri" with RESULT_OK.
 */
public class CropActivity extends Activity {
    private static final String TAG = CropActivity.class.getSimpleName();
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        // decodeFile gives null for a file it cannot decode, and CropView then draws nothing.
        cropView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getExtras().getString("ImageUri")));
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        // PNG keeps the photo's pixels as they are.
        File outputFile = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the cropped photo", e);
            Toast.makeText(this, "Cannot save the cropped photo", Toast.LENGTH_LONG).show();
            // Returns before setResult, so the caller gets RESULT_OK only when the file was
            // written.
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("ImageUri", outputFile.getAbsolutePath());
        // The caller reads the new file's path from the same "ImageUri" key it used for the input.
        setResult(RESULT_OK, mIntent);
        finish();
    }
}
