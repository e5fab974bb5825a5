package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's base filter, in the package the editor imports (no served version has
 * that layout, and its shaders need OpenGL ES). No shader runs: every filter renders its source
 * unchanged.
 */
public class GPUImageFilter {
}
