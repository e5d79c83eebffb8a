/* Stand-in (stubs/, not rebuilt) for the outside photo library's org.aurona.lib.feedback.Feedback:
 * there is no feedback server here, so getMessage() finds no message. */
package org.aurona.lib.feedback;

import android.content.Context;

public class Feedback {

    public Feedback(Context context) {
    }

    /** Would fetch a reply from the feedback server; there is none, so nothing arrives. */
    public void getMessage() {
    }
}
