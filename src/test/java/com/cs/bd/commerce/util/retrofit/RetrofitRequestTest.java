/*
 * Runs a local HTTP server that echoes each request's method, URI and x-id header, answering 500
 * for paths under /fail and 200 otherwise, and points RetrofitRequest at it. One test checks that
 * execute2 sends the query and header to the full URL. The other enqueues a form post to a failing
 * path and expects onFailure to receive RemoteError together with the 500 response.
 */
package com.cs.bd.commerce.util.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** The commerce SDK's request helper sends to the url it is given and maps the outcome for its listener. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back into base below, so a port already
        // in use cannot break the tests.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // echoes what arrived: method, path, query and the "x-id" header
                String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " " + exchange.getRequestHeaders().getFirst("x-id");
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, body.length);
                // Closing the response body finishes the exchange, so the client receives a
                // complete reply.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void get_sends_query_and_headers_to_the_full_url() throws IOException {
        Response response = new RetrofitRequest(base + "/api/v1/config", RetrofitRequest.Method.get)
                .addQueryParam("pid", "7").addHeader("x-id", "abc")
                .execute2(RuntimeEnvironment.getApplication());
        assertEquals("GET /api/v1/config?pid=7 abc", ((ResponseBody) response.body()).string());
    }

    @Test
    public void a_server_error_reaches_the_listener_as_remote_error() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous listener hand back results, since it can capture
        // only effectively final locals.
        final RetrofitProxy.HttpErrorCode[] result = new RetrofitProxy.HttpErrorCode[1];
        final Response[] failed = new Response[1];
        final boolean[] done = new boolean[1];
        new RetrofitRequest(base + "/fail/report", RetrofitRequest.Method.post)
                .addFormField("id", "1")
                .setProxyListener(new RetrofitProxy.ProxyListener<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Response<ResponseBody> response, Throwable t,
                                          RetrofitProxy.HttpErrorCode errorCode) {
                        result[0] = errorCode;
                        failed[0] = response;
                        done[0] = true;
                    }
                })
                .enqueue(context);
        // Waits up to 100 rounds of 50 ms, about five seconds, and idles the main looper each
        // round so callbacks posted to the main thread under Robolectric can run; the loop ends as
        // soon as either callback sets done.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no callback ran, result stays null and this assertion fails instead of the test
        // hanging.
        assertEquals(RetrofitProxy.HttpErrorCode.RemoteError, result[0]);
        assertEquals(500, failed[0].code());
    }
}
