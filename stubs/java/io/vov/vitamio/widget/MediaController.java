/*
 * Stand-in for Vitamio's MediaController (the Vitamio video SDK is not served by any registry):
 * Android's own play/pause/seek bar.
 */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
