/*
 * Subscribes ApiObserver subclasses to NetworkClient requests and checks the toast shown by the
 * default error handling. One test asks for an IM token with no session and expects the
 * session-error toast. The other points the base URL at a local socket that accepts and closes
 * every connection, and expects the network-error toast. awaitDone idles the main looper until the
 * observer reports an answer or ten seconds pass. tearDown restores the backend's base URL and
 * rebuilds RoomApi's service, so the dropping socket's address does not carry over.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import api.RoomApi;
import app.common.AppContext;
import app.util.ChatConfigProvider;
import app.util.ChatInitializer;
import backend.BackendServer;
import com.welvidor.natives.ivp.sdk.R;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Failed requests reach the user through ApiObserver and handleError: a business failure toasts
 * by its code, a dropped connection toasts the network error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RequestErrorTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The returned server is not kept; it only needs to be running for the session-error
        // request.
        BackendServer.start();
        ChatInitializer.init(ChatConfigProvider.get());
        RoomApi.resetService();
    }

    @After
    public void tearDown() {
        System.setProperty(ChatConfigProvider.BASE_URL_PROPERTY, BackendServer.baseUrl());
        ChatInitializer.init(ChatConfigProvider.get());
        RoomApi.resetService();
    }

    private static void awaitDone(AtomicBoolean done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the flag is set runs any tasks that onError posted, such as the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An observer that only notes that the stream has answered, and keeps the default handling. */
    private static ApiObserver<JSONObject> observer(AtomicBoolean done) {
        return new ApiObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject json) {
                // A successful answer also ends the wait, though no error toast would follow.
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs ApiObserver's own handling; setting done afterward means that
                // handling has run before awaitDone stops waiting.
                super.onError(e);
                done.set(true);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void missingSessionToastsTheSessionError() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // No session exists for this id, so the authenticated request fails with the session
        // error.
        params.put("userId", 424242);
        AtomicBoolean done = new AtomicBoolean();

        // The stream passes through NetworkClient.request before the observer subscribes.
        NetworkClient.getInstance().request(RoomApi.sendAuthenticatedRequest(params, 2349)).subscribe(observer(done));
        awaitDone(done);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imi_toast_common_session_error),
                ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void droppedConnectionToastsTheNetworkError() throws Exception {
        // Port 0 picks a free port; a backlog of 1 on the loopback address keeps the socket local
        // to this test.
        try (ServerSocket dropping = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Thread acceptor = new Thread(() -> {
                try {
                    // Accepts and closes every connection at once, so each request fails on a
                    // dropped connection; the loop ends when accept throws after the socket
                    // closes.
                    while (true) {
                        Socket s = dropping.accept();
                        s.close();
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so a thread still blocked in accept cannot keep the JVM running
            // after the tests.
            acceptor.setDaemon(true);
            acceptor.start();
            // The base URL is read from this property, so the config and service are rebuilt right
            // after to aim at the dropping socket.
            System.setProperty(ChatConfigProvider.BASE_URL_PROPERTY, "http://127.0.0.1:" + dropping.getLocalPort() + "/");
            ChatInitializer.init(ChatConfigProvider.get());
            RoomApi.resetService();
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", 1);
            AtomicBoolean done = new AtomicBoolean();

            NetworkClient.getInstance().request(RoomApi.sendRequestForObject(params, 1091)).subscribe(observer(done));
            awaitDone(done);

            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imi_toast_common_net_error),
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
