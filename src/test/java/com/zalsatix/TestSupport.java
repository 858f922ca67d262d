/*
 * Helpers shared by the tests. startPages launches the page activity with pages JSON written in
 * single quotes. idle and idleUntil advance Robolectric's paused main looper. field reads private
 * fields by reflection. server, url, png and respond run a local HTTP server on a free loopback
 * port. idleUntil is the usual way to wait for work on other threads, such as HTTP responses or
 * player start.
 */
package com.zalsatix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsatix.eventbrowser.page.PageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Shared test setup: starting the app's pages, waiting on the main looper, a local HTTP server.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * JSON written with single quotes, for readability.
     */
    public static String json(String singleQuoted) {
        // Every single quote is replaced, so an apostrophe inside a value would also become a
        // double quote.
        return singleQuoted.replace('\'', '"');
    }

    public static ActivityController<PageActivity> startPages(String pagesJson) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PageActivity.EXTRA_PAGES, json(pagesJson));
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
        // 100 ms of looper time lets work posted during setup run before the controller is
        // returned.
        idle(100);
        return controller;
    }

    /**
     * A live-stream page whose stream plays from an existing file (the stand-in engine opens it).
     */
    public static String livePage(String title, String id, boolean live, String extra) throws IOException {
        // A new empty temporary file per call gives the hls URL a path that exists.
        File file = File.createTempFile("video", ".mp4");
        // The stream name is the title plus " stream", which the tests check. extra is placed
        // after the liveStream object inside the page object.
        return "{'title':'" + title + "','liveStream':{'id':'" + id + "','name':'" + title + " stream','live':" + live
                + ",'chat':true,'streamingUrls':{'rtsp':'rtsp://127.0.0.1:1/none','hls':'file://" + file.getPath()
                + "'}}" + extra + "}";
    }

    public static void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds; the clock moves 10 ms a step.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 1000 steps, so about 10 s of looper time. The 10 ms real sleep each step lets
        // background threads make progress between checks.
        for (int i = 0; i < 1000; i++) {
            idle(10);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        // Walks from the object's class up through its superclasses, so inherited private fields
        // are found. A field declared lower in the hierarchy hides one of the same name above it.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static HttpServer server(String path, HttpHandler handler) throws IOException {
        // Port 0 lets the system choose a free port. A backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        // Uses the port actually bound, which is only known after create.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size, encoded as PNG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    public static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body. 0 would instead mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
