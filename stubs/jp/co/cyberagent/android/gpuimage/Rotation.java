package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's Rotation: the one value the editor uses.
 */
public enum Rotation {
    /**
     * GPUImage also has ROTATION_90, ROTATION_180 and ROTATION_270.
     */
    NORMAL
}
