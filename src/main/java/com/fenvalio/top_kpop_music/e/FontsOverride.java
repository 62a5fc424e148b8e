package com.fenvalio.top_kpop_music.e;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces (DEFAULT, SERIF, SANS_SERIF, MONOSPACE) with a
 * font from the assets, so every view that uses that default shows the font.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // The name must be a static field of Typeface; a wrong name only prints a stack trace
            // and leaves that default as it was.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // Null as the target because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
