package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obbevel.common.ResourceLoader;

/**
 * One cell of a board as it is drawn: the drawable of its type, or what the game draws on it,
 * shown at the alpha that the last refresh applied.
 */
public class Tile extends ImageView {
    private final CellType type;
    /**
     * Stored here and applied to the view only on refresh.
     */
    private double alpha = 1.0d;

    Tile(Context context, ResourceLoader resourceLoader, CellType type) {
        super(context);
        this.type = type;
        setScaleType(ScaleType.FIT_XY);
        setCellDrawable(resourceLoader.getDrawable(type));
    }

    public final CellType getType() {
        return type;
    }

    public final void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public final void refresh() {
        // The float overload is View.setAlpha, which draws the value; the double one above only
        // stores it.
        setAlpha((float) alpha);
        invalidate();
    }

    public final void setCellDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
