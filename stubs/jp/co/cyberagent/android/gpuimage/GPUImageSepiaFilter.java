package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's sepia filter: its own class, so that the editor tells it apart from the
 * others. No shader runs here.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {
}
