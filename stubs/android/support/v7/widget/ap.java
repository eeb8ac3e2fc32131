package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView.Adapter under its obfuscated name: a() item count,
 * a(int) view type, a(ViewGroup, int) create holder, a(bp, int) bind; c() and c(int) tell the
 * RecyclerView showing it that all rows or one row changed.
 */
public abstract class ap
{
    RecyclerView recyclerView;

    public abstract int a();

    public int a(int position)
    {
        return 0;
    }

    public abstract bp a(ViewGroup parent, int viewType);

    public abstract void a(bp holder, int position);

    public final void c()
    {
        if (recyclerView != null)
        {
            recyclerView.rebuild();
        }
    }

    public final void c(int position)
    {
        if (recyclerView != null)
        {
            recyclerView.rebuild(position);
        }
    }
}
