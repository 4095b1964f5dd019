// Stand-in for the face-verification SDK (a vendor AAR that no reachable registry serves), known to
// the app under the renamed package app.face. Written from the app's calls only: it has no camera
// or verification service, so no face is ever reported as passed.
package app.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

import app.face.callback.FaceVerifyCallback;
import app.face.config.FaceVerifyOptions;
import app.face.model.FaceVerifyError;
import app.face.model.ReviewResult;

public class FaceVerifySdk {
    private static final FaceVerifySdk INSTANCE = new FaceVerifySdk();

    private InputData inputData;

    public static FaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Takes the order under "inputData"; an order without a face id is refused. */
    public void login(Context context, Bundle bundle, FaceVerifyCallback callback) {
        Object data = bundle == null ? null : bundle.getSerializable("inputData");
        if (data instanceof InputData && ((InputData) data).faceId != null
                && !((InputData) data).faceId.isEmpty()) {
            inputData = (InputData) data;
            callback.onSuccess();
        } else {
            inputData = null;
            callback.onError(new FaceVerifyError("-1", "no face verification order"));
        }
    }

    /** Runs the check for the order given at login and reports its result: never passed here. */
    public void observeReviewResult(Activity activity, ReviewResultListener listener) {
        if (inputData == null) {
            listener.onResult(null);
            return;
        }
        listener.onResult(new ReviewResult(inputData.orderNo, false));
    }

    public interface ReviewResultListener {
        void onResult(ReviewResult result);
    }

    /** One verification order, as the server signs it. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyOptions.Mode mode;
        public final String licence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                String userId, String sign, FaceVerifyOptions.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
