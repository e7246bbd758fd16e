/*
 * Binds a JDK HttpServer on the host and port named by api_host, so ApiHttpClient's real requests
 * land locally. Each request is recorded as its URI and body, and each is answered with whatever
 * the test last put in answer. Probe captures the handler's result and its finish, and post sends
 * one request and pumps the main looper until onFinish or 10 s. The tests cover the gid and
 * login-key path, a non-200 result, an answer that will not decrypt and so logs out, and two
 * SimpleAlertDialog checks.
 */
package net.ixvetor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.common.DesUtils;
import net.ixvetor.app.dialog.SimpleAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests through ApiHttpClient to a loopback answer at api_host, and how OperationResponseHandler
 * reads the DES answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationResponseHandlerTest {

    /**
     * EventBus delivers LoginActionEvent to onEvent; each isLogin is kept in arrival order.
     */
    public static class Events {
        public final List<Boolean> logins = new ArrayList<Boolean>();

        public void onEvent(LoginActionEvent event) {
            logins.add(event.isLogin);
        }
    }

    static class Probe extends OperationResponseHandler {
        String result;
        boolean finished;

        Probe(Context context) {
            super(context, false);
        }

        @Override
        public void onSuccess(int code, String data) {
            result = "success " + code + " " + data;
        }

        @Override
        public void onFailure(int code, String data) {
            result = "failure " + code + " " + data;
        }

        @Override
        public void onFinish() {
            // The flag is set only after the handler's own finish work, so post returns once all
            // of it has run.
            super.onFinish();
            finished = true;
        }
    }

    private static final String LOGIN = "{\"gid\":\"T1001\",\"loginid\":\"0f3a9c2e7b41d5\",\"name\":\"王老师\"}";

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the server thread reads what the test thread writes.
     */
    private volatile String answer;
    private HttpServer server;
    private BaseAppContext app;

    @Before
    public void startServer() throws Exception {
        app = BaseAppContext.getInstance();
        URL host = new URL(app.getString(R.string.api_host));
        // Retries every 200 ms, up to 150 times or about 30 s, while another run still holds the
        // port.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
            } catch (BindException e) {
                if (i == 150) throw e; // the port is another run's for a while
                Thread.sleep(200);
            }
        }
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
            byte[] out = answer.getBytes("UTF-8");
            // The length header is the UTF-8 byte count, not the string length, since the answers
            // contain Chinese text.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // The field is static, so it is reset so a dialog left by another test does not carry
        // over.
        OperationResponseHandler.exitAppDialog = null;
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port for the next test's bind.
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private Probe post(Context context, Map<String, String> fields) throws Exception {
        Probe probe = new Probe(context);
        // The path ends in "usergid=", and the test expects the logged-in gid after it and nothing
        // when no one is logged in.
        ApiHttpClient.post(context, "tapi.ashx?apiname=TeacherGet&usergid=", fields, probe);
        // Callbacks reach the handler on the main looper, so it is idled every 10 ms while
        // waiting.
        for (long end = System.currentTimeMillis() + 10000; !probe.finished && System.currentTimeMillis() < end;) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer", probe.finished);
        return probe;
    }

    @Test
    public void loggedInRequestCarriesTheGidAndItsAnswerOpensWithTheLoginKey() throws Exception {
        app.setUser(LOGIN);
        assertEquals("王老师", app.getLoginUser().name);
        assertEquals("T1001", app.getGid());
        assertEquals("0f3a9c2e7b41d5", BaseAppContext.getStringFromSharePrefs("loginid", ""));

        // Sealed with the login id as the key; the data field is itself a JSON string and reaches
        // onSuccess as that text.
        answer = DesUtils.encryptDES("0f3a9c2e7b41d5", "{\"result\":200,\"data\":\"{\\\"rmb\\\":5}\"}");
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("name", "王老师");
        Probe probe = post(app, fields);

        assertEquals("success 200 {\"rmb\":5}", probe.result);
        // The fields travel form-encoded in the body, after the gid-completed URI.
        assertEquals("/tapi.ashx?apiname=TeacherGet&usergid=T1001 name=" + URLEncoder.encode("王老师", "UTF-8"),
                requests.get(0));
    }

    @Test
    public void anotherResultReachesOnFailureAndItsTextIsShown() throws Exception {
        // The one-argument form seals without a login key.
        answer = DesUtils.encryptDES("{\"result\":500,\"data\":\"账号或密码错误\"}");
        Probe probe = post(app, null);

        assertEquals("failure 500 账号或密码错误", probe.result);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // With no gid and no fields, the URI ends at "usergid=" and the body is empty.
        assertEquals("/tapi.ashx?apiname=TeacherGet&usergid= ", requests.get(0));
    }

    @Test
    public void anAnswerThatDoesNotOpenLogsOutAndAsksForLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            app.setUser(LOGIN);
            // Sealed without the login key while a user is logged in, so decrypting with the login
            // key fails.
            answer = DesUtils.encryptDES("{\"result\":200,\"data\":\"ok\"}"); // not this session's key
            // The activity rather than the application is passed so the handler has a window for
            // its dialog.
            Probe probe = post(activity, null);

            // The failure is code -1 and carries the raw undecrypted answer.
            assertEquals("failure -1 " + answer, probe.result);
            assertNull(app.getLoginUser());
            assertEquals("", app.getGid());
            assertEquals("", BaseAppContext.getStringFromSharePrefs("loginid", ""));
            // Exactly one logout event, with isLogin false.
            assertEquals(Collections.singletonList(false), events.logins);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("请重新登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void textsSetOnTheDialogBeforeShowAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Text set after construction but before show must replace what the constructor was given.
        SimpleAlertDialog alert = new SimpleAlertDialog(activity, null, "请重新登录");
        alert.setContent("登录已过期");
        alert.setPosBtnText("去登录");
        alert.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("去登录", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
    }

    @Test
    public void anAttentionDialogHidesItsCancelButtonBeforeShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast picks the four-argument overload that takes the attention callback.
        SimpleAlertDialog alert = new SimpleAlertDialog(activity, (SimpleAlertDialog.onButtonClickDelAttention) null, "取消关注？", 7);
        alert.hideCancelButton();
        alert.show();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getVisibility());
    }
}
