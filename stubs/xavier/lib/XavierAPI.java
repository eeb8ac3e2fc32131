package xavier.lib;

import android.content.Context;

/**
 * Plain stand-in for the third-party SDK that the application starts in onCreate; the SDK can't be
 * had here. It only records that it was initialised and started.
 */
public class XavierAPI
{
    public static Context context;
    public static boolean started;

    public static void init(Context ctx)
    {
        context = ctx;
    }

    public static void start(Context ctx)
    {
        started = context != null;
    }
}
