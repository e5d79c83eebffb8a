/*
 * saveImage works out the target folder and starts the task. doInBackground compresses the bitmap
 * into memory, makes the folder, then writes the file in chunks while publishing progress. Any
 * exception there is kept in a field, and a null result sends onPostExecute to the failure
 * callback.
 */
package com.miribex.lidowlib.savekit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.miribex.lidowlib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.aurona.lib.bitmap.output.save.SaveDIR;

/**
 * Saves a picture as a new file in the public Pictures folder, in a folder named after the app,
 * off the main thread. Progress (0 to 100), then the saved file or the failure, reach the listener
 * on the main thread.
 */
public class ProgressSaveToSD extends AsyncTask<Void, Integer, File> {
    private final Context context;
    private final Bitmap bitmap;
    private final Bitmap.CompressFormat format;
    private final File dir;
    private final ProgressSaveDoneListener listener;
    /**
     * Set only on the background thread when doInBackground returns null, and read afterwards in
     * onPostExecute.
     */
    private Exception exception;

    private ProgressSaveToSD(Context context, Bitmap bitmap, Bitmap.CompressFormat format, File dir,
                             ProgressSaveDoneListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.format = format;
        this.dir = dir;
        this.listener = listener;
    }

    /**
     * The only SaveDIR, PICTURESAPPDIR, is Pictures/&lt;app name&gt;.
     */
    public static void saveImage(Activity activity, Bitmap bitmap, SaveDIR saveDir, Bitmap.CompressFormat format,
                                 ProgressSaveDoneListener listener) {
        // The folder is resolved on the calling thread from the app_name string. The task keeps
        // the application context, not the activity.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        new ProgressSaveToSD(activity.getApplicationContext(), bitmap, format, dir, listener).execute();
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            publishProgress(0);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // compress reports failure by returning false, so the check turns that into the
            // exception path. Quality 100 matters for JPEG and WEBP; PNG ignores it.
            if (!bitmap.compress(format, 100, bytes)) {
                throw new IOException("cannot compress the picture");
            }
            publishProgress(50);
            // A missing folder that mkdirs cannot create, for example because a file already has
            // that name, fails the save before any file is opened.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // Every format other than JPEG and PNG gets the .webp extension.
            String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg"
                    : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
            byte[] data = bytes.toByteArray();
            OutputStream out = new FileOutputStream(file);
            try {
                // Written in ten parts, each reported from 50 up to 100.
                int part = data.length / 10 + 1;
                for (int offset = 0; offset < data.length; offset += part) {
                    out.write(data, offset, Math.min(part, data.length - offset));
                    publishProgress(50 + (int) (50L * Math.min(offset + part, data.length) / data.length));
                }
            } finally {
                // The stream is closed even when a write throws, and that exception then reaches
                // the catch below.
                out.close();
            }
            return file;
        } catch (Exception e) {
            // This catch receives every failure: failed compression, a folder that cannot be made,
            // and stream errors.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread. Each publishProgress call delivers a single value.
        listener.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(File file) {
        // A null file means the exception field holds the reason.
        if (file == null) {
            listener.onSavingException(exception);
        } else {
            // The media scanner lists the new picture in the gallery.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            // scanFile returns at once without waiting, so onSaveDone may run before the gallery
            // lists the picture.
            listener.onSaveDone(file.getPath(), Uri.fromFile(file));
        }
    }
}
