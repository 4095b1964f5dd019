// Stand-in for the Zego Express RTC SDK (im.zego.zegoexpress), which no reachable registry serves.
// Written from the app's calls only; the real SDK streams audio and video, this one keeps no media.
package im.zego.zegoexpress.entity;

import android.app.Application;

/** What an engine is created with. */
public class ZegoEngineProfile {
    public Application application;
}
