/*
 * Entry screen with no layout. On a fresh start it asks the system for any image through
 * ACTION_GET_CONTENT. onActivityResult copies the chosen content into the file "photo" in the
 * app's files directory and starts FrameActivity with that absolute path as "ImageUri". The
 * activity then finishes whether or not a photo was picked.
 */
package com.garmetec.man.in.suit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garmetec.man.in.suit.frame.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's start: asks the system for a photo, copies it into a file of the app's (FrameActivity
 * decodes a plain file path) and opens it in the editor.
 */
public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity already has the pick request under way, so the request is sent
        // only on a fresh start.
        if (savedInstanceState == null) {
            Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mIntent.setType("image/*");
            startActivityForResult(mIntent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // A fixed name, so each pick overwrites the previous photo.
            File photo = new File(getFilesDir(), "photo");
            // A failure to open the content is an IOException and ends up in the same catch as a
            // failed copy.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                // Started inside the try, so the editor opens only after the whole copy succeeded.
                Intent mIntent = new Intent(this, FrameActivity.class);
                mIntent.putExtra("ImageUri", photo.getAbsolutePath());
                startActivity(mIntent);
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the picked image", e);
                Toast.makeText(this, "Cannot read that image", Toast.LENGTH_LONG).show();
            }
        }
        // Finishes on cancel and on failure too, so the app closes when no photo is opened.
        finish();
    }
}
