/*
 * Tests ApkDownloader against a JDK HttpServer on loopback that serves 12000 bytes at /a.apk and
 * counts hits. The instance method download reports to a messager callback and exposes the saved
 * file, while the static directDownload has no callback. Both return 0 after fetching, 1 when dir
 * plus name already exists, and -1 when the host cannot be reached, leaving no file.
 */
package com.zalrator.game.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Downloads from a loopback HTTP server into dir/name, with and without a messager. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    /**
     * Three bytes times 4000 gives 12000, the total the messager assertions expect.
     */
    private final byte[] body = "apk".repeat(4000).getBytes();
    private final List<int[]> msgs = new ArrayList<>();
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Each messager call is kept as {what, value}: what 0 carries the total first, what 1 carries
     * progress up to the total, and what 2 with 0 means the file already existed.
     */
    private final ApkDownloader d = new ApkDownloader((w, v) -> msgs.add(new int[]{w, v}));
    private HttpServer http;
    private String url;
    private String dir;
    private int hits;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/a.apk", ex -> {
            // Counts requests so a test can show that a skip made no request at all.
            hits++;
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/a.apk";
        // A fresh directory per test, named by nanoTime, so earlier files can't trigger the skip;
        // the trailing slash lets tests join dir + name.
        dir = new File(c.getCacheDir(), "dl" + System.nanoTime()) + "/";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /**
     * Binds a free port and closes it at once, so nothing listens there and a connection is
     * expected to be refused.
     */
    private static String closedUrl() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        return "http://127.0.0.1:" + s.getLocalPort() + "/a.apk";
    }

    @Test
    public void downloadFetchesFileAndReportsTotalAndProgress() throws Exception {
        assertEquals(0, d.download(c, url, dir, "a.apk"));
        File f = new File(dir + "a.apk");
        assertEquals(f, d.getDownloadedFile());
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
        assertArrayEquals(new int[]{0, 12000}, msgs.get(0));
        for (int[] m : msgs.subList(1, msgs.size())) assertEquals(1, m[0]);
        assertArrayEquals(new int[]{1, 12000}, msgs.get(msgs.size() - 1));
    }

    @Test
    public void downloadSkipsExistingFileAndFailsUnreachable() throws Exception {
        new File(dir).mkdirs();
        assertTrue(new File(dir + "old.apk").createNewFile());
        // The empty file already exists, so the result is 1 and the server is never asked.
        assertEquals(1, d.download(c, url, dir, "old.apk"));
        assertEquals(0, hits);
        assertArrayEquals(new int[]{2, 0}, msgs.get(0));
        assertEquals(-1, d.download(c, closedUrl(), dir, "b.apk"));
        assertNull(d.getDownloadedFile());
        assertFalse(new File(dir + "b.apk").exists());
    }

    @Test
    public void directDownloadFetchesThenSkipsExistingAndFailsUnreachable() throws Exception {
        assertEquals(0, ApkDownloader.directDownload(c, url, dir, "a.apk"));
        assertArrayEquals(body, Files.readAllBytes(new File(dir + "a.apk").toPath()));
        // Same name again: the second call returns 1 and hits stays at 1.
        assertEquals(1, ApkDownloader.directDownload(c, url, dir, "a.apk"));
        assertEquals(1, hits);
        assertEquals(-1, ApkDownloader.directDownload(c, closedUrl(), dir, "b.apk"));
        assertFalse(new File(dir + "b.apk").exists());
    }
}
