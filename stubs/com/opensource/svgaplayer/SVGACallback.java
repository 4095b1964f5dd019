// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGACallback (served by no reachable
// registry): what an SVGAImageView reports while it plays. Members as the app's listener
// (app.common.AbstractProgressListener) overrides them.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onProgress(int current, double max);

    void onPause();

    void onResume();

    void onFinished();
}
