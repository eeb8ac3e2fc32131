/*
 * Renders a view into an ARGB_8888 bitmap of its current size and writes it as a full-quality PNG,
 * creating missing parent folders first.
 */
package com.jalrinia.screenrecorder.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view into a PNG file. */
public final class Screenshots
{
    private Screenshots()
    {
    }

    public static void save(View view, File out) throws IOException
    {
        out.getParentFile().mkdirs();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
