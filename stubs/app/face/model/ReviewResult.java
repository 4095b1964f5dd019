// Stand-in for the face-verification SDK (a vendor AAR that no reachable registry serves), known to
// the app under the renamed package app.face. Written from the app's calls only: it has no camera
// or verification service, so no face is ever reported as passed.
package app.face.model;

public class ReviewResult {
    private final String orderNo;
    private final boolean passed;

    public ReviewResult(String orderNo, boolean passed) {
        this.orderNo = orderNo;
        this.passed = passed;
    }

    public boolean isPassed() {
        return passed;
    }
}
