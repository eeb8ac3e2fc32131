/*
 * Prepares the audio that ReplaceAudioActivity receives through onAudioReady. The constructor
 * resolves the content Uri to a file path. onPreExecute shows a progress dialog, and
 * doInBackground runs buildAudioFile only if a path was found. buildAudioFile crops the chosen
 * range at sync points with mp4parser, extends it to durationMs by repeating it or appending
 * silence clips cached from raw resources, and writes the result under a timestamp name.
 * onPostExecute closes the dialog and either passes the new path on or shows an error toast, based
 * on the shared success flag.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.jalrinia.screenrecorder.RawRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/*TrimAudioTask builds a trimmed .aac file in the external cache dir, padded by repeating the audio or with silence up to the given duration*/
public class TrimAudioTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Must be a ReplaceAudioActivity, because onPostExecute casts it to one.
	 */
	private Context context;
	/**
	 * outputFileName is set only once the build reaches the write step.
	 */
	private String sourcePath, outputFileName;
	private Uri audioUri;
	private boolean hasSource;
	private boolean repeatAudio = false;
	private int startMs;
	private int endMs;
	/**
	 * durationMs is the target length of the result, in milliseconds.
	 */
	private int durationMs;
	/**
	 * Written on the background thread and read in onPostExecute after it finishes.
	 */
	private boolean success;
	private ProgressDialog progressDialog;
	
	public TrimAudioTask(Context context, Uri audioUri, int totalDuration, boolean repeatAudio, int startMs, int endMs) {
		hasSource = false;
		this.context = context;
		this.audioUri = audioUri;
		this.startMs = startMs;
		this.endMs = endMs;
		this.repeatAudio = repeatAudio;
		this.durationMs = totalDuration;
		// The path is taken only when the lookup reports success. Otherwise hasSource stays false,
		// nothing is built and the error toast is shown.
		if (StoragePaths.resolveDocumentPath(context, audioUri).getBoolean("success", false)) {
			sourcePath = StoragePaths.resolveDocumentPath(context, audioUri).getString("path");
			hasSource = true;
		}
	}
	
	/**
	 * Collects sync-sample start times in seconds by summing sample durations. Sync sample numbers
	 * are 1-based, hence sampleIndex + 1. For sync times 0, 2, 4: currentTime 3 gives 2, or 4 when
	 * nextSync is set; currentTime 5 finds nothing later and gives 4.
	 */
	private double findSyncTime(Track track, double currentTime, boolean nextSync) {
		//returns the last sync time not after currentTime, or the first one after it when nextSync is set
		double[] syncArray = new double[track.getSyncSamples().length];
		double timeTracker = 0; //start from zero for the first sample (sync)
		double result = 0;
		int sampleIndex = 0; //start from zero too
		for (int i = 0; i < track.getSampleDurations().length; i ++) {
			long sampleDuration = track.getSampleDurations()[i];
			//check if this is sync sample or not, if it is add timeTracker to syncArray
			if (Arrays.binarySearch(track.getSyncSamples(), sampleIndex + 1) >= 0) {
			   syncArray[Arrays.binarySearch(track.getSyncSamples(), sampleIndex + 1)] = timeTracker; 
			}
			timeTracker += (double) sampleDuration / (double) track.getTrackMetaData().getTimescale(); //in second
			sampleIndex ++;
		}
		for (double time: syncArray) {
			if (time > currentTime) {
				return (nextSync) ? time : result;
			} else {
				result = time;
			}
		}
		return syncArray[syncArray.length - 1]; //no sync after currentTime, return last sync
	}
	
	/**
	 * startSample becomes the last sample starting at or before startTime, and endSample the last
	 * starting at or before endTime. With 1024-tick samples at timescale 44100 (0.02322 s each),
	 * startTime 1.0 gives sample 43. The result is null if building the cropped track throws
	 * IOException.
	 */
	private Track cropTrack(Track track, double startTime, double endTime) {
		long currentSample = 0;
		double currentTime = 0;
		long startSample = -1;
		long endSample = -1;
		double previousTime = -1;
		//start time is moved back to the previous sync time
		if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
			startTime = findSyncTime(track, startTime, false);
		}
		for (int i = 0; i < track.getSampleDurations().length; i++) {
			long delta = track.getSampleDurations()[i];
			// Because of the previousTime check, a zero-duration sample that shares a start time
			// with the sample before it is never chosen.
			if (currentTime > previousTime && currentTime <= startTime) {
				startSample = currentSample;
			}
			if (currentTime > previousTime && currentTime <= endTime) {
				endSample = currentSample;
			}
			previousTime = currentTime;
			currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale(); //in second
			currentSample++;
		}
		AppendTrack at;
		try {
			at = new AppendTrack(new CroppedTrack(track, startSample, endSample));
		} catch (IOException e) {
			e.printStackTrace();
			at = null;
		}
		return at;
	}

	/**
	 * Copies the stream to <cache>/<r>.aac. The try-with-resources closes both streams. On an
	 * IOException it returns null, and the caller then gives up the build.
	 */
	private File copyRawToCache(InputStream input, int r) {
		int count;
		File f;
		f = new File(context.getExternalCacheDir(), r + ".aac");
		try (input; OutputStream output = new FileOutputStream(f)) {
			byte b[] = new byte[1024];
			while ((count = input.read(b)) > 0) {
				output.write(b, 0, count);
			}
		} catch(IOException e) {
			e.printStackTrace();
			f = null;
		}
		return f;
	}

	private boolean buildAudioFile() {
		boolean buildFile = false;
		try {
			Movie m;
			Track audioTrack, moddedAudioTrack, silentTrack1, silentTrack5, remainderTrack;
			m = new Movie();
        	List<Track> trackList = new LinkedList<Track>();
        	
        	audioTrack = new AACTrackImpl(new FileDataSourceImpl(new File(sourcePath)));
        	// Milliseconds are converted to seconds, because cropTrack works in seconds.
        	moddedAudioTrack = cropTrack(audioTrack, ((double) startMs) / 1000, ((double) endMs) / 1000);
        	
        	if (moddedAudioTrack == null) {
        		return buildFile;
        	}
        	buildFile = true;
        	trackList.add(moddedAudioTrack);
        	// For example, startMs 2000 and endMs 7000 give 5000.
        	int audioCroppedDuration = endMs - startMs;
        	if (audioCroppedDuration < durationMs) { // try repeat audio
        		if (repeatAudio) {
        			// The first copy is already in the list, hence the -1. Worked example:
        			// durationMs 12000 with a 5000 ms piece gives 1 extra copy (10000 ms in all),
        			// and the 2000 ms leftover is cropped from startMs to 4000 and appended. A
        			// leftover of 1000 ms or less is dropped. A zero-length range makes the
        			// division throw, and the outer catch turns that into a failed build.
        			int audioRepeat = durationMs/audioCroppedDuration - 1;
        			for (int i = 0; i < audioRepeat; i ++) {
        				trackList.add(moddedAudioTrack);
        			}
        			int leftoverMs = durationMs % audioCroppedDuration;
        			if (leftoverMs > 1000) { //only add when > 1000
        				//create another copy of audio with new length and add
        				int newEndMs = leftoverMs + startMs;
        				remainderTrack = cropTrack(audioTrack, ((double) startMs) / 1000, ((double) newEndMs) / 1000);
            			if (remainderTrack != null) {
                			trackList.add(remainderTrack);
                		}
        			}	
        		} else { //nếu không repeat thì add silent track
        			int longSilenceCount = 0;
        			int shortSilenceCount = 0;
        			int remainDuration = durationMs - audioCroppedDuration;
        			// Both clip lengths come from string resources as millisecond integers. A
        			// non-numeric value throws here and fails the build.
        			int shortSilenceMs = Integer.parseInt(context.getResources().getString(ResourceIds.silent1));
        			int longSilenceMs = Integer.parseInt(context.getResources().getString(ResourceIds.silent5));
        			silentTrack1 = null;
        			silentTrack5 = null;
        			// Example: a 7300 ms gap with clips of 3000 and 1000 ms gives 2 long and 1
        			// short clip, leaving the last 300 ms unfilled.
        			longSilenceCount = remainDuration / longSilenceMs;
        			shortSilenceCount = remainDuration % longSilenceMs / shortSilenceMs;
        			if (longSilenceCount > 0) {
        				InputStream input;
        				// The clip is copied from raw resources only when it is not already
        				// cached, and the cached file is reused on later runs.
        				File ff = new File(context.getExternalCacheDir(), "5" + ".aac");
            			if(ff.exists()) {
            				silentTrack5 = new AACTrackImpl(new FileDataSourceImpl(ff));
            			} else {
                			input = context.getResources().openRawResource(RawRes.silent5);
                			ff = copyRawToCache(input, 5);
                			if(ff != null) {
                				silentTrack5 = new AACTrackImpl(new FileDataSourceImpl(ff));
                			} else {
                				// without the silence the audio would end short
                				return false;
                			}
                		}
            		}
        			if (shortSilenceCount > 0) {
                		InputStream fin1;
                		File ff = new File(context.getExternalCacheDir(), "1" + ".aac");
            			if(ff.exists()) {
            				silentTrack1 = new AACTrackImpl(new FileDataSourceImpl(ff));
            			} else {
            				fin1 = context.getResources().openRawResource(RawRes.silent1);
            				ff = copyRawToCache(fin1, 1);
                			if(ff != null) {
                				silentTrack1 = new AACTrackImpl(new FileDataSourceImpl(ff));
                			} else {
                				// without the silence the audio would end short
                				return false;
                			}
                		}	
                	}
        			// All long clips go first, then the short ones, after the audio.
        			if (silentTrack5 != null) {
        				for (int j = 0; j < longSilenceCount; j ++) {
                			trackList.add(silentTrack5);
                		}
        			}
        			if (silentTrack1 != null) {
        				for (int j = 0; j < shortSilenceCount; j ++) {
                			trackList.add(silentTrack1);
                		}
        			}
        		}
        	}
        	
        	// Joins the pieces in list order; a repeated piece is the same Track object added
        	// several times.
        	Track audioMod = new AppendTrack(trackList.toArray(new Track[trackList.size()]));
        	m.addTrack(audioMod);
        	Container mp4file = new DefaultMp4Builder().build(m);
        	
        	// A millisecond timestamp name gives each build its own file in the external cache.
        	outputFileName = System.currentTimeMillis() + ".aac";
			try (FileOutputStream fos = new FileOutputStream(new File(context.getExternalCacheDir().getAbsolutePath(), outputFileName))) {
				mp4file.writeContainer(fos.getChannel());
			}
			// Closes the files the pieces read from.
			audioMod.close();
		} catch (Exception e) {
			e.printStackTrace();
			buildFile = false;
		}
		return buildFile;
	}
	
	@Override
	protected void onPreExecute() {
		// Reset before each run, so a failed build never reports an earlier success.
		success = false;
		progressDialog = ProgressDialog.show(context,
				context.getResources().getString(ResourceIds.progress_dialog_preparing_audio_title),
				context.getResources().getString(ResourceIds.progress_dialog_add_audio_content));
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try { // build file
			// Without a resolved path, success stays false and onPostExecute shows the error
			// toast.
			if (!hasSource) {
				return null;
			}
			success = buildAudioFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void v) {
		// The dialog is dismissed on both outcomes before the result is delivered.
		progressDialog.dismiss();
		if (success) {
			((ReplaceAudioActivity) context).onAudioReady(context.getExternalCacheDir() + "/" + outputFileName);
		} else {
			Toast.makeText(context, ResourceIds.toast_add_audio_error, Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(v);
	}
}
