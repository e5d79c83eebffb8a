/*
 * Declares a single no-argument dispose method that implementing classes must provide.
 */
package it.sephiroth.android.library.imagezoom.utils;

public interface IDisposable {
    public void dispose();
}
