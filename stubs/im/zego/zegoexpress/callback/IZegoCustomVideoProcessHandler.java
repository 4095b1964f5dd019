// Stand-in for the Zego Express RTC SDK (im.zego.zegoexpress), which no reachable registry serves.
// Written from the app's calls only; the real SDK streams audio and video, this one keeps no media.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

/** Receives captured frames to process before they are published. */
public abstract class IZegoCustomVideoProcessHandler {
    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }

    public void onCapturedUnprocessedTextureData(int textureId, int width, int height,
            long referenceTimeMillisecond, ZegoPublishChannel channel) {
    }
}
