/* Replacement (stubs/) for the outside photo library's org.aurona.lib.activity.FragmentActivityTemplate:
 * the base of the app's activities, a support FragmentActivity with a busy dialog. */
package org.aurona.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    /** Shows a spinner that the user cannot cancel, until dismissProcessDialog(). */
    public void showProcessDialog() {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
