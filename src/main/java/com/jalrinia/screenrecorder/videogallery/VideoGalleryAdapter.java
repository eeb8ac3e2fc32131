package com.jalrinia.screenrecorder.videogallery;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.dialog.DeleteConfirmDialog;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are addressed by position into three parallel lists, fileNames, playable and durations, so
 * every add or remove must touch all three at the same index to keep a row's name, state and
 * duration aligned.
 */
@SuppressWarnings("deprecation")
public class VideoGalleryAdapter extends RecyclerView.Adapter {

    /**
     * List that holds the flag that determines if the video is corrupted
     * or not.
     */
    List playable=new ArrayList();
	
    /**
     * List that contains the duration of each video
     */
    private List durations=new ArrayList();
	
    /**
     * Activity of this adapter. Set in constructor.
     */
    VideoViewerActivity activity;
	
    /**
     * The position of a selected element used for delete, share, and rename
     */
    int selectedPosition=0;
	
    /**
     * Path that points to the folder where a video or GIF is stored
     */
    String folderPath;
	
    /**
     * List of strings which are the names of the files to be played or shown
     */
    List fileNames;
	
    /**
     * Flag which indicates whether this adapter uses a Document Uri.
     * The Document Uri is used, if the secondary storage is used
     * to store videos and GIFs. The flag is set in the 
     * constructor and used anywhere else in this class.
     */
    Boolean useDocumentUri = false;

    /**
     * The constructor initializes the activity and folderpath to the values given
     * as parameters. Also it initializes the useDocumentUri flag, which determines
     * which mechanism for file access is applied. 
     * @param fileNamesNew the file names to be shown in the gallery
     * @param folderPathNew the folder path that the gallery accesses 
     * (can be used for Document Uri as well as File object access)
     * @param viewerActivity the current activity that called this adapter
     */
    public VideoGalleryAdapter(List fileNamesNew, String folderPathNew, VideoViewerActivity viewerActivity) {
	super();
		
	fileNames=fileNamesNew;
	folderPath=folderPathNew;
	activity = viewerActivity;
		
	// The storage mode is read once here, so a storage change made after construction only takes
	// effect in a new adapter.
	useDocumentUri = StoragePaths.isSecondaryStorageSelected(viewerActivity);
		
    }
	
    /**
     * shows the delete dialog 
     */
    void showDeleteDialog(){
		
	// The dialog gets the position as it is now; a later click on another row changes
	// selectedPosition but not the position held by this dialog.
	DeleteConfirmDialog dialogDelete = new DeleteConfirmDialog(selectedPosition, this);
	FragmentManager manager = activity.getFragmentManager();
	dialogDelete.show(manager, "DialogDelete");
    }

    /**
     * opens the editor view for the file at the selected position
     */
    void openEditor(){
		
	// The path is built from folderPath and the plain file name; the "UseUri" extra tells the
	// editor how to treat that path.
	String filePath = folderPath + "/" + (String)fileNames.get(selectedPosition);
	Intent intentEdit = new Intent(activity.getBaseContext(), EditVideoActivity.class);
	intentEdit.putExtra("UseUri", useDocumentUri);
	intentEdit.putExtra("file path trim", filePath);
	if (intentEdit != null){
	    // Request code 101 lets the activity tell the editor's result apart from the player (88)
	    // and repair (1010) results.
	    activity.startActivityForResult(intentEdit, 101);
	}
    }

	
    /**
     * Share the uri of a file after it has become scanned by the media scanner.
     */
    MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new ScanCompletedListener(this);
    
	
    /**
     * Shows the rename dialog for the file at the selected position.
     * Because the extension is excluded from editing it stays the old one and is added
     * to the new file name.<br>
     * The method is called with a click on the rename field in the context menu. 
     */
    void showRenameDialog(){
		
	AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	alert.setTitle(ResourceIds.rename_video_dialog_title);
	final EditText input = new EditText(activity);
	// The last four characters are taken as the extension, which fits ".mp4" and ".gif". A name
	// shorter than four characters makes substring throw.
	int length=((String)fileNames.get(selectedPosition)).length()-4;
	input.setText(((String)fileNames.get(selectedPosition)).substring(0,length));
	final String extension=((String)fileNames.get(selectedPosition)).substring(length);
	// The name part is preselected, so typing replaces it while the extension stays out of reach.
	input.setSelection(0, length);
	alert.setView(input);
	alert.setPositiveButton(ResourceIds.dialog_positive_ok, 
		new RenameConfirmListener(this, input, extension));
	alert.setNegativeButton(ResourceIds.dialog_negative_cancel,
		new RenameCancelListener(this, input));
	// Not cancelable, so the dialog closes only through OK or Cancel, and both of them hide the
	// keyboard again.
	alert.setCancelable(false);
	alert.show();
		
	// show soft keyboard
	InputMethodManager imm = 
	    (InputMethodManager)activity.getSystemService(
		    Context.INPUT_METHOD_SERVICE);
	// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which both rename
	// listeners do.
	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }
	
