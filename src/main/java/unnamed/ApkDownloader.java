/*
 * A holder of four untyped fields whose meaning is set by the constructor used, so each group of
 * methods needs an instance built by its matching constructor. Built with a connection controller,
 * byte counter and progress callback, it downloads the files of an app delivery. openConnection
 * follows and checks redirects, downloadFile streams one file to a part file with size and hash
 * checks and bounded retries, and assemble reuses or fetches each file and then publishes one
 * package or a stored archive by renaming a part file. Built with an int other than 7, it keeps
 * expiring exclusion maps and a cached weighted random pick among prioritized base URLs; built
 * with 7, write decodes run-length encoded bitmap subtitle sections into cues. Built with the
 * stub-based constructor, onSuccess and onError finish or abandon a media controller connection,
 * and the controller is closed on every path that does not deliver the connection state.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlinx.coroutines.ExecutorsKt;

public final class ApkDownloader implements ResultCallback, ByteDecoder {
   /**
    * The four fields take their meaning from the constructor. first is final, so every constructor
    * assigns it. The others stay null where a constructor skips them, as fourth does for type 7
    * until write fills it with an Inflater.
    */
   public Object third;
   public Object fourth;
   public final Object first;
   public Object second;

   /**
    * Stores the four values as given, with no checks or copies.
    */
   public ApkDownloader(Object first, Object second, Serializable third, Serializable fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * Roles used by the download methods: first is the controller checked for cancellation and
    * holding open connections, second receives each chunk's byte count, third receives progress
    * pairs, and fourth is the function openConnection calls with each URI to get a connection.
    */
   public ApkDownloader(ConnectionController session, Transformer byteCountListener, Operation progressListener) {
      PipelineStepFunction connectionFactory = new PipelineStepFunction(14);
      this.first = session;
      this.second = byteCountListener;
      this.third = progressListener;
      this.fourth = connectionFactory;
   }

   /**
    * Only first and second are set here; third and fourth stay null.
    */
   public ApkDownloader(e41 owner, String location) {
      this.first = owner;
      this.second = location;
   }

   /**
    * Order matters: fourth wraps the main-thread handler stored in third, and second is a
    * coroutine dispatcher built from the serial queue stored in first, so tasks sent through it
    * run one at a time on the given service.
    */
   public ApkDownloader(ExecutorService service) {
      this.third = new Handler(Looper.getMainLooper());
      this.fourth = new DispatchingExecutor(this.third, 0);
      this.first = new SerialTaskQueue(service);
      this.second = ExecutorsKt.from((Executor) this.first);
   }

   /**
    * Type 7 sets up the state write needs: an input reader, a reader for inflated bytes and the
    * cue builder, with the Inflater created lazily. Any other value sets up the base URL state:
    * first maps excluded keys and second excluded groups to expiry times, third caches selections
    * per group and fourth is the random source p uses.
    */
   public ApkDownloader(int type) {
      switch (type) {
         case 7:
            this.first = new ByteReader();
            this.second = new ByteReader();
            this.third = new PgsCueBuilder();
            return;
         default: {
            Random random = new Random();
            this.third = new HashMap<>();
            this.fourth = random;
            this.first = new HashMap<>();
            this.second = new HashMap<>();
            return;
         }
      }
   }

   public ApkDownloader(DataSource first, DataSpec second, UriResolver third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Starts with the empty timeline and no period id, so b passes its check until both are set to
    * a timeline and an id that disagree.
    */
   public ApkDownloader(Format first) {
      this.first = first;
      this.second = null;
      this.third = Timeline.EMPTY_TIMELINE;
      this.fourth = null;
   }

   /**
    * A null list becomes the shared empty list; otherwise a copy is kept, so later changes to the
    * caller's list do not reach this instance.
    */
   public ApkDownloader(ImageLoader items, na1 second, na1 third, na1 fourth) {
      ImageLoader list;
      if (items != null) {
         list = ImageLoader.copyOf(items);
      } else {
         list = ArrayBackedList.EMPTY;
      }
      this.first = list;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * Roles used by onSuccess and onError: fourth is the stub holding the pending and connected
    * controller sets, first the controller info, second the session and third the remote
    * controller that must be closed if the connection is not completed.
    */
   public ApkDownloader(ServiceBinder stub, ControllerInfo controllerInfo, ControllerHost session, RemoteCloseable controller) {
      this.fourth = stub;
      this.first = controllerInfo;
      this.second = session;
      this.third = controller;
   }

   /**
    * The routing listener is registered at once with the handler from Util.createHandler, and both
    * are kept in third and fourth next to the track and sink.
    */
   public ApkDownloader(AudioTrack audioTrack, AudioSink sink) {
      this.first = audioTrack;
      this.second = sink;
      Handler handler = Util.createHandler(null);
      this.third = handler;
      AudioRoutingListener listener = new AudioRoutingListener(this);
      this.fourth = listener;
      audioTrack.addOnRoutingChangedListener(listener, handler);
   }

   /**
    * Two flag arrays sized to the group are created, with every entry starting false; the flags
    * passed in are kept as given.
    */
   public ApkDownloader(SessionState group, boolean[] flags) {
      this.first = group;
      this.second = flags;
      int length = group.length;
      this.third = new boolean[length];
      this.fourth = new boolean[length];
   }

   /**
    * Resolves name inside dir and requires its canonical parent to be exactly the canonical dir.
    * For example, "../x" resolves to a parent above dir and "a/b" has parent dir/a, so both throw;
    * a plain file name passes.
    */
   public static File childFile(File dir, String name) throws IOException {
      File child = new File(dir, name);
      // Rejects names that would resolve outside of the directory.
      if (!PlayerUtils.equalsNullable(child.getCanonicalFile().getParentFile(), dir.getCanonicalFile())) {
         throw new IOException("Invalid Google Play work path");
      }
      return child;
   }

   /**
    * Pairs a fresh digest with the expected hex string for each hash the entry carries, SHA-256
    * first. With neither hash the list is empty, and digestsMatch then returns true, so only the
    * size check applies.
    */
   public static ArrayList createDigests(PlayManifestFile entry) throws NoSuchAlgorithmException {
      String sha256 = entry.sha256;
      Pair3 sha1Digest = null;
      Pair3 sha256Digest;
      if (sha256 != null) {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         sha256Digest = new Pair3(digest, sha256);
      } else {
         sha256Digest = null;
      }
      String sha1 = entry.sha1;
      if (sha1 != null) {
         MessageDigest digest = MessageDigest.getInstance("SHA-1");
         sha1Digest = new Pair3(digest, sha1);
      }
      return (ArrayList) ArrayUtils.nonNullList(new Pair3[]{sha256Digest, sha1Digest});
   }

   /**
    * Each digest must already have received every byte. digest() finishes and resets it, so a list
    * can be checked once. The first mismatch returns false.
    */
   public static boolean digestsMatch(ArrayList digests) throws IOException {
      for (Pair3 pair : (ArrayList<Pair3>) digests) {
         MessageDigest digest = (MessageDigest) pair.first;
         String expected = (String) pair.second;
         byte[] hash = digest.digest();
         StringBuilder hex = new StringBuilder();
         for (byte value : hash) {
            // A byte formatted with %02x gives two lowercase hex digits of its unsigned value, so
            // a byte of -1 becomes ff. The comparison below is case-sensitive, so expected values
            // must be lowercase.
            hex.append(String.format("%02x", value));
         }
         if (!PlayerUtils.equalsNullable(hex.toString(), expected)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Removes every entry whose expiry time is at or before now. For example, with now 1000 and {A:
    * 900, B: 1000, C: 1100}, A and B are removed and C stays.
    */
   public static void o(long now, HashMap exclusions) {
      ArrayList expired = new ArrayList<>();
      for (Map.Entry entry : (Set<Map.Entry>) exclusions.entrySet()) {
         if ((Long) entry.getValue() <= now) {
            // Keys are collected first and removed after the loop, because removing while
            // iterating the entry set would fail.
            expired.add(entry.getKey());
         }
      }
      for (int index = 0; index < expired.size(); index++) {
         exclusions.remove(expired.get(index));
      }
   }

   /**
    * Prunes expired exclusions from both maps, then keeps the candidates, in their given order,
    * whose key b and group c are both not excluded.
    */
   public ArrayList a(List candidates) {
      long now = SystemClock.elapsedRealtime();
      HashMap excludedKeys = (HashMap) this.first;
      o(now, excludedKeys);
      HashMap excludedGroups = (HashMap) this.second;
      o(now, excludedGroups);
      ArrayList available = new ArrayList<>();
      for (int index = 0; index < candidates.size(); index++) {
         PrioritizedBaseUrl candidate = (PrioritizedBaseUrl) candidates.get(index);
         if (!excludedKeys.containsKey(candidate.b) && !excludedGroups.containsKey(candidate.c)) {
            available.add(candidate);
         }
      }
      return available;
   }

   /**
    * With a non-empty timeline and a period id set, the id's period must exist in the timeline or
    * checkState throws; the key is then built from this instance.
    */
   public CompositeKey2 b() {
      if (!((Timeline) this.third).isEmpty()) {
         Item2 id = (Item2) this.fourth;
         if (id != null) {
            PlayerUtils.checkState(((Timeline) this.third).getIndexOfPeriod(id.periodUid) != -1);
         }
      }
      return new CompositeKey2(this);
   }

   /**
    * Returns a connected response with status 200 that is still registered with the controller;
    * the caller must unregister and disconnect it, as downloadFile does in its finally block.
    */
   public HttpURLConnection openConnection(PlayManifestFile entry) throws IOException {
      ConnectionController session = (ConnectionController) this.first;
      URI origin = entry.uri;
      String cookie = entry.cookie;
      URI uri = origin;
      // One initial request plus at most five redirects: a redirect answer on the sixth request
      // (redirect == 5) throws.
      for (int redirect = 0; redirect < 6; redirect++) {
         try {
            // Each hop, including the first, must parse as an accepted URI before any connection
            // is made.
            Mp4Utils.INSTANCE.parseTrustedUri(uri.toString());
         } catch (Exception e) {
            throw new PlayDownloadException("Invalid Google Play redirect");
         }
         HttpURLConnection connection = (HttpURLConnection) ((Transformer) this.fourth).transform(uri);
         try {
            // Redirects are followed by hand so that every hop is validated.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // Asking for identity encoding makes the byte counts and hashes checked by
            // downloadFile apply to the file's bytes as stored.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("User-Agent", "HedgehogGrabber");
            // The cookie is only sent to the host of the original address.
            if (cookie.length() > 0 && StringUtils2.isSameHost(uri.getHost(), origin.getHost())) {
               connection.setRequestProperty("Cookie", cookie);
            }
            // Registration happens before the request, and ensureActive runs after it, so
            // cancellation is checked with the connection already tracked.
            session.register(connection);
            session.ensureActive();
            int responseCode = connection.getResponseCode();
            // A status in the redirect set continues the loop. Any other non-200 status throws
            // HttpStatusException, whose code downloadFile uses to decide on a retry.
            if (!CollectionUtils2.setOf(new Integer[]{301, 302, 303, 307, 308}).contains(responseCode)) {
               if (responseCode != 200) {
                  throw new HttpStatusException(responseCode);
               }
               return connection;
            }
            if (redirect == 5) {
               throw new PlayDownloadException("Too many Google Play redirects");
            }
            String location = connection.getHeaderField("Location");
            if (location == null) {
               throw new PlayDownloadException("Invalid Google Play redirect");
            }
            try {
               // A relative Location is resolved against the current hop, and the result must also
               // pass URI validation.
               uri = Mp4Utils.INSTANCE.parseTrustedUri(uri.resolve(location).toString());
            } catch (Exception e) {
               throw new PlayDownloadException("Invalid Google Play redirect");
            }
         } catch (Throwable e) {
            session.unregister(connection);
            connection.disconnect();
            throw e;
         }
         // A redirect response is released here before the next hop opens a new connection.
         session.unregister(connection);
         connection.disconnect();
      }
      throw new PlayDownloadException("Too many Google Play redirects");
   }

   /**
    * Decodes one sample of bitmap subtitle sections and hands every finished cue to output in a
    * single call. Each section has a type byte, a two-byte length and a body.
    */
   @Override
   public void write(byte[] data, int offset, int length, TimelineRequest outputOptions, Mapper output) {
      PgsCueBuilder cueBuilder = (PgsCueBuilder) this.third;
      ByteReader inflatedBuffer = (ByteReader) this.second;
      ByteReader buffer = (ByteReader) this.first;
      // The reader's limit is offset + length and reading starts at offset, so bytes outside the
      // given range are ignored.
      buffer.reset(data, offset + length);
      buffer.setPosition(offset);
      if ((Inflater) this.fourth == null) {
         this.fourth = new Inflater();
      }
      Inflater inflater = (Inflater) this.fourth;
      // Compressed input is inflated before the sections are read.
      if (buffer.bytesLeft() > 0 && buffer.peekByte() == 120 && Util.maybeInflate(buffer, inflatedBuffer, inflater)) {
         // When the first byte is 120 (0x78, the usual first byte of a zlib stream) and inflation
         // succeeds, parsing continues over the inflated bytes instead.
         buffer.reset(inflatedBuffer.data, inflatedBuffer.limit);
      }
      // Builder state is cleared before parsing, so partial bitmap or palette data from an earlier
      // call is not reused.
      cueBuilder.d = 0;
      int[] palette = cueBuilder.b;
      ByteReader bitmapData = cueBuilder.a;
      cueBuilder.e = 0;
      cueBuilder.f = 0;
      cueBuilder.g = 0;
      cueBuilder.h = 0;
      cueBuilder.i = 0;
      bitmapData.reset(0);
      cueBuilder.c = false;
      ArrayList cues = new ArrayList<>();
      // Three bytes are needed for a section header; fewer trailing bytes are ignored.
      while (buffer.bytesLeft() >= 3) {
         int limit = buffer.limit;
         int sectionType = buffer.readUnsignedByte();
         int sectionLength = buffer.readUnsignedShort();
         int nextSectionPosition = buffer.position + sectionLength;
         TextLayoutItem cue;
         // A section claiming more bytes than remain moves the reader to the end, which ends the
         // loop without a cue.
         if (nextSectionPosition > limit) {
            buffer.setPosition(limit);
            cue = null;
         } else {
            if (sectionType != 128) {
               switch (sectionType) {
                  case 20: {
                     // Palette: index followed by Y, Cr, Cb and alpha per entry.
                     if (sectionLength % 5 != 2) {
                        break;
                     }
                     buffer.skipBytes(2);
                     Arrays.fill(palette, 0);
                     int entryCount = sectionLength / 5;
                     for (int entry = 0; entry < entryCount; entry++) {
                        int index = buffer.readUnsignedByte();
                        int luma = buffer.readUnsignedByte();
                        int chromaRed = buffer.readUnsignedByte();
                        int chromaBlue = buffer.readUnsignedByte();
                        int alpha = buffer.readUnsignedByte();
                        // The entry is converted from Y, Cr and Cb to RGB with the usual BT.601
                        // factors, each channel clamped to 0..255. For example, Y 128 with Cr and
                        // Cb at 128 gives grey 128,128,128.
                        double y = luma;
                        double crOffset = chromaRed - 128;
                        double cbOffset = chromaBlue - 128;
                        int alphaRedGreen = alpha << 24 | Util.constrainValue((int) (1.402 * crOffset + y), 0, 255) << 16
                              | Util.constrainValue((int) (y - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8;
                        // The packed value is alpha in the top byte, then red, green and blue. It
                        // is stored at the entry's own index, so unlisted indices stay 0, which is
                        // transparent.
                        palette[index] = Util.constrainValue((int) (cbOffset * 1.772 + y), 0, 255) | alphaRedGreen;
                     }
                     cueBuilder.c = true;
                     break;
                  }
                  case 21: {
                     // Bitmap data, possibly split over several sections.
                     if (sectionLength < 4) {
                        break;
                     }
                     buffer.skipBytes(3);
                     // The high bit of the flags byte marks the first part of the bitmap. Only
                     // that part carries the total length and the dimensions.
                     boolean isFirstPart = (0x80 & buffer.readUnsignedByte()) != 0;
                     int remaining = sectionLength - 4;
                     if (isFirstPart) {
                        if (remaining < 7) {
                           break;
                        }
                        // The 24-bit length counts the four dimension bytes, so the buffer is
                        // sized to length minus 4. The data left in this section is the length
                        // minus 11: 4 header bytes, 3 length bytes and 4 dimension bytes.
                        int totalLength = buffer.readUnsignedInt24();
                        if (totalLength < 4) {
                           break;
                        }
                        cueBuilder.h = buffer.readUnsignedShort();
                        cueBuilder.i = buffer.readUnsignedShort();
                        totalLength -= 4;
                        bitmapData.reset(totalLength);
                        remaining = sectionLength - 11;
                     }
                     int position = bitmapData.position;
                     int dataLimit = bitmapData.limit;
                     // Data is appended after what earlier parts wrote. Bytes beyond the announced
                     // size are dropped, and the section's end is reached through the setPosition
                     // after the switch.
                     if (position < dataLimit && remaining > 0) {
                        int count = Math.min(remaining, dataLimit - position);
                        buffer.readBytes(bitmapData.data, position, count);
                        bitmapData.setPosition(position + count);
                     }
                     break;
                  }
                  case 22:
                     // At least 19 bytes are needed. The plane size is read into d and e, eleven
                     // bytes are skipped, and the bitmap position is read into f and g.
                     if (sectionLength < 19) {
                        break;
                     }
                     cueBuilder.d = buffer.readUnsignedShort();
                     cueBuilder.e = buffer.readUnsignedShort();
                     buffer.skipBytes(11);
                     cueBuilder.f = buffer.readUnsignedShort();
                     cueBuilder.g = buffer.readUnsignedShort();
                     break;
                  default:
                     break;
               }
               cue = null;
            } else {
               // End of display set: decode the run-length encoded bitmap.
               int bitmapLimit;
               // A cue is made only when the plane size, bitmap size and palette are all set and
               // the bitmap buffer is exactly full.
               if (cueBuilder.d != 0 && cueBuilder.e != 0 && cueBuilder.h != 0 && cueBuilder.i != 0
                     && (bitmapLimit = bitmapData.limit) != 0 && bitmapData.position == bitmapLimit && cueBuilder.c) {
                  bitmapData.setPosition(0);
                  int pixelCount = cueBuilder.h * cueBuilder.i;
                  int[] argb = new int[pixelCount];
                  int index = 0;
                  // Decoding works on run-length codes. A non-zero byte is one pixel of that
                  // palette index. A zero byte is followed by a flag byte that encodes a run or a
                  // line end.
                  while (index < pixelCount) {
                     int colorIndex = bitmapData.readUnsignedByte();
                     int next;
                     if (colorIndex != 0) {
                        next = index + 1;
                        argb[index] = palette[colorIndex];
                     } else {
                        int switchBits = bitmapData.readUnsignedByte();
                        // A zero flag byte marks a line end; no pixel is written and the index
                        // does not move.
                        if (switchBits == 0) {
                           continue;
                        }
                        // The low six bits are the run length, extended by the next byte when bit
                        // 0x40 is set. For example, flag 0x45 then 0x10 gives (5 << 8) | 16 = 1296
                        // pixels. Bit 0x80 means the color index follows; otherwise palette entry
                        // 0 is used.
                        int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                        int color = (switchBits & 0x80) == 0 ? palette[0] : palette[bitmapData.readUnsignedByte()];
                        next = runLength + index;
                        Arrays.fill(argb, index, next, color);
                     }
                     index = next;
                  }
                  Bitmap bitmap = Bitmap.createBitmap(argb, cueBuilder.h, cueBuilder.i, Bitmap.Config.ARGB_8888);
                  float horizontalPosition = cueBuilder.f;
                  float planeWidth = cueBuilder.d;
                  float verticalPosition = cueBuilder.g;
                  float planeHeight = cueBuilder.e;
                  // Position and size are given as fractions of the plane. For example, x 960 on a
                  // plane 1920 wide gives 0.5, and a bitmap 480 wide gives a width fraction of
                  // 0.25.
                  float widthFraction = cueBuilder.h / planeWidth;
                  float heightFraction = cueBuilder.i / planeHeight;
                  cue = new TextLayoutItem(null, null, null, bitmap, verticalPosition / planeHeight, 0, 0, horizontalPosition / planeWidth, 0,
                        Integer.MIN_VALUE, -3.4028235E38F, widthFraction, heightFraction, false, -16777216, Integer.MIN_VALUE,
                        0.0F, 0);
               } else {
                  cue = null;
               }
               // State is cleared after each end section whether or not a cue was made, so the
               // next display set starts empty.
               cueBuilder.d = 0;
               cueBuilder.e = 0;
               cueBuilder.f = 0;
               cueBuilder.g = 0;
               cueBuilder.h = 0;
               cueBuilder.i = 0;
               bitmapData.reset(0);
               cueBuilder.c = false;
            }
            // The reader moves to the section's declared end whatever the case read, so unknown
            // types and short sections are skipped as a whole.
            buffer.setPosition(nextSectionPosition);
         }
         if (cue != null) {
            cues.add(cue);
         }
      }
      // Both times passed are Long.MIN_VALUE + 1, and the list may be empty.
      output.accept(new CuesWithTiming(-9223372036854775807L, -9223372036854775807L, cues));
   }

   @Override
   public int getFrameSize() {
      return 2;
   }

   /**
    * A failed connection attempt is dropped from the pending set and the remote controller is
    * closed without error.
    */
   @Override
   public void onError(Throwable error) {
      ((ServiceBinder) this.fourth).pending.remove((ControllerInfo) this.first);
      MediaParsingUtils.closeQuietly((RemoteCloseable) this.third);
   }

   /**
    * Completes a controller connection. The controller leaves the pending set first; if accepted,
    * it is registered with its commands, the session's current state is built and sent to it, and
    * only a successful send sets connected, which keeps the controller open in the finally block.
    */
   @Override
   public void onSuccess(Object result) {
      ConnectionResult connectionResult = (ConnectionResult) result;
      RemoteCloseable controller = (RemoteCloseable) this.third;
      ControllerHost session = (ControllerHost) this.second;
      ServiceBinder stub = (ServiceBinder) this.fourth;
      CopyOnWriteArraySet pendingControllers = stub.pending;
      ConnectionRegistry connectedControllers = stub.controllers;
      ControllerInfo controllerInfo = (ControllerInfo) this.first;
      pendingControllers.remove(controllerInfo);
      boolean connected = false;
      try {
         if (session.isReleased()) {
            return;
         }
         BinderControllerListener callback = (BinderControllerListener) controllerInfo.e;
         IBinder binder = callback.h.asBinder();
         boolean accepted = connectionResult.a;
         // A rejected request ends here unless the controller info's d flag is set. In that case
         // the rejection is replaced by an acceptance with empty session commands.
         if (!accepted && !controllerInfo.d) {
            return;
         }
         if (!accepted) {
            connectionResult = new ConnectionResult(true, SessionCommands.EMPTY, PlayerCommands.b, null, null, null);
         }
         // A repeat request is logged, and the controller is still registered again below.
         if (connectedControllers.isConnected(controllerInfo)) {
            MediaUtils3.logWarning("MediaSessionStub", "Controller " + controllerInfo + " has sent connection request multiple times");
         }
         connectedControllers.addController(binder, controllerInfo, connectionResult.b, connectionResult.c);
         SessionHandler commandTracker = connectedControllers.getSessionHandler(controllerInfo);
         // If registration produced no handler for this controller, it is treated as unknown and
         // closed in the finally block.
         if (commandTracker == null) {
            MediaUtils3.logWarning("MediaSessionStub", "Ignoring connection request from unknown controller info");
            return;
         }
         session.prepare();
         PlaybackController player = session.player;
         MediaItemInfo2 playerInfo = session.itemInfo;
         session.prepare();
         PlayerCommands availableCommands = connectionResult.c;
         // The player info is adjusted for this controller before being sent. When the controller
         // is registered, its timeline and item id are stored in its client state under the
         // registry lock.
         MediaItemInfo2 filteredInfo = stub.finalizeItemInfo(stub.adjustItemInfo(playerInfo));
         if (connectedControllers.isConnected(controllerInfo)) {
            Timeline timeline = filteredInfo.timeline;
            TracksInfo tracks = filteredInfo.itemId;
            connectedControllers.ensureLocked();
            ClientSession state = (ClientSession) connectedControllers.sessions.get(controllerInfo);
            if (state != null) {
               state.timeline = timeline;
               state.itemId = tracks;
            }
         }
         MediaSession.Token token = session.compatSession.session.getSessionToken();
         session.prepare();
         PendingIntent sessionActivity = session.sessionActivity;
         // Layouts and extras given in the connection result take priority; the session's own
         // values are used only when the result leaves them null.
         ImageLoader layout = connectionResult.d;
         if (layout == null) {
            session.prepare();
            layout = session.customLayout;
         }
         ImageLoader secondaryLayout = connectionResult.e;
         if (secondaryLayout == null) {
            session.prepare();
            secondaryLayout = session.mediaButtonPreferences;
         }
         session.prepare();
         ImageLoader sessionButtons = session.commandButtons;
         SessionCommands sessionCommands = connectionResult.b;
         PlayerCommands playerCommands = player.getAvailableCommands();
         ControllerHost sessionToken = session.j.a;
         Bundle tokenExtras = new Bundle(sessionToken.compatSession.extras);
         Bundle extras = connectionResult.f;
         if (extras == null) {
            session.prepare();
            extras = session.compatSession.extras;
         }
         SessionConnectionState connectionState = new SessionConnectionState(1011001300, 10, stub, sessionActivity, layout, secondaryLayout, sessionButtons,
               sessionCommands, availableCommands, playerCommands, tokenExtras, extras, filteredInfo, token, null);
         // The session is checked again because it may have been released while the state was
         // built; that path also closes the controller.
         if (session.isReleased()) {
            return;
         }
         try {
            int sequence = commandTracker.nextSequence();
            Bundle bundle;
            // An in-process controller gets the state object wrapped in a binder. Any other
            // controller gets a bundle built from the state for its controller info's value c.
            if (controller instanceof InProcessController) {
               bundle = new Bundle();
               bundle.putBinder(SessionConnectionState.C, new ConnectionStateBinder(connectionState));
            } else {
               bundle = connectionState.b(controllerInfo.c);
            }
            controller.sendBundle(sequence, bundle);
            connected = true;
         } catch (RemoteException e) {
            // A controller that cannot be reached is released below.
         }
         if (connected && (!session.notificationControllerConnected || !ControllerHost.isSystemUiController(controllerInfo))) {
            session.callback.getClass();
         }
      } finally {
         // Every path that did not deliver the connection state, including early returns and
         // RemoteException, passes the controller to closeQuietly.
         if (!connected) {
            MediaParsingUtils.closeQuietly(controller);
         }
      }
   }

   /**
    * Copies input to output, checking cancellation before each read. It throws if any read would
    * go past expectedSize or if the total differs at end of stream. For example, with 10 expected,
    * reads of 8 and then 4 fail on the second read, since 4 exceeds the 2 bytes left, before
    * anything more is written.
    */
   public void copyExact(FileInputStream input, OutputStream output, long expectedSize) throws IOException {
      byte[] buffer = new byte[65536];
      long copied = 0L;
      while (true) {
         ((ConnectionController) this.first).ensureActive();
         int read = input.read(buffer);
         if (read < 0) {
            break;
         }
         long count = read;
         if (count > expectedSize - copied) {
            throw new IOException("Google Play size mismatch");
         }
         output.write(buffer, 0, read);
         copied += count;
      }
      if (copied != expectedSize) {
         throw new IOException("Google Play size mismatch");
      }
   }

   /**
    * Builds the final package in workDir. Each file lands in an artifacts folder, then one file is
    * copied or several are stored in an archive into a part file, which is renamed to the output
    * name only at the end.
    */
   public File assemble(PlayManifest delivery, File workDir) throws IOException {
      List files = delivery.files;
      ConnectionController session = (ConnectionController) this.first;
      session.ensureActive();
      File canonicalDir = workDir.getCanonicalFile();
      if (!canonicalDir.isDirectory() && !canonicalDir.mkdirs()) {
         throw new IOException("Google Play work directory unavailable");
      }
      File artifactsDir = childFile(canonicalDir, "artifacts");
      if (!artifactsDir.isDirectory() && !artifactsDir.mkdirs()) {
         throw new IOException("Google Play work directory unavailable");
      }
      // One file gives a .apk name and several give .apks; the name is checked with childFile like
      // the other paths.
      String extension = files.size() == 1 ? "apk" : "apks";
      File outputFile = childFile(canonicalDir, delivery.packageName + "-" + delivery.versionCode + "." + extension);
      File partFile = childFile(canonicalDir, ".delivery.part");
      // Old output and part files are removed first, so a failed run cannot leave a stale result
      // under the output name.
      if (outputFile.exists() && !outputFile.delete()) {
         throw new IOException("Google Play output unavailable");
      }
      if (partFile.exists() && !partFile.delete()) {
         throw new IOException("Google Play output unavailable");
      }
      try {
         ArrayList downloaded = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(files));
         long completed = 0L;
         for (PlayManifestFile entry : (List<PlayManifestFile>) files) {
            session.ensureActive();
            File target = childFile(artifactsDir, entry.name);
            // Files that are already present and verified are not fetched again.
            if (!isValidDownload(target, entry)) {
               downloadFile(entry, target, completed, delivery.size);
            }
            // Progress counts the manifest size of each finished file, including reused ones, so a
            // reused file advances progress at once.
            completed += entry.size;
            ((Operation) this.third).invoke(completed, delivery.size);
            downloaded.add(target);
         }
         // With one file, the artifact is copied byte for byte into the part file and synced to
         // disk before the rename.
         if (downloaded.size() == 1) {
            try (FileOutputStream output = new FileOutputStream(partFile)) {
               try (FileInputStream input = new FileInputStream((File) CollectionUtils.single(downloaded))) {
                  copyExact(input, output, ((PlayManifestFile) CollectionUtils.single(files)).size);
               }
               output.getFD().sync();
            }
         } else {
            // Several files are bundled into an uncompressed archive.
            try (FileOutputStream output = new FileOutputStream(partFile)) {
               try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileStreamWrapper(output)))) {
                  Iterator pairs = CollectionUtils.zip(files, downloaded).iterator();
                  while (pairs.hasNext()) {
                     Pair3 pair = (Pair3) pairs.next();
                     PlayManifestFile entry = (PlayManifestFile) pair.first;
                     File source = (File) pair.second;
                     session.ensureActive();
                     // Stored entries need their size and CRC before their data is written, so
                     // each file is read once for the CRC and again for the copy.
                     CRC32 crc = new CRC32();
                     try (FileInputStream input = new FileInputStream(source)) {
                        byte[] buffer = new byte[65536];
                        while (true) {
                           session.ensureActive();
                           int read = input.read(buffer);
                           if (read < 0) {
                              break;
                           }
                           crc.update(buffer, 0, read);
                        }
                     }
                     String name = entry.name;
                     long size = entry.size;
                     ZipEntry zipEntry = new ZipEntry(name);
                     // Method 0 stores the data uncompressed, so compressed size equals size.
                     // Every entry gets the same fixed time.
                     zipEntry.setMethod(0);
                     zipEntry.setSize(size);
                     zipEntry.setCompressedSize(size);
                     zipEntry.setCrc(crc.getValue());
                     zipEntry.setTime(0L);
                     zip.putNextEntry(zipEntry);
                     try (FileInputStream input = new FileInputStream(source)) {
                        copyExact(input, zip, size);
                     }
                     zip.closeEntry();
                  }
               }
            }
         }
         session.ensureActive();
         // The rename is the last step; until it succeeds, only the part file exists.
         if (!partFile.renameTo(outputFile)) {
            throw new IOException("Google Play output unavailable");
         }
         return outputFile;
      } catch (DownloadCancelledException e) {
         partFile.delete();
         outputFile.delete();
         throw e;
      } catch (Exception e) {
         partFile.delete();
         outputFile.delete();
         throw new IOException("Google Play download failed");
      }
   }

   /**
    * Fetches one file into a hidden part file beside target and renames it into place once the
    * size and hashes match. Failures are retried, and a restart requested by the controller begins
    * a fresh attempt.
    */
   public void downloadFile(PlayManifestFile entry, File target, long offset, long totalSize) throws IOException, NoSuchAlgorithmException {
      Operation progress = (Operation) this.third;
      ConnectionController session = (ConnectionController) this.first;
      File parentFile = target.getParentFile();
      String name = entry.name;
      long size = entry.size;
      File partFile = childFile(parentFile, "." + name + ".part");
      int attempt = 0;
      while (true) {
         session.ensureActive();
         int generation = session.getGeneration();
         HttpURLConnection connection = null;
         try {
            IOException failure;
            try {
               // Progress is reset to this file's start offset on every attempt, so bytes from a
               // failed attempt are not counted twice.
               progress.invoke(offset, totalSize);
               connection = openConnection(entry);
               long contentLength = connection.getContentLengthLong();
               // A known Content-Length must equal the manifest size; -1, meaning unknown, is
               // accepted and checked while reading.
               if (contentLength >= 0L && contentLength != size) {
                  throw new PlayDownloadException("Google Play size mismatch");
               }
               String encoding = connection.getHeaderField("Content-Encoding");
               if (encoding != null && !StringUtils.isBlank(encoding) && !encoding.equalsIgnoreCase("identity")) {
                  throw new PlayDownloadException("Unsupported Google Play transfer encoding");
               }
               ArrayList digests = createDigests(entry);
               try (FileOutputStream output = new FileOutputStream(partFile)) {
                  try (InputStream input = connection.getInputStream()) {
                     byte[] buffer = new byte[65536];
                     long received = 0L;
                     while (true) {
                        // Cancellation is checked before and after each blocking read, so a cancel
                        // that arrives during the read is noticed before the data is used.
                        session.ensureActive();
                        int read = input.read(buffer);
                        session.ensureActive();
                        if (read < 0) {
                           break;
                        }
                        if (read != 0) {
                           long count = read;
                           // A chunk that would pass the manifest size fails at once instead of
                           // writing extra bytes.
                           if (count > size - received) {
                              throw new PlayDownloadException("Google Play size mismatch");
                           }
                           output.write(buffer, 0, read);
                           for (Pair3 pair : (ArrayList<Pair3>) digests) {
                              ((MessageDigest) pair.first).update(buffer, 0, read);
                           }
                           received += count;
                           ((Transformer) this.second).transform(count);
                           progress.invoke(offset + received, totalSize);
                        }
                     }
                     if (received != size) {
                        throw new IOException("Incomplete Google Play download");
                     }
                  }
                  // The part file is synced to disk before its hashes are checked and it is
                  // renamed over target.
                  output.getFD().sync();
               }
               if (!digestsMatch(digests)) {
                  throw new PlayDownloadException("Google Play integrity mismatch");
               }
               if (target.exists() && !target.delete()) {
                  throw new PlayDownloadException("Google Play output unavailable");
               }
               if (!partFile.renameTo(target)) {
                  throw new PlayDownloadException("Google Play output unavailable");
               }
               return;
            } catch (IOException e) {
               failure = e;
            }
            // A cancelled controller makes ensureActive throw here, so cancellation is not treated
            // as a retryable failure.
            if (session.isCancelled()) {
               session.ensureActive();
            }
            if (!session.isPaused() && session.getGeneration() == generation) {
               // Only network errors, timeouts, rate limits and server errors are retried.
               boolean retryable = false;
               if (!(failure instanceof PlayDownloadException)) {
                  retryable = true;
                  // HttpStatusException is retried only for 408, 429 or a 5xx code; for example,
                  // 404 is not retried and 503 is.
                  if (failure instanceof HttpStatusException
                        && ((HttpStatusException) failure).statusCode != 408
                        && ((HttpStatusException) failure).statusCode != 429) {
                     int statusCode = ((HttpStatusException) failure).statusCode;
                     if (500 > statusCode || statusCode >= 600) {
                        retryable = false;
                     }
                  }
               }
               // attempt counts failures, so at most three tries run: after the first failure it
               // waits 100 ms, after the second 200 ms, and after the third it gives up.
               if (retryable && ++attempt < 3) {
                  try {
                     Thread.sleep(attempt * 100L);
                  } catch (InterruptedException e) {
                     // The interrupt flag is restored before the interruption is reported as
                     // cancellation.
                     Thread.currentThread().interrupt();
                     throw new DownloadCancelledException();
                  }
                  continue;
               }
               // The part file is removed only when giving up. A retry overwrites it, because
               // FileOutputStream truncates the file on open.
               partFile.delete();
               throw new IOException("Google Play download failed");
            }
            // The session asked for a restart, which does not count as an attempt.
            session.ensureActive();
         } finally {
            // Each attempt's connection is unregistered and closed here, including the successful
            // one.
            if (connection != null) {
               session.unregister(connection);
               connection.disconnect();
            }
         }
      }
   }

   /**
    * Returns null for no available candidate and the only one for a single candidate. Otherwise it
    * sorts the candidates and takes the leading run that shares the first one's group c. A run of
    * one returns that candidate; a longer run gets a weighted random pick, cached per run.
    */
   public PrioritizedBaseUrl p(List candidates) {
      HashMap selections = (HashMap) this.third;
      ArrayList available = a(candidates);
      if (available.size() < 2) {
         return (PrioritizedBaseUrl) CollectionUtils.firstOrNull(available);
      }
      Collections.sort(available, new BaseUrlPriorityComparator(5));
      ArrayList group = new ArrayList<>();
      int selectedIndex = 0;
      int groupKey = ((PrioritizedBaseUrl) available.get(0)).c;
      int position = 0;
      // The run ends at the first candidate of another group. When every candidate shares the
      // group, the loop ends with the whole list.
      while (position < available.size()) {
         PrioritizedBaseUrl candidate = (PrioritizedBaseUrl) available.get(position);
         if (groupKey == candidate.c) {
            group.add(new Pair(candidate.b, Integer.valueOf(candidate.d)));
            position++;
            continue;
         }
         if (group.size() == 1) {
            return (PrioritizedBaseUrl) available.get(0);
         }
         break;
      }
      // The cache key is the list of (key, weight) pairs in sorted order, so the same run with the
      // same weights reuses its earlier pick.
      PrioritizedBaseUrl cached = (PrioritizedBaseUrl) selections.get(group);
      if (cached == null) {
         // Picks one member of the group at random, weighted by its weight.
         List members = available.subList(0, group.size());
         int totalWeight = 0;
         for (int index = 0; index < members.size(); index++) {
            totalWeight += ((PrioritizedBaseUrl) members.get(index)).d;
         }
         // For example, weights 1 and 3 give a total of 4: target 0 picks the first member, and
         // targets 1 to 3 pick the second.
         int target = ((Random) this.fourth).nextInt(totalWeight);
         int cumulativeWeight = 0;
         PrioritizedBaseUrl selected;
         while (true) {
            if (selectedIndex >= members.size()) {
               selected = (PrioritizedBaseUrl) CollectionUtils.last(members);
               break;
            }
            selected = (PrioritizedBaseUrl) members.get(selectedIndex);
            cumulativeWeight += selected.d;
            if (target < cumulativeWeight) {
               break;
            }
            selectedIndex++;
         }
         // The pick is cached and returned, so later calls with the same run get the same
         // candidate.
         selections.put(group, selected);
         return selected;
      }
      return cached;
   }

   /**
    * A file counts as valid only if it is a regular file of the manifest size and every hash the
    * entry carries matches. With no hash given, the size check alone decides.
    */
   public boolean isValidDownload(File file, PlayManifestFile entry) throws IOException, NoSuchAlgorithmException {
      if (file.isFile() && file.length() == entry.size) {
         ArrayList digests = createDigests(entry);
         try (FileInputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            while (true) {
               ((ConnectionController) this.first).ensureActive();
               int read = input.read(buffer);
               if (read < 0) {
                  break;
               }
               for (Pair3 pair : (ArrayList<Pair3>) digests) {
                  ((MessageDigest) pair.first).update(buffer, 0, read);
               }
            }
         }
         return digestsMatch(digests);
      }
      return false;
   }
}
