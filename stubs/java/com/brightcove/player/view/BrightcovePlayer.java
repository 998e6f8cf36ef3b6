// Stand-in for the Brightcove Player SDK's BrightcovePlayer: an activity whose subclass assigns
// the video view; playback stops when the activity is destroyed.
package com.brightcove.player.view;

import android.app.Activity;

public class BrightcovePlayer extends Activity {
    protected BrightcoveVideoView brightcoveVideoView;

    @Override
    protected void onDestroy() {
        if (brightcoveVideoView != null) {
            brightcoveVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
