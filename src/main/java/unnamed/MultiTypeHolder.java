/*
 * Holds two untyped slots, first and second, whose contents depend on which constructor built the
 * instance. Each method casts the slots to the types it expects, so a method only works on an
 * instance built for it. The activity constructor builds a settings-style screen and keeps its
 * content layout in second; addSectionHeader, addClickableRow and createCard then append to that
 * layout, with buildTextView and dpToPx reading the activity in first. fetchPlaylist downloads and
 * parses an HLS playlist, and createVideoInfo, listQualities and selectOption turn its variants
 * and audio renditions into playable options. The other methods wrap media, DRM, database,
 * extractor and JSON-writing objects held in the slots, for example caching the most recent bitmap
 * request, opening a Room connection under a file lock, or keeping a stack of JSON objects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class MultiTypeHolder implements SqlDriver, BitmapLoader, VideoProvider, Adapter, HlsPlaylistParserFactory, LoadableParser, ValueFunction {

   /**
    * The primary slot, which may hold an activity, a map, a stack, a delegate loader or factory, a
    * handler or a counter, depending on the constructor. Methods cast it without checking, so a
    * method called on an instance built for another purpose fails with ClassCastException.
    */
   public Object first;
   /**
    * The companion slot, holding a content layout, the last bitmap request, an open file channel,
    * stream keys or a cached snapshot. Several methods treat null here as nothing cached or in
    * flight yet.
    */
   public Object second;

   /**
    * Plain pair constructor; o and s use it to wrap a delegate parser together with the stream-key
    * list that h applies.
    */
   public MultiTypeHolder(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Builds a vertical screen of toolbar plus scrolling content and installs it on the activity.
    * second keeps the inner content layout that addSectionHeader, addClickableRow and createCard append to.
    */
   public MultiTypeHolder(BaseActivity activity, int title) {
      this.first = activity;
      LinearLayout content = new LinearLayout(activity);
      // Orientation 1 is LinearLayout.VERTICAL, so the sections stack top to bottom.
      content.setOrientation(1);
      content.setPadding(this.dpToPx(20), this.dpToPx(20), this.dpToPx(20), this.dpToPx(28));
      this.second = content;
      LinearLayout root = new LinearLayout(activity);
      root.setOrientation(1);
      root.setBackground(ThemeColors.screenBackground(root, null, 6));
      root.setOnApplyWindowInsetsListener(new InsetsListener(0));
      LinearLayout toolbar = new LinearLayout(activity);
      // Gravity 16 is Gravity.CENTER_VERTICAL, which lines up the back button and the title in the
      // toolbar.
      toolbar.setGravity(16);
      toolbar.setPadding(this.dpToPx(12), this.dpToPx(8), this.dpToPx(20), this.dpToPx(8));
      toolbar.setBackgroundColor(ThemeColors.headerColor());
      String backText = activity.getString(R.string.settings_back);
      TextView back = this.buildTextView(28, backText, false);
      back.setTextColor(ThemeColors.onPrimary());
      back.setGravity(17);
      back.setContentDescription(activity.getString(R.string.settings_back_description));
      back.setBackground(ThemeColors.rippleBackground(activity, false));
      back.setOnClickListener(new ClickListener(this, 9));
      toolbar.addView(back, new LinearLayout.LayoutParams(this.dpToPx(48), this.dpToPx(48)));
      String titleText = activity.getString(title);
      TextView titleView = this.buildTextView(22, titleText, true);
      titleView.setTextColor(ThemeColors.onPrimary());
      // Width 0 with weight 1 lets the title take all toolbar width left after the 48dp back
      // button.
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
      titleParams.leftMargin = this.dpToPx(8);
      toolbar.addView(titleView, titleParams);
      root.addView(toolbar);
      ScrollView scroll = new ScrollView(activity);
      scroll.setBackground(new HedgehogBackgroundDrawable(activity));
      scroll.addView(content);
      // Height 0 with weight 1 gives the scroll view all the height below the toolbar, so only the
      // content scrolls and the toolbar stays in place.
      root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      activity.setContentView(root);
   }

   /**
    * Wraps a BitmapLoader for the caching methods d, e and j; second starts null, so the first
    * request always reaches the delegate.
    */
   public MultiTypeHolder(BitmapLoader loader) {
      this.first = loader;
   }

   /**
    * Keeps the delegate driver in first and the Room configuration in second, as the method i
    * expects.
    */
   public MultiTypeHolder(RoomConnectionState config, SqlDriver actual) {
      this.second = config;
      this.first = actual;
   }

   /**
    * Picks the slot contents by kind: 13 is a set of sessions for enqueueRequest and notifyError,
    * 16 is the buffer and stream pair for serialize, 17 is a map with the initial named values for
    * replaceState, 23 is two sparse arrays, 25 is a map for snapshot, and any other value gives a
    * direct buffer of 500 bytes.
    */
   public MultiTypeHolder(int kind) {
      switch (kind) {
         case 13:
            this.first = new HashSet<>();
            return;
         case 16: {
            // 512 is only the initial capacity and the buffer grows as needed. The
            // DataOutputStream writes into this same buffer, so resetting the buffer also discards
            // whatever the stream wrote.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
            this.first = buffer;
            this.second = new DataOutputStream(buffer);
            return;
         }
         case 17:
            this.first = new HashMap<>();
            this.second = NamedValues.b;
            return;
         case 23:
            this.first = new SparseIntArray();
            this.second = new SparseIntArray();
            return;
         case 25:
            this.first = new HashMap<>();
            return;
         default:
            this.first = ByteBuffer.allocateDirect(500);
      }
   }

   /**
    * Keeps the application context rather than the given one, and a fresh ConnectionFactory that
    * createDataSource asks for the upstream source on each call.
    */
   public MultiTypeHolder(Context context) {
      ConnectionFactory factory = new ConnectionFactory();
      this.first = context.getApplicationContext();
      this.second = factory;
   }

   /**
    * A handler is required only when there is a listener. Without a listener the handler is
    * dropped, so first stays null and postUpdate posts nothing.
    */
   public MultiTypeHolder(Handler handler, RendererEventListener listener) {
      if (listener != null) {
         Objects.requireNonNull(handler);
      } else {
         handler = null;
      }

      this.first = handler;
      this.second = listener;
   }

   /**
    * The AtomicBoolean records that the extension class could not be found; createExtractor reads
    * and sets it, and also uses it as its lock.
    */
   public MultiTypeHolder(ConstructorSupplier loader) {
      this.first = loader;
      this.second = new AtomicBoolean(false);
   }

   /**
    * Returns the distinct heights of the playlist's variants, tallest first, skipping any variant
    * with no parsable number after 'x'. For resolutions 1920x1080, 1280x720 and 1920x1080 the
    * result is [1080, 720].
    */
   public static List availableHeights(HlsPlaylist playlist) {
      Iterable variants = playlist.variants;
      ArrayList heights = new ArrayList<>();
      for (HlsVariant variant : (Iterable<HlsVariant>) variants) {
         // the height is the part after 'x' in a "WIDTHxHEIGHT" resolution
         Integer height = StringUtils.toIntOrNull(StringUtils.substringAfter(variant.resolution, 'x', ""));
         if (height != null) {
            heights.add(height);
         }
      }

      return CollectionUtils.sortedWith(CollectionUtils.distinct(heights), Collections.reverseOrder());
   }

   /**
    * If the bit with value 2 is set in defaults, the size falls back to 16 and the size argument
    * is ignored; otherwise size is used. The label is never bold.
    */
   public static TextView createLabel(int size, int defaults, MultiTypeHolder holder, String text) {
      return holder.buildTextView((defaults & 2) != 0 ? 16 : size, text, false);
   }

   /**
    * For each entry of the map in first, compares the new state and the current state in second,
    * both cut down to that entry's key list. second is replaced only if every entry passes; any
    * entry that fails ends the call with an exception and leaves second unchanged.
    */
   public static void replaceState(MultiTypeHolder holder, NamedValues state) {
      // Iterates over a copy of the map, so the loop does not depend on the map in first staying
      // unchanged while it runs.
      for (Iterator iterator = new HashMap<>((HashMap) holder.first).entrySet().iterator(); iterator.hasNext();) {
         Map.Entry entry = (Map.Entry) iterator.next();
         if (entry.getKey() != null) {
            throw new ClassCastException();
         }

         List keys = (List) entry.getValue();
         if (!filterKeys(state, keys).equals(filterKeys((NamedValues) holder.second, keys))) {
            throw null;
         }
      }

      holder.second = state;
   }

   /**
    * Builds the result from a copy of the state's map with every key not in keys removed, so state
    * itself is untouched. Keys in the list that state lacks are simply absent from the result, and
    * an empty list gives an empty NamedValues.
    */
   public static NamedValues filterKeys(NamedValues state, List keys) {
      Map values = state.a;
      HashMap filtered = new HashMap<>(values);
      HashSet kept = new HashSet<>(keys);
      for (String key : (Set<String>) values.keySet()) {
         if (!kept.contains(key)) {
            filtered.remove(key);
         }
      }

      return new NamedValues(filtered);
   }

   /**
    * When columns is at least 1, only completely filled rows are counted. For count 7 and columns
    * 3, the column counter goes 1, 2, 3 and resets twice, ending at 1 with rows 2, and 1 + 1 > 3
    * is false, so 2 is returned. Count 6 also gives 2, and with columns 1 the result equals count.
    */
   public static int computeRowCount(int count, int columns) {
      int column = 0;
      int rows = 0;
      for (int index = 0; index < count; index++) {
         if (++column == columns) {
            rows++;
            column = 0;
         } else if (column > columns) {
            rows++;
            column = 1;
         }
      }

      return column + 1 > columns ? rows + 1 : rows;
   }

   /**
    * Appends a bold accent-colored title of 18 sp, with 18dp above and 12dp below. It needs the
    * instance built by the activity constructor, because it casts first to the activity and second
    * to the content layout.
    */
   public void addSectionHeader(int title) {
      ViewGroup content = (LinearLayout) this.second;
      String text = ((BaseActivity) this.first).getString(title);
      TextView label = this.buildTextView(18, text, true);
      label.setTextColor(ThemeColors.accentColor());
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the view takes the full width and the height
      // of its text.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = this.dpToPx(18);
      params.bottomMargin = this.dpToPx(12);
      content.addView(label, params);
   }

   /**
    * Empties only the sparse array in first; the one in second keeps its entries.
    */
   public void clearCache() {
      ((SparseIntArray) this.first).clear();
   }

   /**
    * Opens the file at the path in first for writing, creating any missing parent directories, and
    * keeps the channel in second while it holds an exclusive lock. A call made while second is
    * already set does nothing. The lock is released by closing that channel, which i does once the
    * connection is open.
    */
   public void lockFile() throws IOException {
      String path = (String) this.first;
      if (this.second == null) {
         try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
               parentFile.mkdirs();
            }

            FileChannel channel = new FileOutputStream(file).getChannel();
            this.second = channel;
            if (channel != null) {
               // FileChannel.lock blocks until no other process holds an overlapping lock on the
               // file, so concurrent openers wait here.
               channel.lock();
            }
         } catch (Throwable e) {
            FileChannel channel = (FileChannel) this.second;
            if (channel != null) {
               channel.close();
            }

            // Clearing second lets a later call try again, instead of that call returning early on
            // a channel that is already closed.
            this.second = null;
            throw new IllegalStateException("Unable to lock file: '" + path + "'.", e);
         }
      }
   }

   /**
    * Fetches url through HttpUtils.fetchResponse, passing the string in first and fixed limits.
    * The body is then parsed against the URL returned with it, not the one requested, so relative
    * variant URIs resolve against the returned location. Checked exceptions propagate unchanged
    * through sneakyThrow, even though none is declared.
    */
   public HlsPlaylist fetchPlaylist(String url) {
      try {
         Pair3 response = HttpUtils.fetchResponse(url, (String) this.first, "", 524288, 12000, 18000, null);
         String body = (String) response.first;
         String finalUrl = (String) response.second;
         return MediaParsingUtils.parseHlsPlaylist(new URI(finalUrl), body);
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Attaches the new object under name in the current top object before pushing it. Because of
    * that order the object goes into its parent, and later putValue calls write into it until
    * endObject pops it.
    */
   public void beginObject(String name) {
      JsonObjectMap object = new JsonObjectMap();
      this.putValue(object, name);
      ((Stack) this.first).push(object);
   }

   /**
    * Clears the in-flight marker in second, then fails every waiting session with the error,
    * passing 1 when thrownByDrm is true and 3 otherwise. The list of pending sessions is taken
    * before the set is cleared, so every session that was waiting is still reached.
    */
   public void notifyError(Exception error, boolean thrownByDrm) {
      this.second = null;
      HashSet requests = (HashSet) this.first;
      ImageLoader pending = ImageLoader.copyOf(requests);
      requests.clear();
      IndexedListIterator iterator = pending.listIterator(0);
      while (iterator.hasNext()) {
         ProvisioningSession session = (ProvisioningSession) iterator.next();
         session.l(error, thrownByDrm ? 1 : 3);
      }
   }

   /**
    * Every session joins the waiting set, but a request is started only when none is in flight.
    * The session then becomes the current one in second, builds its provisioning request and posts
    * it as message 1 to its own handler, with a fresh load id and the current elapsed time.
    * Sessions added while second is set just wait in the set.
    */
   public void enqueueRequest(ProvisioningSession session) {
      ((HashSet) this.first).add(session);
      if (this.second != null) {
         return;
      }

      this.second = session;
      ProvisionRequest request = session.b.l();
      session.z = request;
      Handler handler = session.s;
      Objects.requireNonNull(request);
      handler.obtainMessage(1, new DrmRequestTask(Counters.nextLoadId.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
   }

   /**
    * Under the session lock, installs the callback on the framework session and links it back to
    * the session with a weak reference. Under the callback's own lock it swaps the handler,
    * clearing messages still queued on the old one so they are not delivered after the switch. The
    * given handler must not be null, because its looper drives the new handler.
    */
   public void setSessionCallback(SessionCallbackHandle callback, Handler handler) {
      SessionWrapper session = (SessionWrapper) this.first;
      synchronized (session.lock) {
         session.mediaCallback = callback;
         session.session.setCallback(callback.callbackFwk, handler);
         synchronized (callback.lock) {
            callback.sessionImpl = new WeakReference<>(session);
            Handler previous = callback.callbackHandler;
            if (previous != null) {
               previous.removeCallbacksAndMessages(null);
            }

            callback.callbackHandler = new SessionCallbackHandler(callback, handler.getLooper(), 4);
         }
      }
   }

   /**
    * Stores the state and notifies each registered controller inside a begin/finish broadcast
    * pair, logging and skipping any that throws. It then hands the framework PlaybackState to the
    * session. That framework object is built only the first time and cached in state.s, so passing
    * the same state again reuses it.
    */
   public void setPlaybackState(SessionPlaybackState state) {
      SessionWrapper session = (SessionWrapper) this.first;
      session.playbackState = state;
      synchronized (session.lock) {
         // beginBroadcast returns how many items are registered, so the loop walks the indices
         // from count - 1 down to 0.
         for (int index = session.controllers.beginBroadcast() - 1; index >= 0; index--) {
            PlaybackCallback2 callback = (PlaybackCallback2) session.controllers.getBroadcastItem(index);
            try {
               callback.onResult(state);
            } catch (RemoteException | SecurityException e) {
               MediaUtils3.logWarningWithCause("MediaSessionCompat", "Dead object in setPlaybackState.", e);
            }
         }

         session.controllers.finishBroadcast();
      }

      MediaSession mediaSession = session.session;
      if (state.s == null) {
         PlaybackState.Builder builder = new PlaybackState.Builder();
         builder.setState(state.h, state.i, state.k, state.o);
         builder.setBufferedPosition(state.j);
         builder.setActions(state.l);
         builder.setErrorMessage(state.n);
         // Each custom action is copied into a framework CustomAction with its key, title, icon
         // and extras, in list order.
         for (Iterator iterator = ((List) state.p).iterator(); iterator.hasNext();) {
            NotificationAction customAction = (NotificationAction) iterator.next();
            PlaybackState.CustomAction.Builder actionBuilder =
               new PlaybackState.CustomAction.Builder(customAction.actionKey, customAction.title, customAction.icon);
            actionBuilder.setExtras(customAction.extras);
            PlaybackState.CustomAction action = actionBuilder.build();
            if (action != null) {
               builder.addCustomAction(action);
            }
         }

         builder.setActiveQueueItemId(state.q);
         builder.setExtras(state.r);
         state.s = builder.build();
      }

      mediaSession.setPlaybackState(state.s);
   }

   /**
    * The size is in sp, as TextView.setTextSize(float) uses, and bold changes only the typeface;
    * the color always comes from the theme.
    */
   public TextView buildTextView(int size, String text, boolean bold) {
      TextView textView = new TextView((BaseActivity) this.first);
      textView.setText(text);
      textView.setTextSize((float) size);
      textView.setTextColor(ThemeColors.textColor());
      if (bold) {
         textView.setTypeface(Typeface.DEFAULT_BOLD);
      }

      return textView;
   }

   /**
    * first and second are parallel arrays: the index of the first matching track type selects the
    * output. An unknown type is logged and gets a discarding output, so its samples are dropped
    * instead of causing an error.
    */
   public TrackOutput getOutputForTrack(int trackType) {
      int[] trackTypes = (int[]) this.first;
      for (int index = 0; index < trackTypes.length; index++) {
         if (trackType == trackTypes[index]) {
            return ((TrackOutput[]) this.second)[index];
         }
      }

      MediaUtils3.logWarning("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
      return new DiscardingTrackOutput();
   }

   /**
    * Matches the remembered (number, label) pairs for masterUrl, kept in second, against the
    * playlist's distinct non-blank rendition names. If every remembered number finds a name and no
    * two find the same name, the (label, name) pairs are returned. Otherwise each distinct name is
    * returned paired with itself.
    */
   public ArrayList resolveVariants(String masterUrl, HlsPlaylist playlist) {
      List known = (List) ((LinkedHashMap) this.second).get(masterUrl);
      // A URL with no remembered pairs gets an empty list, which always leads to the plain-name
      // fallback below.
      if (known == null) {
         known = EmptyList.INSTANCE;
      }

      Iterable audios = playlist.renditions;
      ArrayList names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(audios));
      for (Audio audio : (Iterable<Audio>) audios) {
         names.add(audio.name);
      }

      ArrayList nonBlank = new ArrayList<>();
      for (Object name : names) {
         if (!StringUtils.isBlank((String) name)) {
            nonBlank.add(name);
         }
      }

      Iterable distinct = CollectionUtils.distinct(nonBlank);
      ArrayList numbered = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(distinct));
      int index = 0;
      // Example: names "English" and "Deutsch 5" are numbered (0, English) and (5, Deutsch 5). The
      // position counter still advances by one for each name, whatever trailing number the
      // previous name had.
      for (Object item : distinct) {
         int next = index + 1;
         String name = (String) item;
         // a trailing number in the name overrides its position
         Pattern pattern = Pattern.compile("(\\d+)$");
         Matcher matcher = pattern.matcher(name);
         RegexMatch match = RegexPattern.find(matcher, 0, name);
         if (match != null) {
            Integer number = StringUtils.toIntOrNull(match.value());
            if (number != null) {
               index = number;
            }
         }

         numbered.add(new Pair3(index, name));
         index = next;
      }

      Map byNumber = MapUtils.toPairMap(numbered);
      ArrayList matched = new ArrayList<>();
      for (Pair3 entry : (List<Pair3>) known) {
         int number = ((Number) entry.first).intValue();
         String label = (String) entry.second;
         String name = (String) byNumber.get(number);
         Pair3 pair;
         if (name != null) {
            pair = new Pair3(label, name);
         } else {
            pair = null;
         }

         if (pair != null) {
            matched.add(pair);
         }
      }

      // A partial match, or two labels resolving to the same name, falls back to the plain names.
      if (!known.isEmpty() && matched.size() == known.size()) {
         ArrayList matchedNames = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(matched));
         for (Pair3 pair : (ArrayList<Pair3>) matched) {
            matchedNames.add((String) pair.second);
         }

         if (CollectionUtils.distinct(matchedNames).size() == matched.size()) {
            return matched;
         }
      }

      ArrayList fallback = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(distinct));
      for (String name : (Iterable<String>) distinct) {
         fallback.add(new Pair3(name, name));
      }

      return fallback;
   }

   /**
    * Undoes one successful tryAcquire. A counter below zero means unblock was called more often
    * than tryAcquire succeeded, which is reported by throwing.
    */
   public void unblock() {
      synchronized (this) {
         ((AtomicInteger) this.first).decrementAndGet();
         if (((AtomicInteger) this.first).get() < 0) {
            throw new IllegalStateException("Unbalanced call to unblock() detected.");
         }
      }
   }

   /**
    * Only tracks whose a equals 1 are used, and the last one wins. If its TypedTrackHolder cannot be built,
    * second ends up null even when an earlier track succeeded.
    */
   public void initTracks(ArrayList tracks) {
      for (int index = 0; index < tracks.size(); index++) {
         if (((TypedTrack) tracks.get(index)).a == 1) {
            TypedTrack track = (TypedTrack) tracks.get(index);
            TypedTrackHolder holder = null;
            try {
               holder = new TypedTrackHolder(track);
            } catch (UnsupportedTrackException e) {
            }

            this.second = holder;
         }
      }
   }

   /**
    * The top of the stack must be an object; an array on top raises JsonStructureException.
    */
   public void putValue(Object value, String name) {
      AbstractMap object;
      try {
         object = (JsonObjectMap) ((Stack) this.first).peek();
      } catch (ClassCastException e) {
         throw new JsonStructureException("Attempted to write a keyed value to a JsonArray");
      }

      // Map.put replaces any value already stored under the same name in the current object.
      object.put(name, value);
   }

   /**
    * Boxes the value and stores it like putValue, so the top of the stack must also be an object
    * here.
    */
   public void putBoolean(String name, boolean value) {
      this.putValue(value, name);
   }

   /**
    * Fetches the master playlist and keeps one variant per parsable height, sorted by comparator
    * 11, with one option per variant labeled by its height. Audio pairs come from resolveVariants,
    * and their labels are offered only when there are at least two.
    */
   public VideoInfo createVideoInfo(String title, String masterUrl) {
      HlsPlaylist playlist = this.fetchPlaylist(masterUrl);
      Iterable variants = CollectionUtils.toList(playlist.variants);
      ArrayList withHeights = new ArrayList<>();
      for (HlsVariant variant : (Iterable<HlsVariant>) variants) {
         Number height = StringUtils.toIntOrNull(StringUtils.substringAfter(variant.resolution, 'x', ""));
         Pair3 pair;
         if (height != null) {
            Integer value = height.intValue();
            pair = new Pair3(value, variant);
         } else {
            pair = null;
         }

         if (pair != null) {
            withHeights.add(pair);
         }
      }

      HashSet seen = new HashSet<>();
      ArrayList unique = new ArrayList<>();
      for (Object item : withHeights) {
         // HashSet.add returns false for a height it already holds, so only the first variant of
         // each height is kept, in playlist order.
         if (seen.add(((Number) ((Pair3) item).first).intValue())) {
            unique.add(item);
         }
      }

      List sorted = CollectionUtils.sortedWith(unique, new SortKeyComparator(11));
      // No variant with a parsable height means nothing can be offered, so the video is reported
      // as unavailable.
      if (sorted.isEmpty()) {
         throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
      }

      // the duration is read from the first variant's media playlist
      Object duration;
      try {
         String firstUrl = ((HlsVariant) ((Pair3) CollectionUtils.first(sorted)).second).uri.toString();
         URI uri = new URI(firstUrl);
         long value = PlayerUtils.roundToLong(MediaParsingUtils.parseHlsPlaylist(
            uri, (String) HttpUtils.fetchResponse(firstUrl, (String) this.first, "", 4194304, 12000, 18000, null).first
         ).duration);
         duration = value;
         // A duration of zero or less counts as unknown, which leaves every size estimate null.
         if (value <= 0L) {
            duration = null;
         }
      } catch (Throwable e) {
         duration = ResultUtils.createFailure(e);
      }

      // A failure collapses to null, so a failed duration lookup only drops the size estimates and
      // does not fail the whole call.
      Long durationValue = (Long) (duration instanceof Failure2 ? null : duration);
      ArrayList audioTracks = this.resolveVariants(masterUrl, playlist);
      ArrayList formats = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(sorted));
      for (Pair3 pair : (List<Pair3>) sorted) {
         int height = ((Number) pair.first).intValue();
         HlsVariant variant = (HlsVariant) pair.second;
         String quality = String.valueOf(height);
         Long size;
         if (durationValue != null) {
            long durationLength = durationValue.longValue();
            long bandwidth = variant.bandwidth;
            Long positiveBandwidth = bandwidth;
            if (bandwidth <= 0L) {
               positiveBandwidth = null;
            }

            if (positiveBandwidth != null) {
               // The size estimate is bandwidth times duration divided by 8; for example, a
               // bandwidth of 2,000,000 and a duration of 600 give 150,000,000.
               size = positiveBandwidth * durationLength / 8;
            } else {
               size = null;
            }
         } else {
            size = null;
         }

         Boolean hls = Boolean.TRUE;
         String url = variant.uri.toString();
         String defaultValue = EmbedSourceResolver.getUserAgent();
         formats.add(new PageVideoOption(
            masterUrl, quality, size, durationValue, hls, url, null, null, defaultValue, null, null, null, null, 7872
         ));
      }

      List audioNames;
      // With one audio track or none, no audio names are listed; the label-to-name map is still
      // passed to VideoInfo.
      if (audioTracks.size() > 1) {
         ArrayList names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(audioTracks));
         audioNames = names;
         for (Pair3 pair : (ArrayList<Pair3>) audioTracks) {
            names.add((String) pair.first);
         }
      } else {
         audioNames = EmptyList.INSTANCE;
      }

      Map audioMap = MapUtils.toPairMap(audioTracks);
      return new VideoInfo(title, formats, "", audioNames, null, audioMap, null, null, 208);
   }

   @Override
   public VideoInfo resolve(String title, Episode episode, String pageUrl) {
      // Only the episode's first source is tried. A missing source or a null URL means the video
      // is reported as unavailable.
      Pair3 source = (Pair3) CollectionUtils.firstOrNull(episode.sources);
      if (source != null) {
         String url = (String) source.second;
         if (url != null) {
            return this.createVideoInfo(title, url);
         }
      }

      throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
   }

   @Override
   public Object apply(Object value) {
      // Forwards value unchanged; the function stored in the holder in first must implement
      // ValueFunction, or the cast fails.
      return ((ValueFunction) ((FunctionHolder) this.first).h).apply(value);
   }

   @Override
   public List listQualities(String pageUrl, List episodes) {
      Iterator iterator = episodes.iterator();
      List names;
      List heights;
      do {
         boolean hasNext = iterator.hasNext();
         names = null;
         if (!hasNext) {
            heights = null;
            break;
         }

         Pair3 source = (Pair3) CollectionUtils.firstOrNull(((Episode) iterator.next()).sources);
         if (source != null) {
            String url = (String) source.second;
            Object result;
            try {
               result = availableHeights(this.fetchPlaylist(url));
            } catch (Throwable e) {
               result = ResultUtils.createFailure(e);
            }

            if (result instanceof Failure2) {
               result = null;
            }

            heights = (List) result;
            if (heights != null && !heights.isEmpty()) {
               // continue jumps to the loop condition, which is now false because heights is set,
               // so this leaves the loop with the result.
               continue;
            }
         }

         heights = null;
      } while (heights == null);

      if (heights != null) {
         ArrayList labels = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(heights));
         names = labels;
         Iterator heightIterator = heights.iterator();
         while (heightIterator.hasNext()) {
            labels.add(String.valueOf(((Number) heightIterator.next()).intValue()));
         }
      }

      return names == null ? EmptyList.INSTANCE : names;
   }

   @Override
   public PageVideoOption selectOption(Episode episode, String audioId, String quality, String pageUrl) {
      Pair3 source = (Pair3) CollectionUtils.firstOrNull(episode.sources);
      if (source != null) {
         String url = (String) source.second;
         if (url != null) {
            HlsPlaylist playlist = this.fetchPlaylist(url);
            Iterable variants = playlist.variants;
            ArrayList withHeights = new ArrayList<>();
            for (HlsVariant variant : (Iterable<HlsVariant>) variants) {
               Number height = StringUtils.toIntOrNull(StringUtils.substringAfter(variant.resolution, 'x', ""));
               Pair3 pair;
               if (height != null) {
                  Integer value = height.intValue();
                  pair = new Pair3(value, variant);
               } else {
                  pair = null;
               }

               if (pair != null) {
                  withHeights.add(pair);
               }
            }

            List sorted = CollectionUtils.sortedWith(withHeights, new SortKeyComparator(10));
            if (sorted.isEmpty()) {
               sorted = null;
            }

            if (sorted != null) {
               // first variant not taller than the requested height
               Iterator iterator = sorted.iterator();
               Object candidate;
               do {
                  if (!iterator.hasNext()) {
                     candidate = null;
                     break;
                  }

                  candidate = iterator.next();
               } while (((Number) ((Pair3) candidate).first).intValue() > Integer.parseInt(quality));

               Pair3 selected = (Pair3) candidate;
               // When every variant is taller than requested, the first variant in sorted order is
               // used instead.
               if (selected == null) {
                  selected = (Pair3) CollectionUtils.first(sorted);
               }

               Iterator audioIterator = this.resolveVariants(url, playlist).iterator();
               Object audio;
               do {
                  if (!audioIterator.hasNext()) {
                     audio = null;
                     break;
                  }

                  audio = audioIterator.next();
               } while (!PlayerUtils.equalsNullable(((Pair3) audio).first, audioId));

               Pair3 selectedAudio = (Pair3) audio;
               // When no label matches audioId, the option carries no audio track.
               String audioTrack = selectedAudio != null ? (String) selectedAudio.second : null;
               return new PageVideoOption(
                  url, quality, null, null, Boolean.TRUE, ((HlsVariant) selected.second).uri.toString(), null, audioTrack,
                  EmbedSourceResolver.getUserAgent(), null, null, null, null, 7752
               );
            }
         }
      }

      return null;
   }

   @Override
   public FrameSource d(ArtworkMetadata metadata) {
      BitmapLoadRequest last = (BitmapLoadRequest) this.second;
      if (last != null) {
         Uri lastUri = (Uri) last.j;
         FrameSource cached;
         if (lastUri != null && lastUri.equals(metadata.n)) {
            cached = (FrameSource) ((BitmapLoadRequest) this.second).k;
            Objects.requireNonNull(cached);
            return cached;
         }

         byte[] lastData = (byte[]) last.i;
         if (lastData != null && Arrays.equals(lastData, metadata.k)) {
            cached = (FrameSource) ((BitmapLoadRequest) this.second).k;
            Objects.requireNonNull(cached);
            return cached;
         }
      }

      FrameSource future = ((BitmapLoader) this.first).d(metadata);
      if (future == null) {
         return null;
      }

      this.second = new BitmapLoadRequest(metadata, future);
      return future;
   }

   @Override
   public FrameSource e(byte[] data) {
      BitmapLoadRequest last = (BitmapLoadRequest) this.second;
      if (last != null) {
         byte[] lastData = (byte[]) last.i;
         if (lastData != null && Arrays.equals(lastData, data)) {
            FrameSource cached = (FrameSource) ((BitmapLoadRequest) this.second).k;
            Objects.requireNonNull(cached);
            return cached;
         }
      }

      FrameSource future = ((BitmapLoader) this.first).e(data);
      this.second = new BitmapLoadRequest(data, future);
      return future;
   }

   @Override
   public DataSource createDataSource() {
      // Each call builds a new data source from the stored application context and a new upstream
      // from the factory.
      return new DefaultDataSource((Context) this.first, ((ConnectionFactory) this.second).createDataSource());
   }

   @Override
   public Object h(Uri uri, DataSourceStream input) throws IOException {
      PlaylistBase manifest = (PlaylistBase) ((LoadableParser) this.first).h(uri, input);
      List streamKeys = (List) this.second;
      return streamKeys != null && !streamKeys.isEmpty() ? (PlaylistBase) manifest.filtered(streamKeys) : manifest;
   }

   @Override
   public SqlConnection i(String fileName) {
      try {
         RoomConnectionState config = (RoomConnectionState) this.second;
         if (!fileName.equals(":memory:")) {
            // getDatabasePath turns the bare name into an absolute path inside the app's database
            // directory.
            fileName = config.c.a.getDatabasePath(fileName).getAbsolutePath();
         }

         DatabaseFileLock lock = new DatabaseFileLock(fileName, !config.a && !config.b && !fileName.equals(":memory:"));
         DriverConnectionOpener opener = new DriverConnectionOpener(0, config, this, fileName);
         ReentrantLock threadLock = lock.a;
         threadLock.lock();
         try {
            MultiTypeHolder fileLock = lock.b;
            try {
               if (fileLock != null) {
                  fileLock.lockFile();
               }
            } catch (Throwable e) {
               throw new IllegalStateException("Unable to open database '" + fileName
                  + "'. Was a proper path / name used in Room's database builder?", e);
            }

            try {
               return (SqlConnection) opener.k();
            } finally {
               if (fileLock != null) {
                  FileChannel channel = (FileChannel) fileLock.second;
                  if (channel != null) {
                     try {
                        channel.close();
                     } finally {
                        // second is cleared even if close throws, so a later lockFile opens a new
                        // channel instead of returning early.
                        fileLock.second = null;
                     }
                  }
               }
            }
         } finally {
            // The thread lock is released last, after the file lock, so a waiting thread can never
            // find the file still locked by this process.
            threadLock.unlock();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public FrameSource j(Uri uri) {
      BitmapLoadRequest last = (BitmapLoadRequest) this.second;
      if (last != null) {
         Uri lastUri = (Uri) last.j;
         if (lastUri != null && lastUri.equals(uri)) {
            FrameSource cached = (FrameSource) ((BitmapLoadRequest) this.second).k;
            Objects.requireNonNull(cached);
            return cached;
         }
      }

      FrameSource future = ((BitmapLoader) this.first).j(uri);
      this.second = new BitmapLoadRequest(uri, future);
      return future;
   }

   /**
    * Appends a full-width rounded row at least 56dp tall with a ripple foreground. A click goes
    * through IndexedClickListener, which receives the callback.
    */
   public void addClickableRow(int title, ValueProvider callback) {
      ViewGroup content = (LinearLayout) this.second;
      Context activity = (BaseActivity) this.first;
      String text = activity.getString(title);
      TextView label = this.buildTextView(16, text, false);
      label.setGravity(16);
      label.setMinimumHeight(this.dpToPx(56));
      label.setPadding(this.dpToPx(16), this.dpToPx(12), this.dpToPx(16), this.dpToPx(12));
      label.setBackground(
         ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 14, ThemeColors.outlineColor())
      );
      label.setForeground(ThemeColors.rippleBackground(activity, true));
      label.setOnClickListener(new IndexedClickListener(6, callback));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.bottomMargin = this.dpToPx(10);
      content.addView(label, params);
   }

   /**
    * Increments the counter in first and returns true unless the flag in second is set. The check
    * and the increment run under this object's monitor, the same one unblock uses. Each true
    * result is meant to be balanced by one unblock.
    */
   public boolean tryAcquire() {
      synchronized (this) {
         if (!((AtomicBoolean) this.second).get()) {
            ((AtomicInteger) this.first).incrementAndGet();
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the new card so the caller fills it. Rows added later with addClickableRow go into
    * the content layout after the card, not inside it.
    */
   public LinearLayout createCard() {
      BaseActivity activity = (BaseActivity) this.first;
      LinearLayout card = new LinearLayout(activity);
      card.setOrientation(1);
      card.setPadding(this.dpToPx(16), this.dpToPx(16), this.dpToPx(16), this.dpToPx(16));
      card.setBackground(
         ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 18, ThemeColors.outlineColor())
      );
      ViewGroup content = (LinearLayout) this.second;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.bottomMargin = this.dpToPx(12);
      content.addView(card, params);
      return card;
   }

   /**
    * Drops both references; methods that dereference the slots cannot be used until they are set
    * again.
    */
   public void reset() {
      this.first = null;
      this.second = null;
   }

   @Override
   public LoadableParser o(MediaPlaylist multivariant, HlsMediaPlaylist previous) {
      return new MultiTypeHolder(((HlsPlaylistParserFactory) this.first).o(multivariant, previous), (List) this.second);
   }

   /**
    * True when flag is set in the FlagSet held in first.
    */
   public boolean isEnabled(int flag) {
      return ((FlagSet) this.first).a.get(flag);
   }

   public void postUpdate(DecoderCounters counters) {
      // acquires the counters' monitor before handing them to the handler
      synchronized (counters) {
      }

      // With no listener, the constructor left first null, so no update is posted.
      Handler handler = (Handler) this.first;
      if (handler != null) {
         handler.post(new RendererEnabledRunnable(this, counters, 2));
      }
   }

   @Override
   public LoadableParser s() {
      // Same wrapping as o, applied to the delegate's parser from s.
      return new MultiTypeHolder(((HlsPlaylistParserFactory) this.first).s(), (List) this.second);
   }

   /**
    * Scales by display density and adds 0.5 before truncating, which rounds positive values to the
    * nearest pixel. For example, 20dp at density 2.625 gives 52.5 + 0.5 = 53.
    */
   public int dpToPx(int dp) {
      return (int) (dp * ((BaseActivity) this.first).getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Writes two zero-terminated strings, two longs and the raw bytes into the shared buffer and
    * returns a copy of them. The buffer is reset first, so each result holds only this message.
    * writeBytes keeps only the low byte of each char, and calls share one buffer, so they must not
    * overlap.
    */
   public byte[] serialize(EventMessage message) {
      DataOutputStream output = (DataOutputStream) this.second;
      ByteArrayOutputStream buffer = (ByteArrayOutputStream) this.first;
      buffer.reset();
      try {
         output.writeBytes(message.a);
         output.writeByte(0);
         output.writeBytes(message.b);
         output.writeByte(0);
         output.writeLong(message.c);
         output.writeLong(message.d);
         output.write(message.e);
         output.flush();
         return buffer.toByteArray();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Pops the current object so later writes go to its parent. The bottom entry is the root and is
    * never popped.
    */
   public void endObject() {
      Stack stack = (Stack) this.first;
      if (stack.size() == 1) {
         throw new JsonStructureException("Cannot end the root object or array");
      }

      stack.pop();
   }

   /**
    * optString returns an empty string, not null, when accessToken is absent.
    */
   public String getAccessToken() {
      return ((JSONObject) this.first).optString("accessToken");
   }

   /**
    * Looks up the extension constructor under the flag's lock on every call. A
    * ClassNotFoundException is remembered in the flag, so later calls return null without trying
    * again; any other lookup error is wrapped and thrown. The extractor itself is created from
    * args outside the lock.
    */
   public Extractor createExtractor(Object... args) {
      AtomicBoolean extensionMissing = (AtomicBoolean) this.second;
      Constructor constructor = null;
      synchronized (extensionMissing) {
         if (!((AtomicBoolean) this.second).get()) {
            try {
               constructor = ((ConstructorSupplier) this.first).i();
            } catch (ClassNotFoundException e) {
               ((AtomicBoolean) this.second).set(true);
            } catch (Exception e) {
               throw new RuntimeException("Error instantiating extension", e);
            }
         }
      }

      if (constructor == null) {
         return null;
      }

      try {
         return (Extractor) constructor.newInstance(args);
      } catch (Exception e) {
         throw new IllegalStateException("Unexpected error creating extractor", e);
      }
   }

   /**
    * The first call builds an unmodifiable copy of the map in first; later calls return that same
    * copy, so changes to the map are not seen while second is set.
    */
   public synchronized Map snapshot() {
      if (this.second == null) {
         this.second = Collections.unmodifiableMap(new HashMap<>((HashMap) this.first));
      }

      return (Map) this.second;
   }

   /**
    * Leaves both slots null for callers that fill the public fields directly.
    */
   public MultiTypeHolder() {
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable, checked or not, propagates
      // unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(e)
      // without declaring anything.
      throw (T) thrown;
   }
}
