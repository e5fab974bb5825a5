package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's renderer (drawing needs OpenGL ES and a native library that cannot load
 * here): it keeps the filter, the image and the flip flags that PixelBuffer renders from.
 */
public class GPUImageRenderer {
    private GPUImageFilter filter;
    private Bitmap bitmap;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The recycle flag is ignored; GPUImage recycles the bitmap once it has been uploaded.
     */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        this.bitmap = bitmap;
    }

    /**
     * The rotation itself is ignored.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public boolean isFlippedVertically() {
        return flipVertical;
    }

    Bitmap getImageBitmap() {
        return bitmap;
    }
}
