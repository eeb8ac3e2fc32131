/*
 * Opens HelpActivity for a clicked FAQ row, passing the row's tag parsed as an int in the
 * "questionID" extra.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Intent;
import android.view.View;

class HelpLinkClickListener implements View.OnClickListener
{

    final FaqListAdapter adapter;

    HelpLinkClickListener(FaqListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Rows without a tag are ignored; a tag that is not an integer is only logged, and no
        // screen opens.
        if (v.getTag() == null)
            return;

        String qIdString = v.getTag().toString();

        try
        {
            int qId = Integer.parseInt(qIdString);

            Intent dialogIntent = new Intent(adapter.context, HelpActivity.class);

            dialogIntent.putExtra("questionID", qId);
            adapter.context.startActivity(dialogIntent);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }
}
