/*
 * Builds a new MP4 from a video file by keeping its non-sound tracks and adding the first sound
 * track of a second media file. It then writes the result into the video's folder or into a
 * document tree saved in preferences. onPreExecute shows a progress dialog on the UI thread,
 * doInBackground runs mergeAudio off it, and onPostExecute dismisses the dialog and reports the
 * result. The fields success, fileName and outputDirectory carry the result from the background
 * step to the UI step.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AddAudioTask extends AsyncTask<Void, Integer, Void> {

	private String videoPath;
	private String audioPath;
	private String outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String fileName;
	private boolean success;
	private ProgressDialog progressDialog;
	private Context context;
	private Boolean useDocumentTree = false;
	
	public AddAudioTask(Context context, boolean useDocumentTree, String videoPath, String audioPath) {
		this.context = context;
		this.videoPath = videoPath;
		this.audioPath = audioPath;
		this.useDocumentTree = useDocumentTree;
		// The external-storage default is overwritten here, so file-mode output lands in the same
		// folder as the source video.
		this.outputDirectory = new File(this.videoPath).getParent();
	}
	
	// Replaces the video's audio with the first audio track of the audio file
	private boolean mergeAudio(){
		try{
			Movie currentVideo = MovieCreator.build(videoPath);
			
			// Every non-sound track of the video is kept, so all of its original audio is dropped.
			// Each goes in an AppendTrack, which drops its edit list (isoparser rewrites edits in the wrong timescale).
			List<Track> tracks = new ArrayList<>();
			for(Track track : currentVideo.getTracks())
				if(!"soun".equals(track.getHandler()))
					tracks.add(new AppendTrack(track));
						
			List<Track> audioTracks = new LinkedList<>();
			Movie extraAudio = MovieCreator.build(audioPath);
			// Only the first track whose handler is "soun" is taken; the break keeps any later
			// sound tracks out of the merge.
			for(Track track : extraAudio.getTracks())
				if("soun".equals(track.getHandler())){
					audioTracks.add(track);
					break;
				}
			
			tracks.add(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
			
			currentVideo.setTracks(tracks);
			
			Container mergedVideo = new DefaultMp4Builder().build(currentVideo);

			// The name has one-second resolution, so two runs within the same second get the same
			// name; in file mode FileOutputStream then truncates the earlier output.
			String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Calendar.getInstance().getTime());
			fileName = timeStamp + ".mp4";
			
			if(!useDocumentTree){
				FileOutputStream fos = new FileOutputStream(outputDirectory + "/" + fileName);
				FileChannel fc = fos.getChannel();
				
				try {
					mergedVideo.writeContainer(fc);
				} finally {
					fos.close();
				}
				return true;				
			}else{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String destinationUriString = prefs.getString(context.getResources().getString(ResourceIds.pref_output_directory_uri), null);
				
				// With no tree URI saved in preferences, nothing is written and control falls
				// through to return false, so the user sees the error toast.
				if (destinationUriString != null) {
				    Uri treeUri = Uri.parse(destinationUriString);
				    DocumentFile targetDocument = DocumentFile.fromTreeUri(context, treeUri);
					// Cutting the last four characters drops ".mp4", so the bare timestamp becomes
					// the display name and the video/mp4 type marks the format.
					targetDocument = targetDocument.createFile("video/mp4", fileName.substring(0, fileName.length() - 4));

					// The stream and the descriptor close, in that order, after the write or its failure.
					try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(targetDocument.getUri(), "w");
					     FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
				    	FileChannel fc = fos.getChannel();
				    	
				    	mergedVideo.writeContainer(fc);
						return true;						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();			
		}		
		
		return false;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// mergeAudio reports failure through its return value; if anything still throws,
			// success keeps the false set in onPreExecute.
			success = mergeAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		// Set on the UI thread before the background work starts, so onPostExecute reads false
		// unless mergeAudio returned true.
		success = false;
		progressDialog = ProgressDialog.show(
				context, 
				context.getResources().getString(ResourceIds.progress_dialog_add_audio_title), 
				context.getResources().getString(ResourceIds.progress_dialog_add_audio_content));
		super.onPreExecute();
	}
	
	@Override
    protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		
		if(success){
			((ReplaceAudioActivity)context).setRefreshNeeded(true);
			
			// In document-tree mode the video's directory is the tree's folder (the gallery lists
			// the chosen tree's path), so this names the document written there too.
			NotificationHelper.showResultNotification(
					context, 
					outputDirectory + "/" + fileName, 
					ResourceIds.notification_content_open_new_title,
					ResourceIds.notification_content_open_new_content,
					true);
		}else{
			// Every failure path ends here, whether an exception, a missing tree URI or a failed
			// write.
			Toast toast = Toast.makeText(context, ResourceIds.toast_add_audio_error, Toast.LENGTH_LONG);
			toast.show();
		}
		
        super.onPostExecute(result);
    }
	
}
