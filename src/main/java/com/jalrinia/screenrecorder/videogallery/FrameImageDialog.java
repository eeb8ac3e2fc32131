/*
 * Shows one extracted frame in a dialog with close, delete and share buttons.
 * ShowFrameClickListener builds it with the activity and the frame's file name. The constructor
 * finds the thumbnail's position and stores the name, path and position as arguments. When the
 * system re-creates the dialog through the empty constructor, onCreateDialog restores them from
 * those arguments and from getActivity(). The button listeners then read these fields back from
 * the dialog.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FrameImageDialog extends DialogFragment {  
	FrameExtractorActivity activity;
	String fileName;
	String filePath;
	/**
	 * Position of this frame's thumbnail in activity.scrollView, used by the delete listener to
	 * remove that view.
	 */
	int selectedIndex;
	
	/**
	 * For the system, which re-creates the dialog with this constructor; onCreateDialog then takes
	 * the frame from the arguments.
	 */
	public FrameImageDialog() {
	}
	
	public FrameImageDialog(FrameExtractorActivity a, String s) {
		activity = a;
		filePath = activity.imageDirPath + "/" + s;
		fileName = s;
		
        File dir = new File(activity.imageDirPath);
        File[] files = dir.listFiles(activity.imageFileFilter);
        // Refreshes the activity's frame list, whose size bounds the search over the scrollView
        // children below.
        activity.frameFiles = new ArrayList<File>(Arrays.asList(files));
        
        for (int j = 0; j < activity.frameFiles.size(); j++) {
        	// Keeps the last child whose tag is the file name; if no child matches, selectedIndex
        	// stays 0.
        	if (activity.scrollView.getChildAt(j).getTag() == fileName) {
        		selectedIndex = j;
        	}
        }        
        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        args.putString("filePath", filePath);
        args.putInt("selectedIndex", selectedIndex);
        setArguments(args);
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)  {
        // A null activity means the system re-created the dialog, so the fields come back from the
        // arguments saved by the other constructor.
        if (activity == null) {
            activity = (FrameExtractorActivity) getActivity();
            fileName = getArguments().getString("fileName");
            filePath = getArguments().getString("filePath");
            selectedIndex = getArguments().getInt("selectedIndex");
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(LayoutRes.image_show_frame_extractor, null);
    	ImageView imageShow = (ImageView) dialogView.findViewById(ViewIds.imageshow);
    	TextView nameImage = (TextView) dialogView.findViewById(ViewIds.text_nameimage);
        View shareImage = dialogView.findViewById(ViewIds.share_layout);
        View deleteImage = dialogView.findViewById(ViewIds.delete_layout);
        View close = dialogView.findViewById(ViewIds.close_layout);
        // Each listener receives this dialog and reads its activity, fileName, filePath and
        // selectedIndex.
        close.setOnClickListener(new DismissDialogClickListener(this));
        deleteImage.setOnClickListener(new DeleteFrameClickListener(this)); 
        shareImage.setOnClickListener(new ShareFrameClickListener(this));
        
        nameImage.setText(fileName);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // When the video is wider than tall by more than 180, only a top margin is set; otherwise
        // both top and bottom are set. With a density of 2.0, each margin is 16 px.
        if (activity.videoWidth - activity.videoHeight > 180)  {
        	textParams.setMargins(0, (int) (8 * activity.density), 0, 0);;
        } else {
        	textParams.setMargins(0, (int) (8 * activity.density), 0, (int) (8 * activity.density));;        	
        }
        nameImage.setLayoutParams(textParams);
        imageShow.setImageBitmap(BitmapFactory.decodeFile(filePath));
        // In portrait the image keeps its own size and sits under the name.
        if (activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams imageShowParams = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.WRAP_CONTENT, 
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageShowParams.addRule(RelativeLayout.BELOW, ViewIds.text_nameimage);
            imageShow.setLayoutParams(imageShowParams);
        } else {
            // Outside portrait orientation the image is sized to 1/1.65 of the screen height, keeping the
            // video's aspect ratio.
            RelativeLayout.LayoutParams imageShowParams = new RelativeLayout.LayoutParams(
            		(int) (activity.screenHeight * activity.videoWidth / 1.65 / activity.videoHeight), 
            		(int) (activity.screenHeight / 1.65));
            // For example, a screen height of 1080 and a 1920x1080 video give a 1163 x 654 px
            // image, centred under the name.
            imageShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageShowParams.addRule(RelativeLayout.BELOW, ViewIds.text_nameimage);
            imageShow.setLayoutParams(imageShowParams);
        }
		
        // Create the dialog 
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        return builder.create();
    }
}
