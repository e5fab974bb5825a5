package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's colour-invert filter: its own class, so that the editor tells it apart from the
 * others. No shader runs here.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
