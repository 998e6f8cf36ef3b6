// Stand-in for the PDFTron (Apryse) tools library's StateListDrawableBuilder: a StateListDrawable
// whose default state shows the normal drawable.
package com.pdftron.pdf.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListDrawableBuilder {
    private Drawable normal;

    public StateListDrawableBuilder setNormalDrawable(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
