/*
 * Builds the FAQ list. Group titles come from one string array, and each title is mapped to the
 * question list named by the matching item of a nested array. Both are handed to FaqListAdapter
 * for the expandable list.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.jalrinia.screenrecorder.ArrayRes;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The questions, in groups; a question opens HelpActivity with its answer.
 */
public class FaqActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.faq_activity);
        List<String> groups = Arrays.asList(getResources().getStringArray(ArrayRes.faq_groups));
        HashMap<String, List<String>> questions = new HashMap<>();
        // item i of faq_questions is the array of group i's questions
        TypedArray groupQuestions = getResources().obtainTypedArray(ArrayRes.faq_questions);
        for (int i = 0; i < groups.size(); i++)
        {
            // faq_questions needs at least as many items as faq_groups, each referencing a string
            // array; duplicate group titles share a key, so the later list replaces the earlier
            // one.
            questions.put(groups.get(i), Arrays.asList(getResources().getStringArray(groupQuestions.getResourceId(i, 0))));
        }
        // Recycled only after every id has been read, since the TypedArray must not be used
        // afterwards.
        groupQuestions.recycle();
        ((ExpandableListView) findViewById(ViewIds.expLv)).setAdapter(new FaqListAdapter(this, this, groups, questions));
    }
}
