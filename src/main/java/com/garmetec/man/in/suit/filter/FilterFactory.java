/*
 * Maps a gallery position to a fresh GPUImage filter. The switch cases must stay in step with the
 * order of NAMES.
 */
package com.garmetec.man.in.suit.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The filters of the editor's strip. Position i of FilterAdapter shows NAMES[i] and applies
 * getFilter(context, i); each position has a filter class of its own, since the editor skips a
 * filter of the class already applied.
 */
public class FilterFactory {
    /**
     * The order is significant: index 1 is grayscale, 2 sepia and 3 invert, matching the cases of
     * getFilter.
     */
    static final String[] NAMES = {"Normal", "Grayscale", "Sepia", "Invert"};

    /**
     * Every call returns a new instance, so callers never share filter state between uses.
     */
    public static GPUImageFilter getFilter(Context context, int position) {
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            default:
                // Position 0 ("Normal") and any position outside 1..3 fall through to the base
                // GPUImageFilter.
                return new GPUImageFilter();
        }
    }
}
