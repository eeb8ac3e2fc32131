/*
 * Builds the purchase screen. One shared DialogOpenClickListener serves all five tutorial buttons;
 * "later" finishes the activity and "buy" goes to DonateClickListener. It then starts billing
 * setup, whose result arrives at SetupFinishedListener. Preferences are read through an
 * EncryptedSharedPreferences wrapper over the default preferences. Billing results pass through
 * onActivityResult to the helper, and the helper is disposed in onDestroy.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.error.BillingHelper;
import com.jalrinia.screenrecorder.error.IabPurchaseListener;

/**
 * The purchase screen: the features of the full version, each with its tutorial, "later" and
 * "buy". A purchase is stored encrypted, where RecordingFiles.isVipEnabled reads it.
 */
public class IabTableActivity extends Activity
{
    /** Whether the billing service is set up, so that the buy button can start a purchase. */
    static boolean purchaseFlag;

    /**
     * These fields are package-private, so the listener classes constructed with this activity can
     * read and change them.
     */
    BillingHelper iabHelper;
    IabPurchaseListener purchaseListener;
    SharedPreferences preferences;
    int lastFeatureId;
    View featuresScroll;
    View iabTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.iab_table_2);
        preferences = new EncryptedSharedPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
        purchaseListener = new PurchaseFinishedListener(this);
        iabTableView = findViewById(ViewIds.iab_table);
        featuresScroll = findViewById(ViewIds.scrollview_features);
        // This layout listener is registered on the table view's tree, so it runs after each
        // layout pass of the screen.
        iabTableView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBottomListener(this));
        View.OnClickListener featureInfo = new DialogOpenClickListener(this);
        for (int id : new int[]{ViewIds.btn_watch_magic, ViewIds.btn_watch_facecam, ViewIds.btn_watch_draw_on_screen,
                ViewIds.btn_watch_gif_converter, ViewIds.btn_watch_trimmer})
        {
            findViewById(id).setOnClickListener(featureInfo);
        }
        findViewById(ViewIds.btn_buy_later).setOnClickListener(new FinishActivityClickListener(this));
        findViewById(ViewIds.btn_buy_full).setOnClickListener(new DonateClickListener(this));
        iabHelper = new BillingHelper(this);
        iabHelper.startSetup(new SetupFinishedListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The helper gets the first chance at each result. If it is already gone, or the result is
        // not its request, the default handling runs instead.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulling the helper after dispose makes dispose run only once, and it lets
        // onActivityResult see that billing is closed.
        if (iabHelper != null)
        {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
