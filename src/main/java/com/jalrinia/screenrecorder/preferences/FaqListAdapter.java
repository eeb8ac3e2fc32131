/*
 * Feeds an ExpandableListView with FAQ sections: groupList holds the section titles and childMap
 * maps each title to its list of question strings. Group and child rows are inflated from their
 * layouts or reused, and each question row is tagged with a code built from its group and child
 * positions. One shared HelpLinkClickListener turns that tag into the question id for the help
 * screen.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

import java.util.HashMap;
import java.util.List;

class FaqListAdapter extends BaseExpandableListAdapter
{
    final FaqActivity activity;
    /**
     * Read by HelpLinkClickListener at click time to start the help screen.
     */
    Context context;

    private List groupList;

    private HashMap childMap;

    /**
     * Created during field initialisation, before the constructor sets context; the listener reads
     * adapter.context only when a row is clicked, so it sees the value the constructor set.
     */
    View.OnClickListener childClickListener = new HelpLinkClickListener(
            this);

    public FaqListAdapter(FaqActivity activity, Context context, List groupList, HashMap childMap)
    {
        this.activity = activity;
        this.context = context;
        this.groupList = groupList;
        this.childMap = childMap;
    }

    @Override
    public Object getChild(int parent, int child)
    {
        // Each groupList entry must be a key in childMap whose value is a List; a missing key
        // makes this and getChildrenCount throw.
        return ((List) childMap.get(groupList.get(parent))).get(child);

    }

    /**
     * Ids are plain positions, matching hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
        final String childText = (String) getChild(groupPosition, childPosition);

        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutRes.faq_item, parent, false);
        }

        TextView tv = (TextView) view.findViewById(ViewIds.txt_question);
        tv.setText(childText);

        View divider = view.findViewById(ViewIds.divider);

        // Hides the divider under the last question of a group; a reused row may still carry a
        // hidden divider, so the other branch shows it again.
        if (childPosition == getChildrenCount(groupPosition) - 1)
        {
            divider.setVisibility(View.GONE);
        }
        else
        {
            divider.setVisibility(View.VISIBLE);
        }

        // The tag code is group * 100 + child, e.g. group 2, child 5 gives "205"; codes stay
        // distinct while each group has fewer than 100 questions.
        view.setTag(String.valueOf(groupPosition * 100 + childPosition));

        // Clicks are handled by this listener on the row view itself, not by the list's
        // child-click callback.
        view.setOnClickListener(childClickListener);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return ((List) childMap.get(groupList.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        final String headerTitle = (String) getGroup(groupPosition);

        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutRes.faq_group, parent, false);
        }

        TextView lblListHeader = (TextView) view.findViewById(ViewIds.lblListHeader);
        lblListHeader.setText(headerTitle);

        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }
}
