// Stand-in for the Zego Express RTC SDK (im.zego.zegoexpress), which no reachable registry serves.
// Written from the app's calls only; the real SDK streams audio and video, this one keeps no media.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine singleton ({@link #createEngine}), and the RTC rooms of this JVM: an engine that logs
 * into a room is told it is connected, and it and the room's other members hear of each other's
 * joining, leaving and streams, on the main thread, as the real service reports them. A phone other
 * than this app's (a test's second account) joins through {@link #createDeviceEngine}.
 */
public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;
    /** The rooms, by room id: the engines logged in, in order of joining. */
    private static final Map<String, List<ZegoExpressEngine>> rooms = new LinkedHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private IZegoEventHandler handler;
    private String roomId;
    private ZegoUser user;
    private boolean userStatusNotify;
    private String publishingStreamId;
    /** Streams asked for before they were published; they play once they are. */
    private final List<String> waitingToPlay = new ArrayList<>();
    private boolean customProcessing;
    private boolean processing;
    private IZegoCustomVideoProcessHandler processHandler;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.handler = handler;
    }

    /** Creates the app's engine, or answers the one that exists. */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(handler);
        }
        return engine;
    }

    /** The engine of another phone in this JVM, for a test's second account; not the app's. */
    public static ZegoExpressEngine createDeviceEngine(IZegoEventHandler handler) {
        return new ZegoExpressEngine(handler);
    }

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine destroyed;
        synchronized (ZegoExpressEngine.class) {
            destroyed = engine;
            engine = null;
        }
        if (destroyed != null) {
            destroyed.logoutRoom(null);
        }
        if (callback != null) {
            callback.onDestroyCompletion();
        }
    }

    public void setEventHandler(IZegoEventHandler handler) {
        this.handler = handler;
    }

    /** Joins a room; logging in again to the room the engine is in changes nothing. */
    public void loginRoom(String roomId, ZegoUser user, ZegoRoomConfig config) {
        ArrayList<ZegoUser> others = new ArrayList<>();
        ArrayList<ZegoStream> streams = new ArrayList<>();
        List<ZegoExpressEngine> members;
        if (roomId.equals(this.roomId)) {
            return;
        }
        logoutRoom(this.roomId);
        synchronized (ZegoExpressEngine.class) {
            members = rooms.computeIfAbsent(roomId, k -> new ArrayList<>());
            members.add(this);
            this.roomId = roomId;
            this.user = user;
            this.userStatusNotify = config != null && config.isUserStatusNotify;
            members = new ArrayList<>(members);
            for (ZegoExpressEngine other : members) {
                if (other == this) continue;
                others.add(other.user);
                if (other.publishingStreamId != null) streams.add(stream(other.user, other.publishingStreamId));
            }
        }
        post(this, h -> h.onRoomStateUpdate(roomId, ZegoRoomState.CONNECTED, 0, null));
        if (!others.isEmpty() && userStatusNotify) {
            post(this, h -> h.onRoomUserUpdate(roomId, ZegoUpdateType.ADD, others));
        }
        if (!streams.isEmpty()) {
            post(this, h -> h.onRoomStreamUpdate(roomId, ZegoUpdateType.ADD, streams, null));
        }
        for (ZegoExpressEngine other : members) {
            if (other != this && other.userStatusNotify) {
                post(other, h -> h.onRoomUserUpdate(roomId, ZegoUpdateType.ADD, list(user)));
            }
        }
    }

    /** Leaves the room (any room for null): the others hear of the user and its stream leaving. */
    public void logoutRoom(String roomId) {
        String left = this.roomId;
        if (left == null || (roomId != null && !roomId.equals(left))) {
            return;
        }
        String stream = publishingStreamId;
        List<ZegoExpressEngine> others;
        synchronized (ZegoExpressEngine.class) {
            List<ZegoExpressEngine> members = rooms.get(left);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) rooms.remove(left);
            }
            others = members == null ? new ArrayList<>() : new ArrayList<>(members);
            this.roomId = null;
            publishingStreamId = null;
        }
        ZegoUser gone = user;
        for (ZegoExpressEngine other : others) {
            if (stream != null) {
                post(other, h -> h.onRoomStreamUpdate(left, ZegoUpdateType.DELETE, new ArrayList<>(List.of(stream(gone, stream))), null));
            }
            if (other.userStatusNotify) {
                post(other, h -> h.onRoomUserUpdate(left, ZegoUpdateType.DELETE, list(gone)));
            }
        }
        post(this, h -> h.onRoomStateUpdate(left, ZegoRoomState.DISCONNECTED, 0, null));
    }

    /** Starts the camera; a custom video processor set for it is told processing starts. */
    public void startPreview(ZegoCanvas canvas) {
        if (customProcessing && processHandler != null && !processing) {
            processing = true;
            IZegoCustomVideoProcessHandler processor = processHandler;
            main.post(() -> processor.onStart(ZegoPublishChannel.MAIN));
        }
    }

    public void stopPreview() {
        if (processing) {
            processing = false;
            IZegoCustomVideoProcessHandler processor = processHandler;
            if (processor != null) main.post(() -> processor.onStop(ZegoPublishChannel.MAIN));
        }
    }

    /** Publishes our stream in the room: we are told it is publishing, the others that it was added. */
    public void startPublishingStream(String streamId) {
        List<ZegoExpressEngine> others;
        synchronized (ZegoExpressEngine.class) {
            publishingStreamId = streamId;
            others = roomId == null ? new ArrayList<>() : new ArrayList<>(rooms.getOrDefault(roomId, new ArrayList<>()));
        }
        post(this, h -> h.onPublisherStateUpdate(streamId, ZegoPublisherState.PUBLISHING, 0, null));
        String room = roomId;
        for (ZegoExpressEngine other : others) {
            if (other == this) continue;
            post(other, h -> h.onRoomStreamUpdate(room, ZegoUpdateType.ADD, new ArrayList<>(List.of(stream(user, streamId))), null));
            if (other.waitingToPlay.remove(streamId)) {
                post(other, h -> h.onPlayerStateUpdate(streamId, ZegoPlayerState.PLAYING, 0, null));
            }
        }
    }

    public void stopPublishingStream() {
        String stream = publishingStreamId;
        publishingStreamId = null;
        if (stream == null || roomId == null) return;
        String room = roomId;
        List<ZegoExpressEngine> others;
        synchronized (ZegoExpressEngine.class) {
            others = new ArrayList<>(rooms.getOrDefault(room, new ArrayList<>()));
        }
        for (ZegoExpressEngine other : others) {
            if (other != this) {
                post(other, h -> h.onRoomStreamUpdate(room, ZegoUpdateType.DELETE, new ArrayList<>(List.of(stream(user, stream))), null));
            }
        }
    }

    /** Plays a stream of the room: at once if it is published, else once it is. */
    public void startPlayingStream(String streamId, ZegoCanvas canvas) {
        boolean published = false;
        synchronized (ZegoExpressEngine.class) {
            for (ZegoExpressEngine member : rooms.getOrDefault(roomId == null ? "" : roomId, new ArrayList<>())) {
                if (member != this && streamId != null && streamId.equals(member.publishingStreamId)) published = true;
            }
            if (!published && streamId != null && !waitingToPlay.contains(streamId)) waitingToPlay.add(streamId);
        }
        if (published) {
            post(this, h -> h.onPlayerStateUpdate(streamId, ZegoPlayerState.PLAYING, 0, null));
        }
    }

    public void stopPlayingStream(String streamId) {
        waitingToPlay.remove(streamId);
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
        customProcessing = enable;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        processHandler = handler;
    }

    public void sendCustomVideoProcessedTextureData(int textureId, int width, int height, long referenceTimeMillisecond) {
    }

    private interface Event {
        void deliver(IZegoEventHandler handler);
    }

    /** Hands an event to the engine's handler of the moment, on the main thread. */
    private static void post(ZegoExpressEngine to, Event event) {
        main.post(() -> {
            IZegoEventHandler h = to.handler;
            if (h != null) event.deliver(h);
        });
    }

    private static ArrayList<ZegoUser> list(ZegoUser user) {
        ArrayList<ZegoUser> users = new ArrayList<>();
        users.add(user);
        return users;
    }

    private static ZegoStream stream(ZegoUser user, String streamId) {
        ZegoStream stream = new ZegoStream();
        stream.user = user;
        stream.streamID = streamId;
        return stream;
    }
}
