// Stand-in for the face-verification SDK (a vendor AAR that no reachable registry serves), known to
// the app under the renamed package app.face. Written from the app's calls only: it has no camera
// or verification service, so no face is ever reported as passed.
package app.face.callback;

import app.face.model.FaceVerifyError;

public interface FaceVerifyCallback {
    void onSuccess();

    void onError(FaceVerifyError error);
}
