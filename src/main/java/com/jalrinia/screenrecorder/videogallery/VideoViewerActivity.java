/*
 * Lists recorded videos from an output directory in a RecyclerView and offers rate, share, bug
 * report, upgrade and invite actions from its menu. onCreate reads the directory from the
 * launching intent, hides the recording control bar through RecordService, then lists the file
 * names and sorts them by date. It then builds the adapter, starts a VideoFileChecker thread and
 * registers for "exit app" broadcasts, which onDestroy unregisters. Leaving through back or home
 * asks RecordService to show the control bar again. Activity results refresh the menu, restart the
 * activity, show a review prompt or report sent invitations.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.RecordService;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.preferences.EncryptedSharedPreferences;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class VideoViewerActivity extends Activity  {

    /**
     * Screen size in pixels, filled by readScreenSize in onCreate from the default display.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Names only, not paths, reordered newest first by sortFilesByDate; full paths join
     * outputDirectory and a name.
     */
    String[] fileNames;
    RecyclerView videoRecyclerView;
    String outputDirectory;
    /**
     * Handed to the adapter in onCreate; showReviewDialog counts its entries.
     */
    List videoFiles = new ArrayList();
    public VideoGalleryAdapter videoAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so it is shared across instances; onCreate sets it to false and back press sets it
     * to true.
     */
    static boolean backPressed = false;
    final Handler uiHandler = new UiHandler(this);
    /**
     * Registered in onCreate and unregistered in onDestroy; unregistering a receiver that is not
     * registered throws, so the two calls must stay paired.
     */
    BroadcastReceiver exitReceiver = new ExitReceiver(this);

   /**
    * Returns names only, not paths; a missing or unreadable directory, or a path that is no
    * directory, yields an empty array rather than null, so callers can test length.
    */
   private String[] listVideoFiles(File videoDirectory) {
        List names = new ArrayList();
        if (videoDirectory.exists()) {
            FilenameFilter videoFileFilter = new VideoFileFilter(this);
            String[] savedList = videoDirectory.list(videoFileFilter);
            if (savedList != null) {
                for (String name : savedList) {
                    names.add(name);
                }
            }
        }
        // The cast is needed because names is a raw List; the zero-length array lets toArray
        // allocate one of the right size.
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * Exchange sort, newest first and O(n²): any later entry with a newer lastModified is swapped
     * into slot i, and its time moves with it so indices stay matched. Example: times 10, 30, 20
     * for a, b, c give b, a, c after i=0 and b, c, a after i=1. Missing files report 0 and so sort
     * last.
     */
    private void sortFilesByDate() {
        if (fileNames.length > 0) {
            long[] lastModifieds = new long[fileNames.length + 1];
            for (int i = 0; i < fileNames.length; i++) {
                File f = new File(outputDirectory + "/" + fileNames[i]);
                lastModifieds[i] = f.lastModified();
            }
            for (int i = 0; i < fileNames.length - 1; i++) {
                for (int j = i + 1; j < fileNames.length; j++) {
                    if (lastModifieds[j] > lastModifieds[i]) {
                        long temp = lastModifieds[i];
                        lastModifieds[i] = lastModifieds[j];
                        lastModifieds[j] = temp;

                        String tempName = fileNames[i];
                        fileNames[i] = fileNames[j];
                        fileNames[j] = tempName;
                    }
                }
            }
        }
    }

    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only mail apps in the chooser; each part is
     * URI-encoded so that spaces and symbols survive.
     */
    private void sendBugReport() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String uriText =
                "mailto:" + Uri.encode("feedback@mail.example") +
                        "?subject=" + Uri.encode("Report bug and suggestion") +
                        "&body=" + Uri.encode("Hello!");
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Shares the app's listing link as plain text through a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jalrinia.screenrecorder");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via..."));
    }

    /**
     * Asks RecordService to hide its control bar while the gallery is open; onBackPressed sends
     * the matching show command.
     */
    private void hideControlBar() {
        Intent rIntent = new Intent(this, RecordService.class);
        rIntent.putExtra("command", "hide controlbar");
        startService(rIntent);
    }

    private void sendInvitation() {
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(ResourceIds.invitation_title))
                .setMessage(getString(ResourceIds.invitation_message))
                .setDeepLink(Uri.parse(getString(ResourceIds.invitation_deep_link)))
                .setCallToActionText(getString(ResourceIds.invitation_cta))
                .build();
        // The result arrives in onActivityResult under request code 886.
        startActivityForResult(intent, 886);
    }

    /**
     * Shows the review prompt at most once. It is skipped for VIP or an unlocked magic button,
     * when there are five or fewer videos, or when the shown flag is already set. The flag is
     * committed before the dialog is built, so a prompt dismissed without a choice is not shown
     * again.
     */
    public void showReviewDialog() {
        // VIP flags are read through EncryptedSharedPreferences over the default preferences,
        // while the shown flag uses the plain preferences.
        EncryptedSharedPreferences prefs = new EncryptedSharedPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
        Boolean vip = prefs.getBoolean(getString(ResourceIds.pref_vip1), false);
        Boolean unlockMagicButton = prefs.getBoolean(getString(ResourceIds.pref_unlock_magic_button), false);
        if (vip || unlockMagicButton)
            return;
        // Example: with 5 videos it returns; a sixth makes the prompt possible.
        if (videoFiles.size() <= 5)
            return;
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean reviewShown = prefs2.getBoolean(getString(ResourceIds.pref_showed_dialog_review), false);
        if (reviewShown) {
            return;
        }
        prefs2.edit().putBoolean(getString(ResourceIds.pref_showed_dialog_review), true).commit();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(ResourceIds.dialog_suggest_to_review_title))
                .setIcon(Drawables.icon_launcher)
                .setMessage(getString(ResourceIds.dialog_suggest_to_review_msg))
                .setPositiveButton(getString(ResourceIds.dialog_suggest_to_review_positive),
                        new ReviewPositiveListener(this))
                .setNeutralButton(getString(ResourceIds.dialog_suggest_to_review_negative),new
                        ReviewNegativeListener(this))
                .create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 882 is the upgrade screen started from the menu; rebuilding the menu lets
        // onCreateOptionsMenu hide the upgrade item when VIP is now enabled.
        if (requestCode == 882) {
            invalidateOptionsMenu();
        }

        // For 101 and 1010, an OK result with the "refresh" extra restarts this activity by
        // finishing it and relaunching its own intent, which lists the files again; "refreshIcon"
        // alone only rebuilds the menu.
        if (requestCode == 101 || requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else {
                    Boolean refreshIcon = data.getBooleanExtra("refreshIcon", false);
                    if (refreshIcon)
                        invalidateOptionsMenu();
                }
            }
        }
        // Request 88 leads to the review prompt, subject to showReviewDialog's own checks.
        if (requestCode == 88) {
            showReviewDialog();
        }

        if (requestCode == 886) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // The toast formats the number of invitation ids returned.
                Toast toast = Toast.makeText(this, getString(ResourceIds.sent_invitations_fmt, ids.length), Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast.makeText(getBaseContext(), ResourceIds.send_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Drops pending message 9, sets the static flag, asks RecordService to show its control
        // bar again and finishes.
        uiHandler.removeMessages(9);
        backPressed = true;
        Intent stopIntent = new Intent(this, RecordService.class);
        stopIntent.putExtra("command", "show controlbar");
        if (stopIntent != null)
            startService(stopIntent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views use it.
        setTheme(android.R.style.Theme_Material);
        setContentView(LayoutRes.activity_video_list);
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        videoRecyclerView = (RecyclerView) findViewById(ViewIds.my_recycler_view);
        backPressed = false;
        hideControlBar();
        Intent intent = getIntent();
        // The directory comes from the "output directory" extra; the external storage root is used
        // only when there is no intent.
        if (intent != null) {
            outputDirectory = intent.getStringExtra("output directory");
        } else
            outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        readScreenSize();
        File videoDirectory = new File(outputDirectory);
        fileNames = listVideoFiles(videoDirectory);
        setTitle(getString(ResourceIds.preference_output_directory));
        sortFilesByDate();
        videoAdapter = new VideoGalleryAdapter(videoFiles, outputDirectory,this);
        videoAdapter.loadFiles();
        // VideoFileChecker runs on its own thread, so its work stays off the main thread.
        Thread checkerThread = new Thread(new VideoFileChecker(this));
        checkerThread.start();
        layoutManager = new LinearLayoutManager(this);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        registerReceiver(exitReceiver, new IntentFilter("exit app"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.main, menu);
        MenuItem upgradeMenu = menu.findItem(ViewIds.action_upgrade);
        // VIP hides the upgrade item; invalidateOptionsMenu in onActivityResult makes this run
        // again with the current state.
        boolean vip = RecordingFiles.isVipEnabled(this);
        if (vip) {
            if (upgradeMenu != null) {
                upgradeMenu.setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            result = true;
            onBackPressed();
        } else
            result = super.onMenuItemSelected(featureId, item);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rate, bug report and share are handled here and return true; other ids return the
        // superclass result, and the upgrade item first starts the upgrade screen under request
        // code 882.
        boolean result = true;
        int id = item.getItemId();
        if (id == ViewIds.action_rate_us) {
            // The market URI opens an installed store app; if no app handles it, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrinia.screenrecorder"));
            startActivity(intent);
        } else if (id == ViewIds.action_report_bug) {
            sendBugReport();
        } else if (id == ViewIds.action_share_app) {
            shareApp();
        } else {
            if (id == ViewIds.action_upgrade) {
                Intent versionIntent = new Intent(this, IabTableActivity.class);
                startActivityForResult(versionIntent, 882);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
