package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Stand-in for GPUImage's off-screen buffer: a render hands back the renderer's image, unfiltered,
 * in a new bitmap of the buffer's size.
 */
public class PixelBuffer {
    private final int width;
    private final int height;
    private GPUImageRenderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The renderer's filter and flip flags are not applied: the image is only scaled to fill
        // the buffer.
        new Canvas(bitmap).drawBitmap(renderer.getImageBitmap(), null, new Rect(0, 0, width, height), null);
        return bitmap;
    }

    public void destroy() {
        renderer = null;
    }
}
