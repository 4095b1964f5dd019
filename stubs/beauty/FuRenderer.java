// Stand-in for the FaceUnity beauty renderer (com.faceunity.nama, a vendor AAR that no reachable
// registry serves), known to the app as beauty.FuRenderer. Written from the app's calls: it keeps
// the on/off switch and hands every texture back unchanged, since there is no beauty engine here.
package beauty;

import android.content.Context;

public class FuRenderer {
    private static final FuRenderer INSTANCE = new FuRenderer();

    private boolean setUp;
    private boolean beautyEnabled;
    private Object surfaceListener;
    private Object faceUParams;

    public static FuRenderer getInstance() {
        return INSTANCE;
    }

    public void setup(Context context) {
        setUp = true;
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    /** Keeps the server-saved beauty settings; without an engine they change no texture. */
    public void setFaceUParams(Object params) {
        faceUParams = params;
    }

    public void setSurfaceListener(Object listener) {
        surfaceListener = listener;
    }

    /** Processes one camera texture; without an engine the output is the input texture. */
    public int processTexture(byte[] image, int textureId, int width, int height) {
        return textureId;
    }

    public void release() {
        setUp = false;
        surfaceListener = null;
    }
}
