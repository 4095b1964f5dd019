/*
 * Receives the UploadImgResponse when an upload finishes.
 */
package media.picker;

import com.welvidor.natives.ivp.common.bean.UploadImgResponse;

public interface UploadCallback {
    void onUploaded(UploadImgResponse response);
}
