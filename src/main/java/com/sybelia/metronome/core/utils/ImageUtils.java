package com.sybelia.metronome.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class ImageUtils {

    public static VectorDrawableCompat setVectorDrawableTintColor(Context ctx, int resDrawable, int tintColor) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(ctx.getResources(), resDrawable, ctx.getTheme());
        // create returns null if the resource cannot be inflated, and that null is passed back to
        // the caller.
        if (vectorDrawableCompat != null) {
            vectorDrawableCompat.setTint(tintColor);
        }
        return vectorDrawableCompat;
    }

    public static Drawable setDrawableTintColor(Context ctx, int resDrawable, int tintColor) {
        Drawable drawable = ctx.getResources().getDrawable(resDrawable);
        // Callers must use the returned wrapped drawable, because the tint is applied to the
        // wrapper.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }
}
