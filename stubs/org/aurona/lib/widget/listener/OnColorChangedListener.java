/* Replacement (stubs/) for the outside photo library's org.aurona.lib.widget.listener.OnColorChangedListener:
 * told the colour a colour picker chose. */
package org.aurona.lib.widget.listener;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