    /**
     * method that shares a video or GIF to other apps.
     * GIFs are shared directly, videos are scanned by the media scanner first.
     */
    void shareFile(){
		
	String fileName = (String)fileNames.get(selectedPosition);
	File newFile = new File(folderPath, fileName);
		
	// A GIF is shared at once as a file Uri; other files wait for the media scanner so the share
	// carries the Uri the scanner returns.
	if (fileName.endsWith(".gif")){
	    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sendIntent.setType("image/gif");
			
	    Uri uri = Uri.fromFile(newFile);
			
	    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
	    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
			
	} else {

	    // A missing video is not scanned, so nothing is shared and no message is shown.
	    if (newFile.exists()) {

		MediaScannerConnection.scanFile(activity,
			new String[] { newFile.getAbsolutePath() },
			null,
			scanCompletedListener);
	    }
	}
    }
	
    /**
     * Start sharing a video by the Uri returned by the media scanner.<br>
     * Therefore the method is triggered by the MediaScannerConnection.
     * @param sharingUri Uri the Uri created by the media scanner
     */
    void shareUri(Uri sharingUri){
		
	Uri uri;
		
	Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	sendIntent.setType("video/*");
	// The Uri comes straight from the scanner callback and is passed on without a null check.
	uri = sharingUri;
				
	sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
	sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

	activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
		
		
    }
	
    View.OnClickListener moreClickListener = new MoreClickListener(this); 
    
    
    PopupMenu.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
 
	
    /**
     * blinks a view by fading it out and in again, 300 ms each
     * @param view View that needs blinking
     */
    void blinkView(View view){

	// A null view is ignored. Fading out and reversing once gives 300 ms out plus 300 ms back in,
	// 600 ms in total.
	if (view != null){
	    Animation currentAnimation = new AlphaAnimation(1.0f, 0.0f);
	    currentAnimation.setDuration(300);
	    currentAnimation.setInterpolator(new LinearInterpolator());
	    currentAnimation.setRepeatCount(1);
	    currentAnimation.setRepeatMode(Animation.REVERSE);
	    view.startAnimation(currentAnimation);	
	}
    }
	
    /**
     * Click listener that that manages clicks that lead to start any video player or open 
     * the image viewer in order to play a GIF.
     */ 
    View.OnClickListener thumbnailClickListener = new ThumbnailClickListener(this);
	
    /**
     * click listener that manages a click on the delete button.
     */
    View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	
    /**
     * click listener that opens the editor view to edit the video
     * at the position to which the manage button belongs.
     */
    View.OnClickListener manageClickListener = new ManageClickListener(this);
	
    /**
     * Delete the file on the position specified by the parameter.<br>
     * Without a Document Uri the file object is created via the path and
     * the filename and deleted.<br>
     * With a Document Uri the file is looked up in the output directory by
     * its filename. Then delete is called, but only if the file actually exists. <br>
     * After the file has been deleted, the corresponding entries
     * are removed from the lists of this adapter. 
     * @param deletePosition int the row position of the file to be deleted. 
     */
    public void deleteFile(int deletePosition){

	Boolean isDeleted = false;

	// Without the Document Uri the file is deleted directly through its path; otherwise the output
	// directory stored in preferences is used.
	if (useDocumentUri != true){
	    File fileOld = new File(folderPath + "/" + fileNames.get(deletePosition));
	    isDeleted = fileOld.delete();
	    
			
	} else {

	    SharedPreferences appPrefs = PreferenceManager
		    .getDefaultSharedPreferences(activity);
	    String outputUri = appPrefs.getString(
		    activity.getResources().getString(
			    ResourceIds.pref_output_directory_uri), null);
			
	    // If no output directory Uri is stored, isDeleted stays false and the "not deleted" toast
	    // is shown.
	    if (outputUri != null){

		DocumentFile directory = DocumentFile.fromTreeUri(
			activity, Uri.parse(outputUri));
		DocumentFile fileNew = directory.findFile((String)fileNames.get(deletePosition));

		if (fileNew != null){
		    if (fileNew.exists()) {
			isDeleted = fileNew.delete();
		    }
		}
	    }
		
	}
	if (isDeleted){
	    // This reads the name before the removal below, because after removal the index points to
	    // the next file.
	    if (((String)fileNames.get(deletePosition)).endsWith(".gif")){
		Toast.makeText(activity, ResourceIds.toast_text_gif_was_deleted, 
			Toast.LENGTH_SHORT).show();
	    } else {
		Toast.makeText(activity, ResourceIds.toast_text_video_was_deleted, 
			Toast.LENGTH_SHORT).show();
	    }
	    // The three lists are removed at the same index to keep them parallel. They are removed
	    // only after a successful delete, so a failed delete leaves the row as it was.
	    fileNames.remove(deletePosition);
	    playable.remove(deletePosition);
	    durations.remove(deletePosition);

	    notifyDataSetChanged();
			
	} else {
	    if (((String)fileNames.get(deletePosition)).endsWith(".gif")){
		Toast.makeText(activity, ResourceIds.toast_text_gif_was_not_deleted, 
			Toast.LENGTH_SHORT).show();
	    } else {
		Toast.makeText(activity, ResourceIds.toast_text_video_was_not_deleted, 
			Toast.LENGTH_SHORT).show();
	    }
			
	}
		
    }
	
