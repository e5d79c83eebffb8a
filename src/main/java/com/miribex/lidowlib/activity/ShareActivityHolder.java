/*
 * Holds one ShareActivity, fixed at construction, in a package-private final field.
 */
package com.miribex.lidowlib.activity;

class ShareActivityHolder {
    final ShareActivity shareActivity;

    ShareActivityHolder(ShareActivity activity) {
        this.shareActivity = activity;
    }
}
