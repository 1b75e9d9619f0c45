/*
 * Stands in for the WeChat token endpoint with a local HTTP server at the host, port and path of
 * the `wx_oauth_url` resource, which answers with an openid built from the request's code. The
 * test then hands the entry activity a granted login response and waits on a latch for the
 * EventBusBean it posts, checking the operation type and the openid. The server and the bus
 * registration are torn down in `finally` even when an assertion fails.
 */
package com.garberen.littletouch.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A granted WeChat login is exchanged for the openid, which LoginActivity receives as event 11. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {
    /**
     * Released by the first event; it lets the test thread wait for an event posted from another
     * thread and see it.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private EventBusBean event;

    /**
     * The test object is itself the subscriber and keeps the latest event.
     */
    @Subscribe
    public void onEvent(EventBusBean bean) {
        event = bean;
        latch.countDown();
    }

    @Test
    public void grantedLoginPostsTheOpenid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri url = Uri.parse(app.getString(R.string.wx_oauth_url));
        // Binds to the resource's own host and port, so that URL must name an explicit port,
        // because `getPort` gives -1 without one and the socket address rejects that.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            // Echoes the code as the openid, so code "c1" yields "openid-c1".
            byte[] body = ("{\"openid\":\"openid-" + Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("code") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Registered before `onResp`, so the event cannot be posted before anyone listens.
        EventBus.getDefault().register(this);
        try {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "c1";
            // Only `create` is needed; the granted response is passed straight to `onResp`.
            Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
            // The token exchange runs off the test thread, so the test waits up to 20 seconds for
            // the event.
            latch.await(20, TimeUnit.SECONDS);
            assertEquals(11, event.operationType);
            assertEquals("openid-c1", event.obj);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }
}