    /**
     * Click listener that that manages the repair button. For each row there is one and the 
     * click opens the video repairing view for the file name associated with the position.
     */
    View.OnClickListener repairClickListener = new RepairClickListener(this);

    /**
     * returns the file name at the given position
     */
    public String getFileName(int adapterPosition){
		
	return (String) fileNames.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
	return fileNames.size();
    }

    /**
     * view type 1 for playable files, 2 for corrupted videos
     */
    @Override
    public int getItemViewType(int position) {
	// Type 1 selects the normal row layout and 2 the corrupted row layout in createVideoViewHolder;
	// both sides must stay in step.
	return (Boolean)playable.get(position) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	return createVideoViewHolder(parent, viewType);
    }
    
    /**
     * Empties the rows; UiHandler adds each file again once VideoFileChecker has checked it.
     */
    void loadFiles(){
	fileNames.clear();
	playable.clear();
	durations.clear();
	notifyDataSetChanged();
    }

    /**
     * adds a file name to the files list in order to show a video to the video gallery
     * @param isPlayable Boolean whether the file is not corrupted
     * @param newFileName String the file name of the video that is shown
     */
    public void addFile(Boolean isPlayable, String newFileName){
	
	// Each call adds to playable and durations, so these lists grow together. The caller adds the
	// name to fileNames itself.
	if (newFileName.endsWith(".gif")) {
	    playable.add(isPlayable);
	    durations.add("GIF");
	} else {
	    playable.add(isPlayable);
	    // Only playable videos are read for metadata; corrupted ones get the "corrupted" text
	    // instead of a duration.
	    if (isPlayable) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
		    retriever.setDataSource(folderPath + "/" + newFileName);
		    // Long.parseLong throws NumberFormatException if the metadata is missing, and
		    // setDataSource a RuntimeException if the platform cannot read the file; the row then
		    // shows no duration.
		    long durationNew = Long.parseLong(
			    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		    durations.add(RecordingFiles.formatDuration(durationNew));
		    
		} catch (RuntimeException e) {
		    e.printStackTrace();
		    durations.add("");
		}
		try {
		    retriever.release();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    } else {
		durations.add(activity.getString(
			ResourceIds.duration_corrupted));
	    }
	}
    }

