/*
 * Uploads one three-byte temp file through Oss to a com.sun HttpServer bound to the host and port
 * of the oss_endpoint string resource, recording each request's method, URI and body length. The
 * server answers every request with status 200, an ETag header and no body. A latch holds the test
 * until the asynchronous callback has run, and then the returned keys, the message and the
 * recorded requests are checked.
 */
package com.garberen.littletouch.oss;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.garberen.littletouch.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Report images go to the OSS endpoint of the settings; the callback gets their object keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssTest {

    @Test
    public void filesAreUploadedToTheConfiguredEndpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri endpoint = Uri.parse(app.getString(R.string.oss_endpoint));
        List<String> requests = new ArrayList<>();
        // Binds to the endpoint's own host and port, so uploads reach this server with no change
        // to the settings; an endpoint without an explicit port makes getPort return -1, which
        // InetSocketAddress rejects.
        HttpServer server = HttpServer.create(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()), 0);
        server.createContext("/", exchange -> {
            // The body is read in full so the recorded length equals the uploaded size, 3 here.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestBody().readAllBytes().length);
            exchange.getResponseHeaders().add("ETag", "\"1\"");
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File file = File.createTempFile("report", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            OssUpLoadFile upload = new OssUpLoadFile();
            upload.setUrl(file.getAbsolutePath());
            // The title is the object key: the callback reports it and the server sees it in the
            // PUT path.
            upload.setTitle("ddq-report/u1-1.jpg");
            List<OssUpLoadFile> done = new ArrayList<>();
            String[] message = new String[1];
            CountDownLatch latch = new CountDownLatch(1);
            Oss.init(app);
            // The callback may run on another thread; it copies its results out and releases the
            // latch, so the main thread reads them only after await returns.
            Oss.upload(Arrays.asList(upload), (uploaded, error) -> {
                done.addAll(uploaded);
                message[0] = error;
                latch.countDown();
            });
            // The result of await is not checked; on timeout the assertions below fail on empty
            // results instead.
            latch.await(20, TimeUnit.SECONDS);
            assertEquals("[ddq-report/u1-1.jpg]", done.toString());
            assertEquals("上传成功", message[0]);
            // Exactly one request is expected: a PUT whose path holds the key and whose body is
            // the three written bytes.
            assertEquals(Arrays.asList("PUT //ddq-report/u1-1.jpg 3"), requests);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
