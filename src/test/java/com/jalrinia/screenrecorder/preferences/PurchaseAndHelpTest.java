/*
 * Checks the purchase screen and the help pages reached from MainSettings. purchaseScreen() gets
 * to the purchase screen as a user does, by turning on the magic button preference and accepting
 * its tutorial, which starts IabTableActivity for a result. BillingHelper.answerPaid sets what the
 * store answers, and the After method sets it back to unpaid so a paid answer is not left for the
 * next test. The FAQ test goes from the options menu to FaqActivity, opens one question and
 * follows it to HelpActivity.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.error.BillingHelper;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.videogallery.Videos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrinia.screenrecorder.ResourceIds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndHelpTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void storeAnswersUnpaidAgain() {
    BillingHelper.answerPaid(false);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private MainSettings launch() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    MainSettings settings = Robolectric.buildActivity(MainSettings.class, launch).setup().get();
    idle();
    return settings;
  }

  /** Taps the magic button switch; unpaid, its tutorial's OK opens the purchase screen. */
  private IabTableActivity purchaseScreen() {
    MainSettings settings = launch();
    // The preference is clicked as its screen would click it, passing the settings fragment's
    // preference screen.
    MainSettings.settingsFragment.findPreference(app.getString(pref_use_magic_button)).performClick(MainSettings.settingsFragment.getPreferenceScreen());
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    // The tutorial's OK starts the purchase screen for a result, and the screen is built from that
    // intent.
    IabTableActivity screen = Robolectric.buildActivity(IabTableActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
    idle();
    return screen;
  }

  @Test
  public void purchaseScreenShowsTheFeaturesAndAnswersUnpaid() {
    IabTableActivity screen = purchaseScreen();
    Button facecam = screen.findViewById(ViewIds.btn_watch_facecam);
    assertEquals(app.getString(feature_name_facecam), facecam.getText().toString());
    facecam.performClick();
    idle();
    // The facecam button shows that feature's tutorial message.
    assertEquals(app.getString(dialog_tutorial_msg_facecam), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

    screen.findViewById(ViewIds.btn_buy_full).performClick();
    // With the store unpaid, buying only toasts that billing is not set up; VIP stays off and no
    // pref_vip1 key is written at all.
    assertEquals(app.getString(iab_service_was_not_setup), ShadowToast.getTextOfLatestToast());
    assertFalse(RecordingFiles.isVipEnabled(app));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(pref_vip1)));
    screen.findViewById(ViewIds.btn_buy_later).performClick();
    // Buy later closes the screen.
    assertTrue(screen.isFinishing());
  }

  @Test
  public void aPurchaseIsStoredEncryptedWhereTheGatesReadIt() {
    Videos.deviceId();
    // A paid answer makes buying thank the user, close the screen and turn VIP on as
    // RecordingFiles reads it.
    BillingHelper.answerPaid(true);
    IabTableActivity screen = purchaseScreen();
    screen.findViewById(ViewIds.btn_buy_full).performClick();
    assertEquals(app.getString(toast_thanks_for_donation), ShadowToast.getTextOfLatestToast());
    assertTrue(screen.isFinishing());
    assertTrue(RecordingFiles.isVipEnabled(app));
  }

  @Test
  public void faqQuestionOpensItsAnswer() {
    MainSettings settings = launch();
    RoboMenu menu = new RoboMenu(settings);
    assertTrue(settings.onCreateOptionsMenu(menu));
    // The menu is a RoboMenu filled through onCreateOptionsMenu; selecting the FAQ item starts
    // FaqActivity.
    MenuItem faq = menu.findItem(ViewIds.action_open_faq);
    settings.onOptionsItemSelected(faq);
    FaqActivity questions = Robolectric.buildActivity(FaqActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    ExpandableListView list = questions.findViewById(ViewIds.expLv);
    // Group 1 holds the overlay questions: its first child, built straight from the adapter with
    // no view to reuse, shows the first entry of faq_questions_overlays.
    list.expandGroup(1);
    View question = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
    String[] asked = app.getResources().getStringArray(com.jalrinia.screenrecorder.R.array.faq_questions_overlays);
    assertEquals(asked[0], ((TextView) question.findViewById(ViewIds.txt_question)).getText().toString());
    // Tapping it starts HelpActivity with the question and the answer at the same index of
    // faq_answers_overlays.
    question.performClick();

    HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(questions).getNextStartedActivity()).setup().get();
    assertEquals(asked[0], ((TextView) help.findViewById(ViewIds.question)).getText().toString());
    assertEquals(app.getResources().getStringArray(com.jalrinia.screenrecorder.R.array.faq_answers_overlays)[0],
        ((TextView) help.findViewById(ViewIds.answer)).getText().toString());
  }
}
