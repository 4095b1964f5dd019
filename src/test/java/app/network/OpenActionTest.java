package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.RoomApi;
import app.util.ChatConfigProvider;
import app.util.ChatInitializer;
import backend.BackendServer;
import com.welvidor.natives.ivp.common.http.ApiException;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The open/open.do actions through the app's own RoomApi, over HTTP to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class OpenActionTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @Before
    public void pointAtBackend() {
        ChatInitializer.init(ChatConfigProvider.get());
        RoomApi.resetService();
    }

    /** What a request stream delivered. */
    static final class Result<T> {
        final List<T> values = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
    }

    /** Runs the main looper until the stream has answered (answers arrive on the main thread). */
    static <T> Result<T> await(Observable<T> observable) throws InterruptedException {
        Result<T> result = new Result<>();
        observable.subscribe(result.values::add, result.errors::add);
        long end = System.currentTimeMillis() + 10_000;
        while (result.values.isEmpty() && result.errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        backend.setLatestVersion("9.8.0", true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", 1);
        params.put("version", "9.6.7");

        Result<Object> observer = await(RoomApi.sendRequestForObject(params, 1009));

        JSONObject json = (JSONObject) observer.values.get(0);
        assertEquals("success", json.getString("message"));
        assertEquals("9.8.0", json.getString("show_version"));
        assertEquals(1, json.getInt("is_update"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void passwordLoginThenImTokenOfThatSession() throws Exception {
        backend.addAccount("13800000001", "secret1");
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobileNo", "13800000001");
        login.put("password", "secret1");
        JSONObject user = (JSONObject) await(RoomApi.sendRequestForObject(login, 2173)).values.get(0);
        assertEquals(200, user.getInt("code"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", user.getInt("uid"));
        Result<Object> observer = await(RoomApi.sendAuthenticatedRequest(params, 2349));

        JSONObject data = (JSONObject) observer.values.get(0);
        assertEquals(backend.accountByPhone("13800000001").imKey, data.getString("imKey"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void wrongPasswordComesBackAsItsBusinessCode() throws Exception {
        backend.addAccount("13800000002", "right");
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobileNo", "13800000002");
        login.put("password", "wrong");

        JSONObject json = (JSONObject) await(RoomApi.sendRequestForObject(login, 2173)).values.get(0);

        assertEquals(BackendServer.WRONG_PASSWORD, json.getInt("code"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void imTokenWithoutSessionFailsWithTheSessionError() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", 999);

        Result<Object> observer = await(RoomApi.sendAuthenticatedRequest(params, 2349));

        assertTrue(observer.errors.get(0) instanceof ApiException);
        assertEquals(401, ((ApiException) observer.errors.get(0)).getCode());
    }
}
