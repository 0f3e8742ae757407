package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.ui.CellType;

import java.util.Locale;

/**
 * Gives each cell type its drawable: the drawable resource of the type's lower-case name, such as
 * ball_0 for BALL_0, as a copy of its own that may be changed.
 */
public final class ResourceLoader {
    private final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(CellType type) {
        int id = context.getResources().getIdentifier(type.name().toLowerCase(Locale.ROOT), "drawable",
                context.getPackageName());
        // mutate() gives this drawable its own state, so a later setAlpha changes only this copy
        // and no other drawable from the same resource.
        return context.getDrawable(id).mutate();
    }
}
