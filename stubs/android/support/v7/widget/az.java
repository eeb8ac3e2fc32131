package android.support.v7.widget;

/**
 * Stand-in for the support library's RecyclerView.LayoutManager under its obfuscated name.
 */
public abstract class az
{
}
