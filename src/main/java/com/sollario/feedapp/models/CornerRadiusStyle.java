package com.sollario.feedapp.models;

import android.graphics.drawable.GradientDrawable;

import java.io.Serializable;

/** Corner radii, in pixels, of a header or footer background. */
public class CornerRadiusStyle implements Serializable {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;

    /** A background of the colour with these corners. */
    public GradientDrawable background(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
