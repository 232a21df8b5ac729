/*
 * Robolectric tests of ImageLoader.displayImage against a local HttpServer and temporary folders.
 * setUp points AppConfig's context and its local and cache folders at the test's own. It then
 * starts a server on a free port that serves a 24×12 PNG at /cover.png and a 404 with no body for
 * every other path, and builds the loader last. show waits for the loader's task to leave the view
 * while idling the main looper, and shown reads the bitmap the view ended with. The cases cover a
 * default resource, cancelling by destroy, a disk copy, a download and a failed download.
 */
package com.garvolio.util.dmimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.contacts.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private ImageLoader loader;

    @Before
    public void setUp() throws IOException {
        // These are static fields, so every test sets them again to its own fresh temporary
        // folders.
        AppConfig.context = RuntimeEnvironment.getApplication();
        AppConfig.localDir = tmp.newFolder("local").getPath();
        AppConfig.cacheDir = tmp.newFolder("cache").getPath();
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestURI().getPath().equals("/cover.png") ? png(24, 12) : new byte[0];
                // A length of -1 sends headers for an empty body, and the zero-byte write then
                // adds nothing.
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        loader = new ImageLoader(AppConfig.context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Shows the request and waits (bounded) for the background task and the main-thread display. */
    private ImageView show(ImageRequest request) throws InterruptedException {
        ImageView view = new ImageView(AppConfig.context);
        loader.displayImage(request, view);
        long end = System.currentTimeMillis() + 10000;
        // The view's task reference turning null marks the end of the load; the 10 s cap keeps a
        // stuck load from hanging the test.
        while (ImageLoader.getLoadingTask(view) != null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle delivers anything posted after the last check.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        // A fade-in shows as a TransitionDrawable whose layer 1 is the new image; otherwise the
        // drawable is a plain BitmapDrawable.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return ((BitmapDrawable) d).getBitmap();
    }

    @Test
    public void showsDefaultResourceWhenUrlIsEmpty() throws Exception {
        ImageRequest request = new ImageRequest("", 2, 3);
        request.setDefaultRes(0x7f050013);
        ImageView view = show(request);
        // The shown bitmap is the same object held in the memory cache under the request's key,
        // and the view's tag is set to an equal request.
        assertSame(loader.getCache().memoryCache.get(request.getCacheKey()), shown(view));
        assertEquals(request, view.getTag());
    }

    /** A default-image load cancelled by destroy goes through the cancel handler and is not kept. */
    @Test
    public void destroyedDefaultResourceLoadIsNotKept() throws Exception {
        ImageRequest request = new ImageRequest("", 2, 3);
        request.setDefaultRes(0x7f050013);
        ImageView view = new ImageView(AppConfig.context);
        loader.displayImage(request, view);
        // The loader is destroyed before the main looper has been idled even once.
        loader.destroy();
        // Up to 1000 rounds of 10 ms wait for the task to leave the view.
        for (int i = 0; i < 1000 && ImageLoader.getLoadingTask(view) != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(loader.getCache().memoryCache.get(request.getCacheKey()));
    }

    @Test
    public void showsDiskCopyWithoutNetwork() throws Exception {
        // The server answers 404 for this path, so only the file written below can supply the
        // image.
        ImageRequest request = new ImageRequest(base + "absent.png", 3, 2);
        File file = new File(request.getDiskPath());
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(png(40, 20));
        out.close();
        Bitmap bitmap = shown(show(request));
        // The file's own 40×20 comes back.
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void downloadsStoresAndThenServesFromMemory() throws Exception {
        ImageRequest request = new ImageRequest(base + "cover.png", 3, 2);
        assertEquals(24, shown(show(request)).getWidth());
        // The download is also written to the request's disk path.
        assertTrue(new File(request.getDiskPath()).length() > 0);
        // A second view of the same image is filled at once from memory.
        ImageView second = new ImageView(AppConfig.context);
        // The check follows with no looper idle or wait, so the image must already be set when
        // displayImage returns.
        loader.displayImage(new ImageRequest(base + "cover.png", 3, 2), second);
        assertEquals(24, shown(second).getWidth());
    }

    @Test
    public void failedDownloadWithoutRetryShowsFallbackAndKeepsNoFile() throws Exception {
        ImageRequest request = new ImageRequest(base + "missing.png", 3, 2);
        Bitmap bitmap = shown(show(request));
        // A width of 32, matching neither the served 24-wide image nor any written file, shows a
        // fallback bitmap was set after the 404.
        assertEquals(32, bitmap.getWidth());
        // A failed download leaves nothing at the disk path, so no later request can take it for a
        // disk copy as in showsDiskCopyWithoutNetwork.
        assertTrue(!new File(request.getDiskPath()).exists());
    }
}
