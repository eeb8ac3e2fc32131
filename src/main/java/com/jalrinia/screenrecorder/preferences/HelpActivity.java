/*
 * Shows one FAQ question and its answer, both taken from the int extra "questionID" (0 when
 * absent). The same id indexes two parallel resources, faq_questions and faq_answers. Their groups
 * and entries must therefore line up one to one.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrinia.screenrecorder.ArrayRes;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * One question of the FAQ and its answer; extra "questionID" is group * 100 + question.
 */
public class HelpActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_help);
        int questionId = getIntent().getIntExtra("questionID", 0);
        ((TextView) findViewById(ViewIds.question)).setText(item(ArrayRes.faq_questions, questionId));
        ((TextView) findViewById(ViewIds.answer)).setText(item(ArrayRes.faq_answers, questionId));
    }

    /**
     * groupArrays is a typed array whose entries are string-array resource ids. questionId / 100
     * picks the group and % 100 picks the entry: for example, 203 gives group 2, entry 3. The id
     * is read before recycle(), so releasing the typed array early is harmless.
     */
    private String item(int groupArrays, int questionId)
    {
        TypedArray groups = getResources().obtainTypedArray(groupArrays);
        String[] items = getResources().getStringArray(groups.getResourceId(questionId / 100, 0));
        groups.recycle();
        return items[questionId % 100];
    }
}
