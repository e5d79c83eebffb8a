/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.output.save.SaveDoneListener:
 * the end of a save, with the file path and uri, or the failure. */
package org.aurona.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String filePath, Uri fileUri);

    void onSavingException(Exception e);
}
