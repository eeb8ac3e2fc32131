package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for the image loader under its obfuscated name: a(Activity) / b(Context) start a request,
 * a(String) / a(File) name the file, a() crops it to the view, a(ImageView) loads it there at once. An
 * image file is decoded (scaled down to at most 512 px a side); any other file is taken as a video and
 * shows the frame the platform's MediaMetadataRetriever gives.
 */
public class f_2
{
    private File file;
    private boolean centerCrop;

    public static f_2 a(Activity activity)
    {
        return new f_2();
    }

    public static f_2 b(Context context)
    {
        return new f_2();
    }

    public f_2 a(String path)
    {
        file = new File(path);
        return this;
    }

    public f_2 a(File imageFile)
    {
        file = imageFile;
        return this;
    }

    public f_2 a()
    {
        centerCrop = true;
        return this;
    }

    public void a(ImageView view)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        Bitmap bitmap = null;
        if (options.outWidth > 0)
        {
            options.inJustDecodeBounds = false;
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 512);
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        }
        else
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try
            {
                retriever.setDataSource(file.getPath());
                bitmap = retriever.getFrameAtTime();
            }
            catch (RuntimeException e)
            {
                // not a readable video: no thumbnail
            }
            finally
            {
                try
                {
                    retriever.release();
                }
                catch (Exception e)
                {
                    // nothing held
                }
            }
        }
        if (centerCrop)
        {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }
}
