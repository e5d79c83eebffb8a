/* Replacement (stubs/) for the outside photo library's org.aurona.lib.filter.listener.OnFilterFinishedListener:
 * told when a filter run has finished. */
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
