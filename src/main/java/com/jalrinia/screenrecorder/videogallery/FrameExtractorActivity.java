/*
 * Plays a video and saves captured frames. onCreate reads the video size from metadata, gives the
 * player its source and wires up the views. Once the TextureView's surface exists, the player
 * renders to it and prepares asynchronously, and StartOnPreparedListener receives the prepared
 * player. A capture is served at the next texture update, when capturePending is set: the view's
 * current image is read at video size and written as PNG. The MediaPlayerControl methods forward
 * to the player for the MediaController. LoadFramesTask runs at creation and again after each
 * save.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video on a TextureView and saves the shown frame as a PNG on each capture, into a folder
 * beside the video named after it (in that folder of the storage tree with "UseUriScheme"); the
 * strip below lists the saved frames.
 */
public class FrameExtractorActivity extends Activity implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {

    /**
     * These fields are package-private, so the helper classes built with this activity can reach
     * them.
     */
    File videoFile;
    String imageDirPath;
    String imageFileName;
    FileFilter imageFileFilter = new PngFileFilter(this);
    List<File> frameFiles = new ArrayList<File>();
    LinearLayout scrollView;
    /**
     * This is the video's width over its height: 1920x1080 gives 1.78.
     */
    float frameAspectRatio;
    View.OnClickListener thumbnailClickListener = new ShowFrameClickListener(this);
    int videoWidth;
    int videoHeight;
    float density;
    int orientation;
    int screenHeight;
    /**
     * When true, frames go through the document tree saved under pref_output_directory_uri rather
     * than plain files.
     */
    boolean useUriScheme;
    /**
     * This one-shot flag is consumed in onSurfaceTextureUpdated and cleared before saving, so one
     * request writes one PNG.
     */
    boolean capturePending;
    boolean controlsHidden = true;
    View waitingCircle;
    View captureButton;
    TextureView textureView;
    /**
     * The player is created with the activity and released in onDestroy; it must not be used
     * afterwards.
     */
    MediaPlayer player = new MediaPlayer();
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_frame_extractor);
        videoFile = new File(getIntent().getStringExtra("filePath"));
        useUriScheme = getIntent().getBooleanExtra("UseUriScheme", false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        orientation = getResources().getConfiguration().orientation;

        // If setDataSource throws IOException, both sizes stay 0 and the player gets no data
        // source.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getPath());
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
            player.setDataSource(videoFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The float cast keeps the fraction: 1920 / 1080 gives 1.78, not the integer 1.
        frameAspectRatio = (float) videoWidth / videoHeight;

        textureView = (TextureView) findViewById(ViewIds.textureview_hana);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnTouchListener(new ToggleControlsTouchListener(this));
        scrollView = (LinearLayout) findViewById(ViewIds.layout_scrollview);
        waitingCircle = findViewById(ViewIds.waiting_circle);
        captureButton = findViewById(ViewIds.btn_capture);
        captureButton.setOnClickListener(new GetFrameClickListener(this));
        mediaController = new MediaController(this);
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(textureView);
        // The prepared listener is set here, before prepareAsync is called once the surface
        // becomes available.
        player.setOnPreparedListener(new StartOnPreparedListener(this));
        new LoadFramesTask(this).execute();
    }

    /**
     * Thumbnail size in the strip: a fixed height and the frame's aspect ratio.
     */
    LinearLayout.LayoutParams computeLayoutParams(float aspectRatio) {
        // Thumbnails are 72 dp tall. At density 2 with ratio 1.78, that is 144 px tall and 256 px
        // wide.
        int height = (int) (72 * density);
        return new LinearLayout.LayoutParams((int) (height * aspectRatio), height);
    }

    /**
     * Writes the shown frame as PNG, named after the video and the playback position, then reloads
     * the strip.
     */
    private void saveFrame(Bitmap frame) {
        // The last four characters are dropped: "clip.mp4" becomes "clip", and a capture at 12345
        // ms is named "clip_12345". Two captures at the same position share a name, and the newer
        // one replaces the older.
        String title = videoFile.getName().substring(0, videoFile.getName().length() - 4);
        String name = title + "_" + player.getCurrentPosition();
        try {
            OutputStream out;
            if (useUriScheme) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The folder named after the video is looked up in the chosen tree and created as
                // a directory if it is absent.
                DocumentFile tree = DocumentFile.fromTreeUri(this, Uri.parse(prefs.getString(getString(ResourceIds.pref_output_directory_uri), null)));
                DocumentFile folder = tree.findFile(title);
                if (folder == null) {
                    folder = tree.createFile(DocumentsContract.Document.MIME_TYPE_DIR, title);
                }
                // An existing PNG of the same name is opened and overwritten; otherwise a new
                // image/png document is created.
                DocumentFile old = folder.findFile(name + ".png");
                out = getContentResolver().openOutputStream(old != null ? old.getUri() : folder.createFile("image/png", name).getUri());
            } else {
                // mkdirs creates the folder and any missing parents before the file is opened.
                new File(imageDirPath).mkdirs();
                out = new FileOutputStream(new File(imageDirPath, name + ".png"));
            }
            // PNG is lossless, so the quality argument 100 has no effect.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The spinner and button are restored even after a caught IOException, so the screen never
        // stays busy.
        waitingCircle.setVisibility(View.INVISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        new LoadFramesTask(this).execute();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player is prepared only once a surface exists to render into.
        player.setSurface(new Surface(surface));
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // This runs on every frame update; the flag is cleared before the save, so a single
        // request produces a single PNG.
        if (capturePending) {
            capturePending = false;
            // getBitmap scales the view's current image to the video's size, so a 1920x1080 video
            // gives a 1920x1080 PNG whatever the view's size.
            saveFrame(textureView.getBitmap(player.getVideoWidth(), player.getVideoHeight()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The source is a local file, so the buffer is reported as always full.
        return 100;
    }

    /**
     * The controller may always offer pause and seeks in both directions.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
