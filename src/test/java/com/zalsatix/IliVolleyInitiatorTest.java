package com.zalsatix;

import static com.zalsatix.TestSupport.idle;
import static com.zalsatix.TestSupport.idleUntil;
import static com.zalsatix.TestSupport.respond;
import static com.zalsatix.TestSupport.server;
import static com.zalsatix.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.model.jsonobjects.InAppStreamDetails;
import com.zalsatix.network.DataPart;
import com.zalsatix.network.IliAbstractRequestInitiator;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class IliVolleyInitiatorTest {
    private final IliAbstractRequestInitiator initiator = IliApplication.getInstance().getRequestInitiator();
    private HttpServer server;
    private String seen;

    static class Recorder<T> extends NetworkResponseHandler<T> {
        T result;
        boolean succeeded;
        boolean failed;
        int requestId;

        @Override
        public void onRequestAddedToQueue(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            succeeded = true;
        }

        @Override
        public void handleCommonErrorBehaviour() {
            failed = true;
        }

        boolean done() {
            return succeeded || failed;
        }
    }

    static <T, I> BaseRequestFields<T, I> fields(int method, String url, String body, Function<String, T> parse) {
        return new BaseRequestFields<T, I>(method, url, body) {
            @Override
            public T returnFromJson(Gson gson, String json) {
                return parse.apply(json);
            }
        };
    }

    /**
     * Serves one answer, keeping what the request sent: method, content type and body.
     */
    private String serve(int status, String body, String header) throws Exception {
        HttpHandler handler = exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (header != null) exchange.getResponseHeaders().add("Upload-Link", header);
            respond(exchange, status, body.getBytes(StandardCharsets.UTF_8));
        };
        server = server("/", handler);
        return url(server, "/api");
    }

    private static <T> Recorder<T> await(Recorder<T> recorder) {
        idleUntil(recorder::done);
        return recorder;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void cmsGetIsParsedIntoAnObject() throws Exception {
        String url = serve(200, "{'hostAddress':'127.0.0.1','streamName':'main'}".replace('\'', '"'), null);
        Recorder<InAppStreamDetails> recorder = new Recorder<>();
        initiator.createCmsRequest(fields(Request.Method.GET, url, null, json -> new Gson().fromJson(json, InAppStreamDetails.class)), recorder);
        assertEquals("main", await(recorder).result.getStreamName());
        assertTrue(seen.startsWith("GET"));
    }

    @Test
    public void authPostIsParsedFromItsEnvelopeAndAFailedEnvelopeIsAnError() throws Exception {
        String url = serve(200, "{'success':true,'data':{'token':'abc'}}".replace('\'', '"'), null);
        Recorder<String> recorder = new Recorder<>();
        initiator.<JsonObject, String>createAuthRequest(fields(Request.Method.POST, url, "{\"user\":\"u\"}",
                json -> new Gson().fromJson(json, JsonObject.class).get("token").getAsString()), recorder);
        assertEquals("abc", await(recorder).result);
        assertEquals("POST application/json; charset=utf-8\n{\"user\":\"u\"}", seen);

        server.stop(0);
        url = serve(200, "{'success':false,'message':'bad password'}".replace('\'', '"'), null);
        Recorder<String> refused = new Recorder<>();
        initiator.<JsonObject, String>createAuthRequest(fields(Request.Method.POST, url, "{}", json -> json), refused);
        assertTrue(await(refused).failed);
    }

    @Test
    public void multipartUploadSendsTheParamsAndTheFile() throws Exception {
        String url = serve(200, "true", null);
        Recorder<Boolean> recorder = new Recorder<>();
        initiator.createUploadImageRequest(fields(Request.Method.POST, url, null, Boolean::parseBoolean),
                Collections.singletonMap("caption", "Stage"),
                Collections.singletonMap("image", new DataPart("a.png", new byte[]{1, 2, 3}, "image/png")), recorder);
        assertTrue(await(recorder).result);
        assertTrue(seen.startsWith("POST multipart/form-data; boundary="));
        assertTrue(seen.contains("Content-Disposition: form-data; name=\"caption\"\r\n\r\nStage\r\n"));
        assertTrue(seen.contains("name=\"image\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n\u0001\u0002\u0003\r\n"));
    }

    @Test
    public void vimeoUploadSendsTheBodyAndParsesTheAnswer() throws Exception {
        String url = serve(200, "204", null);
        Recorder<Integer> recorder = new Recorder<>();
        initiator.createVimeoUploadRequest(fields(Request.Method.PUT, url, "chunk", Integer::parseInt), recorder);
        assertEquals(204, (int) await(recorder).result);
        assertEquals("PUT application/offset+octet-stream\nchunk", seen);
    }

    @Test
    public void vimeoUploadByHeaderGivesTheHeaderOrElseTheBody() throws Exception {
        String url = serve(200, "body", "https://upload/1");
        Recorder<String> recorder = new Recorder<>();
        initiator.createVimeoUploadRequestByHeader(fields(Request.Method.POST, url, "{}", json -> json), recorder, "Upload-Link");
        assertEquals("https://upload/1", await(recorder).result);

        server.stop(0);
        url = serve(200, "body", null);
        Recorder<String> withoutHeader = new Recorder<>();
        initiator.createVimeoUploadRequestByHeader(fields(Request.Method.POST, url, "{}", json -> json), withoutHeader, "Upload-Link");
        assertEquals("body", await(withoutHeader).result);
    }

    @Test
    public void idsIncreaseAndACancelledRequestIsNotDelivered() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server = server("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            respond(exchange, 200, "late".getBytes(StandardCharsets.UTF_8));
        });
        Recorder<String> first = new Recorder<>();
        Recorder<String> second = new Recorder<>();
        initiator.createCmsRequest(fields(Request.Method.GET, url(server, "/1"), null, json -> json), first);
        initiator.createCmsRequest(fields(Request.Method.GET, url(server, "/2"), null, json -> json), second);
        assertEquals(first.requestId + 1, second.requestId);
        initiator.cancelRequest(first.requestId);
        release.countDown();
        await(second);
        idle(500);
        assertFalse(first.done());
        assertNull(first.result);
    }

    @Test
    public void httpErrorReachesTheErrorPath() throws Exception {
        String url = serve(500, "broken", null);
        Recorder<String> recorder = new Recorder<>();
        initiator.createCmsRequest(fields(Request.Method.GET, url, null, json -> json), recorder);
        assertTrue(await(recorder).failed);
        assertFalse(recorder.succeeded);
    }
}
