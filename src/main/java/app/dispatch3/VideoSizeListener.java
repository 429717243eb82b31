/*
 * Video-size listener that hands the player and the new width and height to a static method,
 * casting the stored view to the type that method expects.
 */
package app.dispatch3;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.f8_2;
import com.inmobi.media.m6_2;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final int mode;
    public final View view;

    public VideoSizeListener(View videoView, int mode) {
        this.mode = mode;
        this.view = videoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        switch (mode) {
            // Mode 0 needs an f8_2 view and calls f8_2.c, and any other mode needs an m6_2 and
            // calls m6_2.a; otherwise the cast throws ClassCastException.
            default:
                m6_2.a((m6_2) view, player, width, height);
                return;
            case 0:
                f8_2.c((f8_2) view, player, width, height);
        }
    }
}
