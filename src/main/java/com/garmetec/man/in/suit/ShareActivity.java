/*
 * Shows a saved image and shares it. The path from the "ImageUri" extra is decoded into the
 * ImageView. The Share button turns the same file into a content Uri from the FileProvider whose
 * authority is the package name plus ".fileprovider", then opens a chooser for an ACTION_SEND
 * intent that carries it.
 */
package com.garmetec.man.in.suit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the saved image whose path comes as "ImageUri"; Share sends it through a chooser, offered
 * as a content Uri of the app's FileProvider.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Final so that the click listener can use the same file.
        final File imageFile = new File(getIntent().getExtras().getString("ImageUri"));
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUriForFile throws IllegalArgumentException for a file outside the paths the
                // provider is configured to share.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", imageFile);
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.setType("image/*");
                mIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the chosen app read the Uri without holding its own permission on the
                // provider.
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(mIntent, "Share image"));
            }
        });
    }
}
