package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's grayscale filter: its own class, so that the editor tells it apart from the
 * others. No shader runs here.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
