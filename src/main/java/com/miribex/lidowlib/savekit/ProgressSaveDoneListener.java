/*
 * Save-completion listener that also receives progress updates as a varargs list of Integer
 * values.
 */
package com.miribex.lidowlib.savekit;

import org.aurona.lib.bitmap.output.save.SaveDoneListener;

public interface ProgressSaveDoneListener extends SaveDoneListener {
    void onProgressUpdate(Integer... values);
}
