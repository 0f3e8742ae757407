package com.ralnoro.cats.blocks.data;

import android.util.DisplayMetrics;

/**
 * Process-wide layout metrics; initInstance must run before getInstance.
 */
public final class ScreenLayout {
    static ScreenLayout instance = null;
    private DisplayMetrics metrics;
    private int topOffset;
    
    private ScreenLayout(DisplayMetrics dm, int topOffset) {
        this.metrics = dm;
        this.topOffset = topOffset;    
    }

    public static ScreenLayout getInstance() {
        if(instance == null)
            throw new IllegalStateException("Data provider not instanciated. Call initInstance from your main activity.");
        return instance;
    }
    
    public static void initInstance(DisplayMetrics dm, int topOffset) {
        instance = new ScreenLayout(dm, topOffset);
    }
    
    public final int getCellWidth() {
        // Integer division: a 1080-pixel-wide screen gives 154-pixel cells, dropping 2 pixels.
        return metrics.widthPixels / 7;
    }
    
    public final int getTileWidth() {
        return metrics.widthPixels / 7;
    }
    
    // Height left after the given height, the top offset and one cell row; half the width it lacks, or 0 if it exceeds the width.
    public final int getCenterOffset(int height) {
        int hPlus = metrics.heightPixels - height - topOffset - metrics.widthPixels / 7;
        // Example: width 1080, hPlus 600 gives (1080-600)/2 = 240; a negative hPlus yields more
        // than half the width.
        return hPlus > metrics.widthPixels ? 0 : (metrics.widthPixels-hPlus) / 2;
    }
    
}
