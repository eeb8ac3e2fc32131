package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView: a scrolling vertical list that asks its adapter
 * (ap) for one holder per item, binds it and shows its view; the adapter's notify calls rebuild all
 * rows or one row. Rows are shown once both a layout manager and an adapter are set; no recycling.
 */
public class RecyclerView extends ScrollView
{
    private final LinearLayout rows;
    private az layoutManager;
    private ap adapter;

    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(az layout)
    {
        layoutManager = layout;
        rebuild();
    }

    public void setAdapter(ap newAdapter)
    {
        if (adapter != null)
        {
            adapter.recyclerView = null;
        }
        adapter = newAdapter;
        adapter.recyclerView = this;
        rebuild();
    }

    void rebuild()
    {
        rows.removeAllViews();
        if (adapter == null || layoutManager == null)
        {
            return;
        }
        for (int i = 0; i < adapter.a(); i++)
        {
            rows.addView(createRow(i));
        }
    }

    void rebuild(int position)
    {
        if (position < rows.getChildCount())
        {
            rows.removeViewAt(position);
            rows.addView(createRow(position), position);
        }
    }

    private View createRow(int position)
    {
        bp holder = adapter.a(rows, adapter.a(position));
        adapter.a(holder, position);
        return holder.itemView;
    }
}
