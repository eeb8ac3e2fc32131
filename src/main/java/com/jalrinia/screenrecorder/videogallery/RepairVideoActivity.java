package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Repairs a recording that was cut off before its movie box was written. The broken file's media
 * data is scanned for H.264 samples (NAL units behind 4-byte lengths) and, between them, AAC frames;
 * the track descriptions (codec configuration, time scale) come from a healthy recording of the same
 * folder, and isoparser writes the rebuilt file beside the broken one.
 */
public class RepairVideoActivity extends Activity {

    boolean analyzed;
    long bytesProcessed;
    long fileSize;
    boolean referencesLoaded;
    // healthy recordings of the same folder, newest first: with audio, and video only
    List<File> primaryReferences = new ArrayList<>();
    List<File> secondaryReferences = new ArrayList<>();
    String repairedVideo;
    TextView statusText;
    TextView referenceStatusText;
    Button repairButton;
    Button referenceButton;
    boolean repaired;
    boolean repairRunning;
    String videoPath;
    RepairTask repairTask;
    // set once the user picks the next reference with the reference button
    boolean referencePicked;
    boolean repairCancelled;
    DialogInterface.OnClickListener repairConfirmListener = new RepairConfirmListener(this);

    private boolean useUri;
    private int referenceIndex;
    private File output;
    private ByteBuffer data;
    /**
     * End of the media data box in the mapping; no sample or bit is read at or beyond it.
     */
    private int dataEnd;
    /**
     * Read cursor of the AAC parser, in bits from the start of the mapping; bits() advances it.
     */
    private long bit;
    // per video sample: offset, size, whether it holds a slice, whether it is a key frame
    private final List<long[]> videoSamples = new ArrayList<>();
    // start and end of each stretch between video samples (audio, when the recording has any)
    private final List<int[]> otherData = new ArrayList<>();
    private RepairTask exportTask;
    private long written;
    private long total;
    /**
     * -1 before the first write, so the first sample always publishes its percent.
     */
    private int shownPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_repair_video);
        videoPath = getIntent().getStringExtra("file path");
        useUri = getIntent().getBooleanExtra("UseUri", false);
        statusText = (TextView) findViewById(ViewIds.txt_status);
        referenceStatusText = (TextView) findViewById(ViewIds.txt_reference_video_info);
        repairButton = (Button) findViewById(ViewIds.btn_repair);
        referenceButton = (Button) findViewById(ViewIds.btn_change);
        ((TextView) findViewById(ViewIds.txt_corrupted_video)).setText(getString(ResourceIds.txt_repair_corrupted_video)
                + " " + new File(videoPath).getName());
        repairButton.setOnClickListener(new RepairWarningListener(this));
        // The reference button retries with the next reference; it is enabled after a failed export.
        referenceButton.setOnClickListener(new NextReferenceListener(this));
        referenceButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // While a repair runs, back asks before cancelling instead of leaving.
        if (repairRunning) {
            new AlertDialog.Builder(this).setTitle(ResourceIds.dialog_cancel_repair_title)
                    .setMessage(ResourceIds.dialog_cancel_repair_content)
                    .setPositiveButton(ResourceIds.dialog_positive_yes, new CancelRepairListener(this))
                    .setNegativeButton(ResourceIds.dialog_negative_no, new DialogDismissListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // the gallery reloads its list when a repaired file was added
        setResult(RESULT_OK, new Intent().putExtra("refresh", repaired));
        super.finish();
    }

    /** Repairs again with the next reference, newest first and round again after the oldest. */
    void repairWithNextReference() {
        // Incremented before the run, so the first retry uses the second reference rather than the
        // one already tried.
        referenceIndex++;
        referencePicked = true;
        repairTask = new RepairTask(this, this, referencePicked);
        repairTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /** After a cancel: progress still on its way may have replaced the cancel status. */
    void resetRepairViews() {
        statusText.setText(ResourceIds.repair_status_cancel);
        repairButton.setEnabled(true);
        // The reference button needs the reference lists, so it stays off until they are loaded.
        referenceButton.setEnabled(referencesLoaded);
    }

    void discardPartialRepair() {
        // Null until the first export has named a file.
        if (output != null) {
            output.delete();
        }
    }

    /**
     * Walks the broken file's media data: whole NAL units make up the video samples, and each
     * stretch between them is kept for the audio. False when no video sample is found.
     */
    boolean analyzeVideo() {
        // Both lists are rebuilt from scratch, so an analysis can be rerun.
        videoSamples.clear();
        otherData.clear();
        try (RandomAccessFile file = new RandomAccessFile(videoPath, "r")) {
            // At most Integer.MAX_VALUE bytes are mapped, since buffer indexes are int. The
            // mapping stays valid after the file is closed.
            data = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, Math.min(file.length(), Integer.MAX_VALUE));
        } catch (IOException e) {
            return false;
        }
        // Stays -1 when no media data box is found; then no sample is collected and the result is
        // false.
        int start = -1;
        // top-level boxes up to the media data box; a size that was never written runs to the end
        for (long p = 0; p + 8 <= data.limit() && start < 0; ) {
            // Box sizes are unsigned 32-bit big-endian, which is the buffer's default byte order.
            long size = data.getInt((int) p) & 0xffffffffL;
            int header = 8;
            // Size 1 means a 64-bit size follows the type.
            if (size == 1 && p + 16 <= data.limit()) {
                size = data.getLong((int) p + 8);
                header = 16;
            }
            // Size 0, a size below the header, a negative 64-bit size or one past the end runs to
            // the end of the mapping. This also keeps the loop moving forward.
            if (size < header || p + size > data.limit()) {
                size = data.limit() - p;
            }
            // The media data box type; its payload after the header is what gets scanned.
            if (data.getInt((int) p + 4) == 0x6d646174) {
                start = (int) p + header;
                // Fits in an int because the mapping is at most Integer.MAX_VALUE bytes.
                dataEnd = (int) (p + size);
            }
            p += size;
        }
        long[] sample = null;
        long largest = 0;
        for (int p = start; p >= 0 && p < dataEnd; ) {
            // Checked once per unit or stretch, so a cancel stops a long scan.
            if (repairTask != null && repairTask.isCancelled()) {
                return false;
            }
            bytesProcessed = p;
            if (videoAt(p)) {
                int type = data.get(p + 4) & 31;
                // A new sample starts after a non-video stretch, or when the current one already
                // has a slice and this unit opens the next access unit. Parameter sets and SEI
                // before a slice join its sample.
                if (sample == null || sample[2] == 1 && accessUnitAt(p)) {
                    sample = new long[]{p, 0, 0, 0};
                    videoSamples.add(sample);
                }
                // videoAt has checked that the whole unit lies before dataEnd.
                p += 4 + data.getInt(p);
                // The size counts the 4-byte length prefixes, which stay in the sample as MP4
                // stores them.
                sample[1] = p - sample[0];
                // Types 1 and 5 are slices; 5 is an IDR slice, which makes the sample a sync
                // sample.
                sample[2] |= type == 1 || type == 5 ? 1 : 0;
                sample[3] |= type == 5 ? 1 : 0;
                // The largest sample bounds how big the first unit after a stretch may plausibly
                // be.
                largest = Math.max(largest, sample[1]);
            } else {
                // Not video: the stretch runs to where a new access unit follows a whole AAC frame,
                // its first unit not far above the largest sample so far.
                int q = p + 1;
                // With a largest sample of 20000 bytes the first unit may be at most 145536 bytes;
                // before any sample, any size passes.
                while (q < dataEnd && !(aacEndBefore(q) && videoAt(q) && accessUnitAt(q)
                        && (largest == 0 || data.getInt(q) <= 4 * largest + 65536))) {
                    q++;
                }
                // When nothing matches, the stretch runs to dataEnd.
                otherData.add(new int[]{p, q});
                sample = null;
                p = q;
            }
        }
        bytesProcessed = fileSize;
        // True only when at least one video sample was found.
        analyzed = !videoSamples.isEmpty();
        return analyzed;
    }

    void loadReferences(RepairTask task) {
        primaryReferences.clear();
        secondaryReferences.clear();
        File broken = new File(videoPath);
        // listFiles gives null when the folder cannot be read; then both lists stay empty.
        File[] files = broken.getParentFile().listFiles(new Mp4FileFilter(this));
        if (files != null) {
            // Newest first, so index 0 of each list is the latest recording.
            Arrays.sort(files, new FileModifiedComparator(this));
            for (File file : files) {
                boolean video = false;
                boolean audio = false;
                try {
                    IsoFile isoFile = new IsoFile(file.getPath());
                    MovieBox movieBox = isoFile.getMovieBox();
                    // The broken file itself and files without a movie box give no tracks, so they
                    // never become references.
                    for (TrackBox track : movieBox == null || file.getName().equals(broken.getName())
                            ? new ArrayList<TrackBox>() : movieBox.getBoxes(TrackBox.class)) {
                        String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                        video |= handler.equals("vide");
                        audio |= handler.equals("soun");
                    }
                    isoFile.close();
                } catch (IOException | RuntimeException e) {
                    continue;
                }
                // Only files with a video track count; those that also have sound are tried first.
                if (video) {
                    (audio ? primaryReferences : secondaryReferences).add(file);
                }
            }
        }
        referencesLoaded = true;
    }

    /**
     * Writes the repaired recording: the reference's H.264 track description over the video samples
     * found, and its AAC description over the audio frames when it has audio. False when the
     * reference holds no H.264 video or the file cannot be written.
     */
    boolean exportRepairedVideo(Context context, boolean withReferences, RepairTask task) {
        List<File> references = new ArrayList<>(primaryReferences);
        references.addAll(secondaryReferences);
        // Primary references come first. The index wraps: with 3 references and referenceIndex 4,
        // the second (4 % 3 = 1) is used.
        final File reference = references.get(withReferences ? referenceIndex % references.size() : 0);
        String name = new File(videoPath).getName();
        // Drops the 4-character extension: rec.mp4 becomes rec_fixed.mp4.
        File target = new File(new File(videoPath).getParentFile(), name.substring(0, name.length() - 4) + "_fixed.mp4");
        // With useUri the file is built in the cache and handed to RecordingFiles afterwards.
        output = useUri ? new File(context.getCacheDir(), target.getName()) : target;
        repairedVideo = target.getPath();
        exportTask = task;
        // Progress counters start over for each export; MediaSample adds to total as each sample
        // is created.
        written = 0;
        total = 0;
        shownPercent = -1;
        // The reference stays open until the file is written, since the rebuilt tracks share its
        // sample descriptions.
        try (DataSource referenceData = new FileDataSourceImpl(reference)) {
            Track video = null;
            Track audio = null;
            for (Track track : MovieCreator.build(referenceData).getTracks()) {
                String type = track.getSampleDescriptionBox().getSampleEntry().getType();
                // The first avc* track and the first mp4a track are taken; any further ones are
                // ignored.
                if (type.startsWith("avc") && video == null) {
                    video = track;
                } else if (type.equals("mp4a") && audio == null) {
                    audio = track;
                }
            }
            if (video == null) {
                // Nothing has been written yet, so there is no file to remove.
                return false;
            }
            Movie movie = new Movie();
            List<Sample> samples = new ArrayList<>();
            List<Long> keys = new ArrayList<>();
            for (long[] sample : videoSamples) {
                samples.add(new MediaSample((int) sample[0], (int) sample[1]));
                if (sample[3] == 1) {
                    // Sync samples are numbered from 1: the list size after adding is the sample's
                    // number, so a key first sample gives 1.
                    keys.add((long) samples.size());
                }
            }
            long[] syncSamples = new long[keys.size()];
            for (int i = 0; i < syncSamples.length; i++) {
                syncSamples[i] = keys.get(i);
            }
            movie.addTrack(new RepairedTrack(video, samples, syncSamples));
            // Without an audio track, the call on null throws inside aacChannels and gives 0.
            final int channels = aacChannels(audio);
            // Only mono and stereo are parsed, as a single SCE or CPE; otherwise the result is
            // video only.
            if (channels == 1 || channels == 2) {
                samples = new ArrayList<>();
                for (int i = 0; i < otherData.size(); i++) {
                    // The next stretch's first frame scores the last frame of this one; -1 after
                    // the last stretch.
                    int next = i + 1 < otherData.size() ? aacFrameAt(otherData.get(i + 1)[0], channels) : -1;
                    addAudioFrames(otherData.get(i)[0], otherData.get(i)[1], next, channels, samples);
                }
                // An audio track with no samples is not added.
                if (!samples.isEmpty()) {
                    movie.addTrack(new RepairedTrack(audio, samples, null));
                }
            }
            // Views may only be changed on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    referenceStatusText.setText(reference.getName() + (channels == 1 || channels == 2 ? ""
                            : "\n" + getString(ResourceIds.reference_info_no_audio)));
                }
            });
            // A cancel throws InterruptedIOException from MediaSample.writeTo. That lands in the
            // catch below, which removes the partial file.
            try (FileOutputStream stream = new FileOutputStream(output)) {
                new DefaultMp4Builder().build(movie).writeContainer(stream.getChannel());
            }
        } catch (IOException | RuntimeException e) {
            discardPartialRepair();
            return false;
        }
        // The non-short-circuit & deletes the cache copy even when the export fails; the result is
        // true only if both succeed.
        return !useUri || RecordingFiles.exportRecording(context, output.getPath(), repairedVideo, true, true) & output.delete();
    }

    /** Channels of the reference's AAC track, from its decoder configuration; 0 without one. */
    private static int aacChannels(Track audio) {
        try {
            // A missing ES descriptor or decoder configuration throws and gives 0.
            return audio.getSampleDescriptionBox().getSampleEntry().getBoxes(ESDescriptorBox.class).get(0)
                    .getEsDescriptor().getDecoderConfigDescriptor().getAudioSpecificInfo().getChannelConfiguration();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A whole NAL unit at p, followed by another unit, an AAC frame or the end of the data. */
    private boolean videoAt(int p) {
        if (!nalAt(p, false)) {
            return false;
        }
        int next = p + 4 + data.getInt(p);
        // The next unit may be cut off by the end of the data; it need only start with a valid
        // length and header.
        return next + 5 > dataEnd || nalAt(next, true) || aacFrameAt(next, 0) >= 0;
    }

    /**
     * A 4-byte length (cut off by the end of the data when mayBeCut) and a NAL header of a known type;
     * SEI, parameter sets and delimiters are small.
     */
    private boolean nalAt(int p, boolean mayBeCut) {
        // Needs the 4 length bytes and the NAL header byte.
        if (p + 5 > dataEnd) {
            return false;
        }
        int length = data.getInt(p);
        int header = data.get(p + 4);
        int type = header & 31;
        boolean reference = (header & 0x60) != 0;
        // Slices may reach 16 MiB, other units 64 KiB. The forbidden bit must be clear. IDR slices
        // and parameter sets need a nonzero nal_ref_idc; SEI and delimiters need a zero one. 4L
        // keeps the end check from overflowing int.
        return length > 0 && length < (type < 6 ? 1 << 24 : 1 << 16) && (mayBeCut || p + 4L + length <= dataEnd) && (header & 0x80) == 0
                && (type == 1 || (type == 5 || type == 7 || type == 8) && reference || (type == 6 || type == 9) && !reference);
    }

    /** The NAL unit at p opens an access unit: a delimiter, SEI or parameter set, or a slice from macroblock 0. */
    private boolean accessUnitAt(int p) {
        int type = data.get(p + 4) & 31;
        // For a slice, the first bit after the header is 1 exactly when first_mb_in_slice is 0,
        // coded as the exp-Golomb bit 1.
        return type >= 6 && type <= 9 || (data.get(p + 5) & 0x80) != 0;
    }

    /** The bytes before p end an AAC raw data block: the end element (111) and zero bits up to the byte. */
    private boolean aacEndBefore(int p) {
        // The last two bytes before p; callers only pass positions after a box header, so p is at
        // least 2.
        int last = (data.get(p - 2) & 0xff) << 8 | data.get(p - 1) & 0xff;
        int zeros = Integer.numberOfTrailingZeros(last);
        // Up to 7 zero padding bits, then 111. A last byte of 0xE0 has 5 zeros before 111; 0x07
        // has none.
        return last != 0 && zeros <= 7 && (last >>> zeros & 7) == 7;
    }

    /**
     * Reads the start of an AAC raw data block at p (after an optional fill element): a mono SCE or
     * a stereo CPE (either when channels is 0) with a valid ics_info and section data. Returns the
     * least frame size in bits << 8 | window sequence << 6 | max_sfb, or -1.
     */
    private int aacFrameAt(int p, int channels) {
        if (p + 2 > dataEnd) {
            return -1;
        }
        // bits() returns zeros past dataEnd, so a frame near the end is read without throwing.
        bit = 8L * p;
        int element = bits(3);
        // A fill element: a 4-bit count, where 15 escapes to 15 plus an 8-bit count minus 1 bytes,
        // all skipped.
        if (element == 6) {
            int count = bits(4);
            count += count == 15 ? bits(8) - 1 : 0;
            bit += 8 * count;
            element = bits(3);
        }
        // The 4-bit instance tag must be 0. Only SCE (0) or CPE (1) is accepted: SCE for mono and
        // CPE for stereo when channels is set.
        if (bits(4) != 0 || element > 1 || channels != 0 && element != channels - 1) {
            return -1;
        }
        int info;
        // A CPE's common_window bit.
        if (element == 1 && bits(1) == 1) {
            // common window: one ics_info, then the M/S mask
            info = icsInfo();
            int msMask = bits(2);
            if (info < 0 || msMask == 3) {
                return -1;
            }
            // With ms_mask_present 1 there is one bit per band in each window group: max_sfb times
            // groups.
            bit += msMask == 1 ? (info & 63) * (info >> 8) : 0;
            // The first channel's global_gain, which comes after the shared ics_info.
            bits(8);
        } else {
            // global_gain, then the channel's own ics_info.
            bits(8);
            info = icsInfo();
        }
        // the rest of the channel needs at least its pulse, TNS and gain control flags and the end element
        return info >= 0 && sections(info) ? (int) (bit - 8L * p + 6) << 8 | info & 255 : -1;
    }

    /** ics_info: window groups << 8 | window sequence << 6 | max_sfb, or -1. */
    private int icsInfo() {
        // ics_reserved_bit must be 0.
        if (bits(1) != 0) {
            return -1;
        }
        int window = bits(2);
        // window_shape is not needed.
        bits(1);
        if (window == 2) {
            int maxSfb = bits(4);
            // Eight short windows: each set grouping bit joins a window to the one before, so
            // 0b1110000 gives 8 - 3 = 5 groups.
            return (8 - Integer.bitCount(bits(7))) << 8 | 2 << 6 | maxSfb;
        }
        int maxSfb = bits(6);
        // Long windows form one group; max_sfb above 51 or predictor data rejects the frame.
        return maxSfb > 51 || bits(1) != 0 ? -1 : 1 << 8 | window << 6 | maxSfb;
    }

    /** section_data: in each window group the sections must cover exactly max_sfb bands. */
    private boolean sections(int info) {
        // Section lengths take 3 bits for short windows and 5 for long ones.
        int width = (info >> 6 & 3) == 2 ? 3 : 5;
        for (int group = info >> 8; group > 0; group--) {
            for (int band = 0; band < (info & 63); ) {
                // Codebook 12 is reserved.
                if (bits(4) == 12) {
                    return false;
                }
                int length = 0;
                int step;
                do {
                    step = bits(width);
                    length += step;
                } while (step == (1 << width) - 1);
                band += length;
                // A zero-length section or one past max_sfb rejects the frame. max_sfb 0 reads no
                // sections and passes.
                if (length == 0 || band > (info & 63)) {
                    return false;
                }
            }
        }
        return true;
    }

    private int bits(int count) {
        int value = 0;
        for (; count > 0; count--, bit++) {
            int index = (int) (bit >>> 3);
            // Most significant bit first; bits at or past dataEnd read as 0.
            value = value << 1 | (index < dataEnd ? data.get(index) >> (7 - (int) (bit & 7)) & 1 : 0);
        }
        return value;
    }

    /**
     * Splits the stretch [start, stop) into AAC frames. Of the frame starts found in it, the chain
     * kept is the one whose frames best follow the encoder from frame to frame (next: the frame after
     * the stretch, or -1); a frame cut off by the end of the data is left out.
     */
    private void addAudioFrames(int start, int stop, int next, int channels, List<Sample> samples) {
        List<int[]> starts = new ArrayList<>();
        for (int p = start; p < stop; p++) {
            // A frame can start at the stretch start or after any byte that ends an AAC block.
            int frame = p == start || aacEndBefore(p) ? aacFrameAt(p, channels) : -1;
            if (frame >= 0) {
                starts.add(new int[]{p, frame});
            } else if (p == start) {
                // A stretch that does not begin with a frame holds no audio.
                return;
            }
        }
        // The stretch is open only when it runs to dataEnd with no end element. A closed stretch
        // gets stop as a last node, scored against next.
        boolean closed = stop < dataEnd || aacEndBefore(stop);
        if (closed) {
            starts.add(new int[]{stop, next});
        }
        int count = starts.size();
        int[] score = new int[count];
        int[] from = new int[count];
        Arrays.fill(from, -1);
        for (int i = 1; i < count; i++) {
            // A frame may be at most 768 bytes per channel, so 1536 for stereo.
            for (int j = i - 1; j >= 0 && starts.get(i)[0] - starts.get(j)[0] <= 768 * channels; j--) {
                int size = starts.get(i)[0] - starts.get(j)[0];
                // Skips predecessors that no chain reaches, and frames shorter than their own
                // least size in bits.
                if (j > 0 && from[j] < 0 || size * 8 < starts.get(j)[1] >> 8) {
                    continue;
                }
                // The edge to stop is scored only by how well next follows. Other edges earn 5
                // minus the mismatch, so longer chains of fitting frames win.
                int gain = closed && i == count - 1 ? (next < 0 ? 0 : -mismatch(starts.get(j)[1], next))
                        : 5 - mismatch(starts.get(j)[1], starts.get(i)[1]);
                // On a tie, the nearer predecessor, found first, is kept.
                if (from[i] < 0 || score[j] + gain > score[i]) {
                    score[i] = score[j] + gain;
                    from[i] = j;
                }
            }
        }
        int last = count - 1;
        // Finds the end of the longest reachable chain. On an open stretch, the bytes after its
        // last start are dropped as a cut-off frame.
        while (last > 0 && from[last] < 0) {
            last--;
        }
        List<Sample> frames = new ArrayList<>();
        // Follows the predecessors back to index 0, the stretch start, building the frames in
        // order.
        for (int i = last; i > 0; i = from[i]) {
            frames.add(0, new MediaSample(starts.get(from[i])[0], starts.get(i)[0] - starts.get(from[i])[0]));
        }
        samples.addAll(frames);
    }

    /** Cost of frame b following frame a: a window sequence the standard does not allow, a changed band limit. */
    private static int mismatch(int a, int b) {
        int windowA = a >> 6 & 3;
        int windowB = b >> 6 & 3;
        // allowed next windows: long -> long/start, start -> short, short -> short/stop, stop -> long/start
        return ((0x3C43 >> 4 * windowA >> windowB & 1) == 0 ? 6 : 0)
                + (windowA != 2 && windowB != 2 && (a & 63) != (b & 63) ? 4 : 0);
    }

    /** A sample read from the broken file; writing it reports the export progress and stops on cancel. */
    private class MediaSample implements Sample {
        final int offset;
        final int size;

        MediaSample(int offset, int size) {
            this.offset = offset;
            this.size = size;
            // Every sample, audio included, adds to the export total.
            total += size;
        }

        public long getSize() {
            return size;
        }

        public ByteBuffer asByteBuffer() {
            // A duplicate leaves the shared buffer's position and limit untouched.
            ByteBuffer buffer = data.duplicate();
            buffer.limit(offset + size);
            buffer.position(offset);
            return buffer.slice();
        }

        public void writeTo(WritableByteChannel channel) throws IOException {
            // Thrown as an IOException, which ends the build and removes the partial file.
            if (exportTask.isCancelled()) {
                throw new InterruptedIOException();
            }
            channel.write(asByteBuffer());
            written += size;
            // Published only when the percent changes; the values run from 101 to 201.
            if (written * 100 / total != shownPercent) {
                shownPercent = (int) (written * 100 / total);
                exportTask.publishPercent(101 + shownPercent);
            }
        }
    }

    /** A rebuilt track: the reference's description and mean sample duration over the samples found. */
    private static class RepairedTrack extends AbstractTrack {
        final Track reference;
        final List<Sample> samples;
        final long[] syncSamples;
        final long[] durations;

        RepairedTrack(Track reference, List<Sample> samples, long[] syncSamples) {
            super(reference.getName());
            this.reference = reference;
            this.samples = samples;
            this.syncSamples = syncSamples;
            durations = new long[samples.size()];
            // Every sample gets the reference's mean duration in its time scale, so 90000 over 30
            // samples gives 3000. It is at least 1, also for a reference without samples.
            Arrays.fill(durations, Math.max(1, reference.getDuration() / Math.max(1, reference.getSampleDurations().length)));
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return reference.getSampleDescriptionBox();
        }

        public long[] getSampleDurations() {
            return durations;
        }

        public long[] getSyncSamples() {
            return syncSamples;
        }

        public TrackMetaData getTrackMetaData() {
            return reference.getTrackMetaData();
        }

        public String getHandler() {
            return reference.getHandler();
        }

        public List<Sample> getSamples() {
            return samples;
        }

        /**
         * Nothing to close: the samples read the mapped buffer.
         */
        public void close() {
        }
    }
}
