/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.output.save.SaveDIR:
 * where a saved picture goes; the app uses only its own folder under Pictures. */
package org.aurona.lib.bitmap.output.save;

public enum SaveDIR {
    PICTURESAPPDIR
}
