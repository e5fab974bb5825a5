/*
 * Renders typed text as a sticker bitmap for the editor. The Done listener refuses blank input
 * with a toast. Otherwise it draws the text through drawText, adds it by FrameActivity's static
 * entry point and finishes. The result is only RESULT_OK with no data, so the caller gets the
 * sticker from that static call, not from the result intent.
 */
package com.garmetec.man.in.suit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmetec.man.in.suit.frame.FrameActivity;

/**
 * Writes text on the photo: Done draws the text on a transparent bitmap just big enough for it and
 * hands it to the editor as a sticker.
 */
public class TextActivity extends Activity {
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = findViewById(R.id.text_input);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Only the blank check trims. Text of spaces alone is refused, but accepted text
                // is drawn with its spaces, which widen the bitmap.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                FrameActivity.addStickerFromDrawable(new BitmapDrawable(getResources(), drawText(text)));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64f);
        // A dark shadow keeps white text readable on light parts of the photo.
        paint.setShadowLayer(4f, 2f, 2f, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Padding is 4 px on each side, 8 in total, so that the text does not touch the bitmap's
        // edges.
        int width = (int) Math.ceil(paint.measureText(text)) + 8;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so 4 - ascent puts the baseline one ascent below the top
        // padding. With ascent -60 and descent 15, the bitmap is 83 px tall and the baseline is at
        // y 64.
        new Canvas(bitmap).drawText(text, 4f, 4f - metrics.ascent, paint);
        return bitmap;
    }
}
