/*
 * A TextView that draws its text in the OpenSansBold.ttf face from the app's assets. Each of the
 * three constructors lets TextView set itself up first, then loads the face and applies it, so the
 * view works whether it is built in code or inflated from layout XML.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansBold extends TextView {

    /**
     * Static, so one field serves every instance, and each new view overwrites it with a freshly
     * loaded face.
     */
    private static Typeface mTypeface;

    public OpenSansBold(Context context) {
        super(context);
        mTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSansBold"
                + ".ttf");
        setTypeface(mTypeface);
    }

    public OpenSansBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSansBold"
                + ".ttf");
        setTypeface(mTypeface);
    }

    public OpenSansBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSansBold"
                + ".ttf");
        setTypeface(mTypeface);
    }

}
