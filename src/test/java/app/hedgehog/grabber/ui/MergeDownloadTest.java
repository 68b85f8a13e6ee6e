/*
 * Saves a download whose video stream carries no sound into a document tree chosen in the
 * settings, and checks that the result is the video's bytes followed by the audio's. Folder is a
 * content provider that stands for that tree and keeps its documents in a temporary directory held
 * in the static dir. Every provider method reads dir, so tree() must run before any of them. The
 * test picks the tree through the settings dialog and the picker result, and serves both tracks
 * from a local HTTP server. It then opens the video, claims its free download, runs the queue and
 * reads back the saved file. Downloads.SecondSamples.videoFiles is static, so it is set only
 * inside try and is cleared in finally.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import app.hedgehog.grabber.download.Downloads;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioTrack;
import unnamed.DownloadDatabase;
import unnamed.OpenVideoTask;
import unnamed.VideoTrack;
import unnamed.YouTubeVideo;

/** A stream without sound is saved with its audio track merged in, into the folder picked in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.SecondSamples.class)
public final class MergeDownloadTest {
    /** The folder the system's picker hands out: a document tree kept in a directory. */
    public static final class Folder extends ContentProvider {
        /**
         * Shared by the static helpers and the provider instance; tree() replaces it with a new
         * empty directory on each call.
         */
        static File dir;

        /** A fresh folder, handed out as the tree "root" of test.documents. */
        static Uri tree() throws IOException {
            // A new temp directory per call keeps files from an earlier test out of the children
            // listing that the test checks.
            dir = Files.createTempDirectory("picked").toFile();
            // Registers this class under the test.documents authority, so tree and document URIs
            // of that authority reach it.
            Robolectric.setupContentProvider(Folder.class, "test.documents");
            return DocumentsContract.buildTreeDocumentUri("test.documents", "root");
        }

        /** A fresh folder, picked in the settings as the download folder. */
        static void pick(Application app) throws IOException {
            Uri tree = tree();
            // Stores the read and write grant under the app's resolver, as a picker result would,
            // then saves the tree in the hedgehog_settings preferences without going through the
            // settings screen.
            app.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            app.getSharedPreferences("hedgehog_settings", 0).edit().putString("download_tree", tree.toString()).commit();
        }

        private static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            // Document ids are flat names. "root" is the directory itself, and any other id is a
            // file directly in it, so id "Talk.mp4" maps to dir/Talk.mp4.
            return "root".equals(id) ? dir : new File(dir, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME});
            // A children query lists every name in the directory, one row each. Any other URI gets
            // one row with that document's own name; for the root that is the temp directory's
            // name.
            if (uri.getPath().endsWith("/children")) {
                for (String name : dir.list()) cursor.addRow(new Object[]{name});
            } else {
                cursor.addRow(new Object[]{file(uri).getName()});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, name));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The requested mode string is turned into file flags as given; opening a name that
            // does not yet exist for reading throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports one deleted row only if the file was there and could be removed.
            return file(uri).delete() ? 1 : 0;
        }

        /**
         * No MIME types are given, and insert and update change nothing; documents are made only
         * through call and openFile.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static HttpServer serve(byte[] video, byte[] audio) throws Exception {
        // Port 0 lets the system choose a free port, which the test reads back to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Object[] route : new Object[][]{{"/720.mp4", video}, {"/en.m4a", audio}}) {
            // Each route's body is copied into its own local, so each handler serves its own
            // array.
            byte[] body = (byte[]) route[1];
            server.createContext((String) route[0], exchange -> {
                // The exact body length is sent as the content length, matching the sizes handed
                // to the tracks below.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        return server;
    }

    @Test
    public void videoAndAudioAreMergedIntoThePickedFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Downloads.onWifi(app);
        Uri tree = Folder.tree();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), "Download folder"));
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose folder…"));
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // The picker returns the tree URI as the result's data, as the system picker does.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));

        byte[] video = new byte[5000];
        byte[] audio = new byte[3000];
        // Fixed seeds give the same random bytes on every run, so a mismatch can be reproduced.
        new Random(5).nextBytes(video);
        new Random(6).nextBytes(audio);
        HttpServer server = serve(video, audio);
        Downloads.SecondSamples.videoFiles = true;
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            VideoTrack stream = new VideoTrack(base + "/720.mp4", 720, (long) video.length, 0L, false, null);
            YouTubeVideo talk = new YouTubeVideo("Talk", Collections.singletonList(stream),
                    new ArrayList(Arrays.asList(new AudioTrack(base + "/en.m4a", Locale.ENGLISH, "English", true, (long) audio.length, 128))),
                    5L, new ArrayList(), false, null);
            new OpenVideoTask(home, "https://www.youtube.com/watch?v=abc", talk, 1).getValue2();
            // The 720p row, once its free download is claimed.
            FreeQuotaTest.allowed(home, ClipDownloadTest.row(home, talk, stream));

            String id = Downloads.runQueued(app, 10_000);
            JSONObject record = DownloadDatabase.findEntry(app, id);
            // The whole record is the failure message, so a failed download shows its stored
            // fields.
            assertEquals(record.toString(), "done", record.optString("state"));
            byte[] saved = Downloads.saved(app, record.getString("uri"));
            // The muxer of the test device writes the video's samples, then the audio's.
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            expected.write(video);
            expected.write(audio);
            // The saved file must be the 5000 video bytes then the 3000 audio bytes, 8000 in
            // total.
            assertArrayEquals(expected.toByteArray(), saved);
            // Exactly one file is in the picked folder, named from the title "Talk" plus the mp4
            // extension.
            assertEquals(Collections.singletonList("Talk.mp4"), Arrays.asList(Folder.dir.list()));
        } finally {
            // Both are undone even on failure, so later tests see the flag off and the port freed.
            Downloads.SecondSamples.videoFiles = false;
            server.stop(0);
        }
    }
}
