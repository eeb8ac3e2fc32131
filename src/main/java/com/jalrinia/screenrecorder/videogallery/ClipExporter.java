/*
 * Cuts one or more time ranges out of the MP4 at EditVideoActivity.filePath and joins them, in
 * order, into a new MP4. The constructor loads the clip bounds into static arrays. exportClips
 * then snaps them to the sync samples of the one track that has any, maps the times to sample
 * indices for every track, and chains CroppedTrack pieces with AppendTrack. It writes the built
 * container either to a file path or into a document created in the saved tree URI. Because the
 * clip state is static, each instance must be exported before another is constructed.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.jalrinia.screenrecorder.ResourceIds;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class ClipExporter {
	private static Context context;
	
	/**
	 * Clip bounds in seconds, shared by every instance; the fixed size allows at most 100 clips.
	 */
	private static double startTimes[] = new double[100], endTimes[] = new double[100];
	private static int clipCount;
		
	/**
	 * Divides each bound by 1000, so a start of 2500 becomes 2.5, matching the seconds of the
	 * sample timeline; only the first count entries are copied.
	 */
	public ClipExporter(Context c, float startTime[], float endTime[], int count) {
		context = c;
		clipCount = count;
		for (int i = 0; i < clipCount; i++) {
			startTimes[i] = startTime[i] / 1000f;
			endTimes[i] = endTime[i] / 1000f;
		}
	}
	
	// Moves a time onto a sync sample: the last one not after it, or the first one after it when next is set
	private static double snapToSyncSample(Track track, double cutHere, boolean next) {
		// Walks the sample durations, adding each as duration/timescale seconds, and records the
		// start time of every sync sample in the order of getSyncSamples().
		double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
		long currentSample = 0;
		double currentTime = 0;
		for (int i = 0; i < track.getSampleDurations().length; i++) {
			long delta = track.getSampleDurations()[i];

			if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0 && Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
				// samplenumber starts with 1;
				timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
			}
			currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
			currentSample++;

		}
		Log.d("MetadataTimeScale", track.getTrackMetaData().getTimescale() + "");
		double previous = 0;
		// With sync samples at 0, 2 and 4 s, a cut at 3 gives 2 when next is false and 4 when it
		// is true; a cut past the last sync sample gives that last time either way.
		for (double timeOfSyncSample : timeOfSyncSamples) {
			if (timeOfSyncSample > cutHere) {
				if (next) {
					return timeOfSyncSample;
				} else {
					return previous;
				}
			}
			previous = timeOfSyncSample;
		}
		return timeOfSyncSamples[timeOfSyncSamples.length - 1];
	}
	
	public boolean exportClips() throws IOException {
		Movie video = MovieCreator.build(EditVideoActivity.filePath);

		List<Track> videoTracks = video.getTracks();
		video.setTracks(new LinkedList<Track>());
		boolean timeCorrected = false;
		
		// Snap the clip boundaries to sync samples; only one track may have them
		for (Track track : videoTracks) {
			if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
				if (timeCorrected) {
					throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
				}
				// Starts move back and ends move forward, so each clip keeps at least its asked
				// range and begins on a sync sample; the snapped times then apply to all tracks
				// alike.
				for (int i = 0; i < clipCount; i++) {
					startTimes[i] = snapToSyncSample(track, startTimes[i], false);
					endTimes[i] = snapToSyncSample(track, endTimes[i], true);
				}
				timeCorrected = true;
			}
		}

		for (Track track : videoTracks) {
			long currentSample = 0;
			double currentTime = 0;
			double previousTime = -1;
			long startSample[] = new long[100];
			long endSample[] = new long[100];
			
			for (int i = 0; i < clipCount; i++) {
				startSample[i] = -1;
				endSample[i] = -1;
			}

			// map the clip times to sample indices
			for (int i = 0; i < track.getSampleDurations().length; i++) {
				
				long delta = track.getSampleDurations()[i];

				for (int j = 0; j < clipCount; j++) {
					// previousTime starts at -1, so the first sample always counts, and a
					// zero-duration sample repeats the time and is skipped. Each index ends on the
					// last sample starting at or before its bound. With 0.5 s samples (times 0,
					// 0.5, 1.0, 1.5), a start of 1.0 gives sample 2 and an end of 1.5 gives sample
					// 3.
					if (currentTime > previousTime) {
						if (currentTime <= startTimes[j]) {
							startSample[j] = currentSample;
						}
						if (currentTime <= endTimes[j]) {
							endSample[j] = currentSample;
						}
					}
				}

				previousTime = currentTime;
				currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
				currentSample++;
			}
			
			AbstractTrack tempTrack;
			// The first two clips form one AppendTrack, and each further clip wraps the result in
			// another, so the clips play in array order.
			if (clipCount > 1) { 
				tempTrack = new AppendTrack(new CroppedTrack(track, startSample[0], endSample[0]), new CroppedTrack(track, startSample[1], endSample[1]));
			} else {
				tempTrack = new CroppedTrack(track, startSample[0], endSample[0]); // add only the first clip
			}
			if (clipCount > 2) { // add each subsequent clip, one at a time
				for (int i = 2; i < clipCount; i++) {
					tempTrack = new AppendTrack(tempTrack, new CroppedTrack(track, startSample[i], endSample[i]));
				}
			}
			video.addTrack(tempTrack);
		}
		Container out = new DefaultMp4Builder().build(video);
		
		// Internal storage
		if (!EditVideoActivity.useUri) { 
			// Write or open failures are printed and fall through to return false; the streams are
			// closed in finally even when writing fails.
			try {
				FileOutputStream fos = new FileOutputStream(EditVideoActivity.outputPath);
				FileChannel fc = fos.getChannel();
				try {
					out.writeContainer(fc);
				} finally {
					fc.close();
					fos.close();
				}
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			// SD card (URI scheme)
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String dirUriString = prefs.getString(context.getResources().getString(ResourceIds.pref_output_directory_uri), null);

			if (dirUriString != null) {
				// Drops the last four characters, so "clip.mp4" becomes "clip", which is passed as
				// the display name together with the video/mp4 type.
				int lastDotPosition = EditVideoActivity.outputFileName.length() - 4;
				String title = EditVideoActivity.outputFileName.substring(0, lastDotPosition);
				
				Uri parentUri = Uri.parse(dirUriString);
				DocumentFile pickedDir = DocumentFile.fromTreeUri(context, parentUri);
				DocumentFile newFile = pickedDir.createFile("video/mp4", title);
				
				try {
					ParcelFileDescriptor outParcel = context.getContentResolver().openFileDescriptor(newFile.getUri(), "w");
					FileOutputStream fos = new FileOutputStream(outParcel.getFileDescriptor());
					FileChannel fc = fos.getChannel(); 
					try {
						out.writeContainer(fc);
					} finally {
						fc.close();
						fos.close();
						outParcel.close();
					}
					return true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}	
}
