package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support library's RecyclerView.ViewHolder under its obfuscated name: holds a row's
 * view.
 */
public abstract class bp
{
    public final View itemView;

    public bp(View itemView)
    {
        this.itemView = itemView;
    }
}
