package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: the vertical list the RecyclerView
 * stand-in shows.
 */
public class LinearLayoutManager extends az
{
    public LinearLayoutManager(Context context)
    {
    }
}
