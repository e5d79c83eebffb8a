/* Replacement (stubs/) for the outside photo library's org.aurona.lib.widget.listener.OnViewColorChangedListener:
 * told the colour picked from a view (the flag marks a first, initial colour). */
package org.aurona.lib.widget.listener;

public interface OnViewColorChangedListener {
    void onColorChanged(int color, boolean init);
}