    /**
     * Binds the row at the given position to its view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	bindVideoRow((VideoViewHolder)holder, position);
    }
    
    /**
     * Method fills the video view and the corrupted video view of a row. This is:<br>
     * - the thumbnail with its click listener that leads to start any video player or open 
     * the image viewer in order to play a GIF.<br>
     * - the repair button which opens the video repairing view for the file
     * associated with the position.<br>
     * - the delete button which shows the delete dialog.<br>
     * - the manage button which opens the editor view where the user can apply changes to the 
     * corresponding video.<br>
     * - the more button which opens the context menu with rename, delete and share options.<br>
     * - the duration, name and size of the file.
     * @param viewHolder VideoViewHolder the view holder of the row
     * @param i int the row position of the file in the adapter
     */
    public void bindVideoRow(VideoViewHolder viewHolder, int i){
	
	View videoView = viewHolder.itemView;

	final String filePath = folderPath  + "/" + (String)fileNames.get(i);
	ImageView thumbnailView = (ImageView)videoView.findViewById(ViewIds.thumbnail);
		
	// set the Good image (video view with glide) 
	if ((Boolean)playable.get(i)){
	    // Thumbnails are requested only for playable files; a corrupted row keeps whatever image
	    // its layout or a reused view already shows.
	    Glide.with(activity)
	    .load(filePath).centerCrop().into(thumbnailView);
			
	}

	// In landscape the thumbnail is a quarter of the screen width, in portrait two fifths, with
	// height = width / 1.7. For example, 1080 * 2 / 5 = 432 wide and round(432 / 1.7) = 254 high.
	if (activity.screenWidth > activity.screenHeight){

	    thumbnailView.getLayoutParams().width = 
		    activity.screenWidth / 4;
	    thumbnailView.getLayoutParams().height = 
		    (int)Math.round(activity.screenWidth / 4 / 1.7);
	} else {
	    thumbnailView.getLayoutParams().width = 
		    activity.screenWidth * 2 / 5;
	    thumbnailView.getLayoutParams().height = 
		    (int)Math.round(activity.screenWidth * 2 / 5 / 1.7);

	}
	// needed also for below click listener
	thumbnailView.setTag(ViewIds.glide_tag, i);
		
	// Corrupted rows have only repair and delete buttons, playable rows only manage and more, so
	// the view lookups must match the layout picked by view type.
	if (getItemViewType(i) == 2){
	    // repair button for the corrupted video
	    ImageButton btnRepair = (ImageButton)videoView.findViewById(ViewIds.btn_repair_video);
	    btnRepair.setTag(i);
	    btnRepair.setOnClickListener(repairClickListener);
			
	    // delete button for the corrupted video
	    ImageButton btnDelete = (ImageButton)videoView.findViewById(ViewIds.btn_delete_video);
	    btnDelete.setTag(i);
	    btnDelete.setOnClickListener(deleteClickListener);
	    
			
	} else {
	    // Button for the good video to be managed and edited
	    ImageButton btnManage = (ImageButton)videoView.findViewById(ViewIds.btn_manage_video);
	    btnManage.setTag(i);
	    btnManage.setOnClickListener(manageClickListener);
	    
	    if (((String)fileNames.get(i)).endsWith(".gif")){
		// GIFs cannot be edited, so the manage button is hidden; INVISIBLE keeps its space so rows
		// line up.
		btnManage.setVisibility(View.INVISIBLE);
	    } else {
		btnManage.setVisibility(View.VISIBLE);
	    }
	    ImageButton btnMore = (ImageButton)videoView.findViewById(ViewIds.btn_more);
	    btnMore.setTag(i);
	    btnMore.setOnClickListener(moreClickListener);
			
	}
	
	// video click listener
	thumbnailView.setOnClickListener(thumbnailClickListener);
		

	// set the duration video format
	TextView tvDuration = (TextView) videoView.findViewById(ViewIds.tv_duration);
	if (((String)fileNames.get(i)).endsWith(".gif")){
	    tvDuration.setText((String) durations.get(i));
	} else {
	    // The stored duration is used as the format string itself, so a '%' in it would be read as
	    // a format specifier.
	    tvDuration.setText(String.format(
		    (String) durations.get(i)));

	}
	if ((Boolean)playable.get(i)){
	    tvDuration.setTextColor(activity.getResources().getColor(
		    android.R.color.secondary_text_dark));
	} else {
	    tvDuration.setTextColor(Color.RED);
	}
		
	TextView tvFilePath = (TextView) videoView.findViewById(ViewIds.file_path);
		
	// The shown name drops the last four characters, which is the same extension rule as in
	// rename.
	tvFilePath.setText(((String)fileNames.get(i)).substring(
		0,((String)fileNames.get(i)).length()-4));
		
	File videoFile = new File(filePath);
	// get the size of the video
	float videoSize = videoFile.length() / (float)(1024*1024);
		
	TextView tvSize = (TextView)videoView.findViewById(ViewIds.tv_size);
	tvSize.setText(String.format("%.02f", videoSize) + " MB");
		
    }

	
    /**
     * create a viewholder depending on its viewType. 
     * @param parent ViewGroup the parent view of the view holder
     * @param viewType int the type which decides the layout resource that is used
     * @return VideoViewHolder which holds the row layout resource
     */
    public VideoViewHolder createVideoViewHolder(
	    ViewGroup parent, int viewType){
		
	// Any view type other than 1 gets the corrupted layout.
	int layoutRes = (viewType == 1) 
		? LayoutRes.row_video_view 
			: LayoutRes.row_corrupted_video;

		
	LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
	View itemView = inflater.inflate(layoutRes, parent, false);
		
	VideoViewHolder viewHolder = new VideoViewHolder(itemView);
		
		
		
	return viewHolder;
		
    }
}
