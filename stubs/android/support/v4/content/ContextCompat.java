package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the one call the app makes, handed on to the
 * platform.
 */
public class ContextCompat
{
    public static int getColor(Context context, int id)
    {
        return context.getColor(id);
    }
}
