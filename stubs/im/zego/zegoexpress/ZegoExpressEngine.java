// Stand-in for the Zego Express RTC SDK (im.zego.zegoexpress), which no reachable registry serves.
// Written from the app's calls only; the real SDK streams audio and video, this one keeps no media.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

/**
 * The engine singleton. The app never creates one, so {@link #getEngine()} answers null until a
 * caller does, and every call site treats a null engine as "no media".
 */
public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;

    private String roomId;
    private String publishingStreamId;

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        engine = null;
        if (callback != null) {
            callback.onDestroyCompletion();
        }
    }

    public void loginRoom(String roomId, ZegoUser user, ZegoRoomConfig config) {
        this.roomId = roomId;
    }

    public void logoutRoom(String roomId) {
        if (roomId == null || roomId.equals(this.roomId)) {
            this.roomId = null;
        }
    }

    public void startPreview(ZegoCanvas canvas) {
    }

    public void stopPreview() {
    }

    public void startPublishingStream(String streamId) {
        publishingStreamId = streamId;
    }

    public void stopPublishingStream() {
        publishingStreamId = null;
    }

    public void startPlayingStream(String streamId, ZegoCanvas canvas) {
    }

    public void stopPlayingStream(String streamId) {
    }

    public void muteMicrophone(boolean mute) {
    }

    public void useFrontCamera(boolean enable) {
    }

    public void setVideoConfig(ZegoVideoConfig config) {
    }

    public void enableTrafficControl(boolean enable, int property) {
    }

    /** Relays a published stream to a CDN address; answers 0 (success) for the stream being published. */
    public void addPublishCdnUrl(String streamId, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        if (callback != null) {
            callback.onPublisherUpdateCdnUrlResult(streamId != null && streamId.equals(publishingStreamId) ? 0 : 1000000);
        }
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
    }

    public void sendCustomVideoProcessedTextureData(int textureId, int width, int height, long referenceTimeMillisecond) {
    }
}
