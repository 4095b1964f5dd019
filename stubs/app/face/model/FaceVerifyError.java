// Stand-in for the face-verification SDK (a vendor AAR that no reachable registry serves), known to
// the app under the renamed package app.face. Written from the app's calls only: it has no camera
// or verification service, so no face is ever reported as passed.
package app.face.model;

public class FaceVerifyError {
    private final String code;
    private final String desc;

    public FaceVerifyError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "FaceVerifyError{code=" + code + ", desc=" + desc + "}";
    }
}
