/*
 * Stand-in for Vitamio's VideoView (the Vitamio video SDK is not served by any registry): plays
 * through Android's own VideoView and hands Vitamio-shaped callbacks to the app.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    private int videoWidth;
    private int videoHeight;
    private int bufferSize;
    private boolean useCustomerLayoutParams;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept for the player's buffering; Android's player chooses its own buffer. */
    public void setBufferSize(int bufSize) {
        bufferSize = bufSize;
    }

    /** When true the view takes exactly the size of its layout params instead of the video's. */
    public void setUseCustomerLayoutParams(boolean use) {
        useCustomerLayoutParams = use;
        requestLayout();
    }

    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // Playback starts as soon as the video is prepared, whether or not start() was
                // called. Android's own VideoView, used alone, starts on prepare only after a
                // start() call.
                start();
                if (l != null) {
                    l.onPrepared(new MediaPlayer(mp));
                }
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (l != null) {
                    l.onCompletion(new MediaPlayer(mp));
                }
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l != null && l.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useCustomerLayoutParams) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
