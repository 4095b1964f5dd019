// Stand-in for the Zego Express RTC SDK (im.zego.zegoexpress), which no reachable registry serves.
// Written from the app's calls only; the real SDK streams audio and video, this one keeps no media.
package im.zego.zegoexpress.constants;

/** Traffic-control flags, combined by their bit values. */
public enum ZegoTrafficControlProperty {
    BASIC(0), ADAPTIVE_FPS(1), ADAPTIVE_RESOLUTION(1 << 1);

    private final int value;

    ZegoTrafficControlProperty(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
