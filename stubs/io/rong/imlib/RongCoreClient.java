// Stand-in for RongCloud IMLib's io.rong.imlib.RongCoreClient (not served by any registry): process
// mode and connection status listeners of the in-process message store (see InProcessImStore).
package io.rong.imlib;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** The store always runs in the app's own process, so there is nothing to switch. */
    public void enableSingleProcess(boolean enable) {
    }

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        InProcessImStore.get().addConnectionStatusListener(listener);
    }

    public static void removeConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        InProcessImStore.get().removeConnectionStatusListener(listener);
    }
}
