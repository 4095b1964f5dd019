/*
 * Sends heartbeats through ServiceProvider.getAudioService to a BackendServer, once with a saved
 * login and once without. A third test checks the device parameters that ParamsInterceptor adds to
 * a request. setUp initializes AppContext and ObjectBoxStore, starts the backend, hands
 * ChatConfigProvider's config to ChatInitializer and resets RoomApi's service. The login goes
 * through RoomApi and its JSON is saved with UserStore.saveLoginUser, which gives the heartbeat a
 * session. OpenActionTest.await drives the main looper until each stream answers.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import api.RoomApi;
import app.common.AppContext;
import app.common.ObjectBoxStore;
import app.device.ParamsInterceptor;
import app.retry.EmptyResponseMapper;
import app.social.UserStore;
import app.util.ChatConfigProvider;
import app.util.ChatInitializer;
import backend.BackendServer;
import com.welvidor.ivp.core.api.model.HeartbeatResponse;
import com.welvidor.natives.ivp.common.http.ApiException;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A REST call through ServiceProvider and AudioService carries the signed-in user's session to
 * the backend stand-in, and the app reads the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AudioServiceTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ObjectBoxStore.init(app);
        // The returned server is kept to add accounts and read the heartbeat count.
        backend = BackendServer.start();
        ChatInitializer.init(ChatConfigProvider.get());
        // Rebuilt after the config is set, so the service uses the base URL of the backend just
        // started.
        RoomApi.resetService();
    }

    @After
    public void tearDown() {
        // Closed after each test to match the init in setUp.
        ObjectBoxStore.getStore().close();
    }

    /**
     * Both heartbeat tests send the same body: light set to 1 and an empty inviteId.
     */
    private static HashMap<String, Object> heartbeatParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("light", 1);
        params.put("inviteId", "");
        return params;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void heartbeatOfTheSignedInUser() throws Exception {
        backend.addAccount("13900000001", "pw123456");
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobileNo", "13900000001");
        login.put("password", "pw123456");
        // The first value of the login answer is the JSON saved next as the current user.
        JSONObject json = (JSONObject) OpenActionTest.await(RoomApi.sendRequestForObject(login, 2173)).values.get(0);
        // Saving the login is what makes the later heartbeat carry this user's session.
        UserStore.saveLoginUser(json, "13900000001", "pw123456", "", 3);

        // EmptyResponseMapper turns the raw answer into a HeartbeatResponse or an error; a refused
        // session arrives in errors, as the next test shows.
        OpenActionTest.Result<HeartbeatResponse> result = OpenActionTest.await(
                ServiceProvider.getAudioService()
                        .heartbeat(ServiceProvider.createRequestBody(heartbeatParams()))
                        .map(new EmptyResponseMapper<>()));

        assertEquals(1, result.values.get(0).getStatus());
        // The application's own heartbeat loop may have sent one too.
        assertTrue(backend.accountByPhone("13900000001").heartbeats >= 1);
    }

    @Test
    public void heartbeatWithoutSessionIsRefused() throws Exception {
        // Clearing the stored user leaves no session to send, so the backend refuses the
        // heartbeat.
        UserStore.clear();

        OpenActionTest.Result<HeartbeatResponse> result = OpenActionTest.await(
                ServiceProvider.getAudioService()
                        .heartbeat(ServiceProvider.createRequestBody(heartbeatParams()))
                        .map(new EmptyResponseMapper<>()));

        assertTrue(result.errors.get(0) instanceof ApiException);
        // The refusal's 401 is carried as the exception's code.
        assertEquals(401, ((ApiException) result.errors.get(0)).getCode());
    }

    /** The IM client's shared parameters name the device's OS version and model. */
    @Test
    public void imRequestsCarryTheOsVersionAndModel() throws Exception {
        // A one-slot array lets the lambda record the request, since a lambda can capture only
        // effectively final locals.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create("", null)).build();
                })
                .build();
        // Only the request matters; close releases the empty response body.
        client.newCall(new Request.Builder().url("http://localhost/im/token").build()).execute().close();

        // Compared with Build's own fields, whatever values the Robolectric SDK gives them.
        assertEquals(Build.VERSION.RELEASE, sent[0].url().queryParameter("osVersion"));
        assertEquals(Build.MODEL, sent[0].url().queryParameter("model"));
    }
}
