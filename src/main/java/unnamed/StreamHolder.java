/*
 * Multi-purpose holder whose untyped fields mean different things depending on which constructor
 * and methods are used. Built with an activity and a text view, it wraps the view in a frame with
 * a hidden spinner-and-label overlay. startLoading shows the overlay and returns a new round
 * number, matchesType checks a number against the current round, and reset restores the view.
 * Built with a service, it holds one pending load-children result that sendResult2 delivers. The
 * empty form works as a builder for build or as per-type factory caches for getMediaSource.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BaseActivity;

import java.util.HashMap;
import java.util.Objects;

public final class StreamHolder {
   /**
    * Means a loading round in progress in the view form and a result already sent in the service
    * form; otherwise it is a flag passed to build or to new factories.
    */
   public boolean active;
   /**
    * The loading round number in the view form; otherwise the delivery method for build or the
    * codec flags for factories.
    */
   public int count;
   public Object view;
   public Object content;
   public Object container;
   public Object group;
   public Object resolution;

   public StreamHolder(BaseActivity activity, TextView view) {
      this.view = view;
      CharSequence text = view.getText();
      HedgehogGrabberHelper.requireNotNullNamed(text, "getText(...)");
      this.content = text;
      LinearLayout layout = new LinearLayout(activity);
      // Horizontal, centered and initially hidden (8 is View.GONE).
      layout.setOrientation(0);
      layout.setGravity(17);
      layout.setVisibility(8);
      float density = activity.getResources().getDisplayMetrics().density;
      ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
      bar.setIndeterminateTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
      // The spinner is 20 dp square with a 10 dp right margin; at density 2.0 that is 40 px with a
      // 20 px margin.
      int size = (int) (20 * density);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
      params.rightMargin = (int) (10 * density);
      layout.addView(bar, params);
      TextView label = new TextView(activity);
      label.setText(activity.getString(R.string.search_in_progress));
      label.setTextSize(15.0F);
      label.setTypeface(Typeface.DEFAULT_BOLD);
      label.setTextColor(ThemeColors.accentColor());
      layout.addView(label);
      this.container = layout;
      ViewGroup frame = new FrameLayout(activity);
      // Both children fill the frame, so the overlay sits above the original view.
      frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
      frame.addView(layout, new FrameLayout.LayoutParams(-1, -1));
      this.group = frame;
      // The loading text is kept again as the content description used while the view is blank.
      String string = activity.getString(R.string.search_in_progress);
      HedgehogGrabberHelper.requireNotNullNamed(string, "getString(...)");
      this.resolution = string;
   }

   /**
    * Service form: the service, the client connection, the parent id and the options are stored
    * for sendResult2, and debug names the request in its error message.
    */
   public StreamHolder(MediaBrowserService2 service, Object debug, BinderDeathRecipient connection, String parentId, Bundle options) {
      this.resolution = service;
      this.content = connection;
      this.container = parentId;
      this.group = options;
      this.view = debug;
   }

   public StreamHolder() {
   }

   public TrackFormatInfo build() {
      // Each required field must be set; a missing one raises an IllegalStateException with its
      // own message. A count of 0 counts as an unset delivery method.
      if ((String) this.view == null) {
         throw new IllegalStateException("The identifier of the video stream has been not set or is null. If you are not able to get an identifier, use the static constant ID_UNKNOWN of the Stream class.");
      } else {
         String content = (String) this.content;
         if (content == null) {
            throw new IllegalStateException("The content of the video stream has been not set or is null. Please specify a non-null one with setContent.");
         } else {
            int deliveryMethod = this.count;
            if (deliveryMethod == 0) {
               throw new IllegalStateException("The delivery method of the video stream has been set as null, which is not allowed. Pass a valid one instead with setDeliveryMethod.");
            } else {
               Boolean videoOnly = (Boolean) this.group;
               if (videoOnly == null) {
                  throw new IllegalStateException("The video stream has been not set as a video-only stream or as a video stream with embedded audio. Please specify this information with setIsVideoOnly.");
               } else {
                  String resolution = (String) this.resolution;
                  if (resolution == null) {
                     throw new IllegalStateException("The resolution of the video stream has been not set. Please specify it with setResolution (use an empty string if you are not able to get it).");
                  } else {
                     return new TrackFormatInfo(content, this.active, (StreamFormat) this.container, deliveryMethod, resolution, videoOnly, null);
                  }
               }
            }
         }
      }
   }

   public void reset() {
      this.active = false;
      // Bumping the count makes the last round number stale, so matchesType rejects it from now
      // on.
      ++this.count;
      TextView view = (TextView) this.view;
      view.setEnabled(true);
      // The original text captured at construction is put back.
      view.setText((CharSequence) this.content);
      view.setContentDescription(null);
      ((LinearLayout) this.container).setVisibility(8);
   }

   public SourceFactory getMediaSource(int contentType) {
      try {
         // Here container caches built factories per content type and content caches suppliers. A
         // hit in the factory cache returns at once. A missing supplier is created on first use
         // and remembered.
         HashMap factories = (HashMap) this.container;
         SourceFactory cached = (SourceFactory) factories.get(contentType);
         if (cached != null) {
            return cached;
         }
         HashMap providers = (HashMap) this.content;
         Supplier provider = (Supplier) providers.get(contentType);
         if (provider == null) {
            Adapter dataSourceProvider = (Adapter) this.group;
            Objects.requireNonNull(dataSourceProvider);
            switch (contentType) {
            case 0:
               provider = new ClassInstanceSupplier(DashMediaSource.Factory.class.asSubclass(SourceFactory.class), dataSourceProvider, 0);
               break;
            case 1:
               // The smooth-streaming and RTSP factories are looked up by class name, so a missing
               // class raises ClassNotFoundException, which is rethrown below.
               provider = new ClassInstanceSupplier(Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource$Factory").asSubclass(SourceFactory.class), dataSourceProvider, 1);
               break;
            case 2:
               provider = new ClassInstanceSupplier(HlsMediaSource.Factory.class.asSubclass(SourceFactory.class), dataSourceProvider, 2);
               break;
            case 3:
               provider = new ProviderFactory(Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory").asSubclass(SourceFactory.class), 1);
               break;
            case 4:
               // Type 4 passes this holder itself to the supplier.
               provider = new ClassInstanceSupplier(this, dataSourceProvider, 3);
               break;
            default:
               // Types outside 0 to 4 are rejected before anything is cached.
               throw new IllegalArgumentException(Strings.prefixedInt(contentType, "Unrecognized contentType: "));
            }

            providers.put(contentType, provider);
         }

         SourceFactory factory = (SourceFactory) provider.get();
         // Each new factory gets the current parser factory, the parse-during-extraction flag and
         // the codec flags before it is cached.
         factory.setParserFactory((ContextKey) this.resolution);
         factory.setParseDuringExtraction(this.active);
         factory.setCodecFlags(this.count);
         factories.put(contentType, factory);
         return factory;
      } catch (Throwable thrown) {
         // Checked exceptions are rethrown unchanged, without being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   public boolean matchesType(int targetPosition) {
      boolean matches;
      // True only during a round with this number. For example, after startLoading returns 3,
      // matchesType(3) is true until reset bumps count to 4.
      if (this.active && targetPosition == this.count) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }

   public void sendResult2() {
      // A second call throws, so at most one result goes out per holder.
      if (this.active) {
         throw new IllegalStateException("sendResult() called when either sendResult() or sendError() had already been called for: " + this.view);
      }
      this.active = true;
      Bundle options = (Bundle) this.group;
      String parentId = (String) this.container;
      HashMap connections = ((MediaBrowserService2) this.resolution).connections;
      BinderDeathRecipient connection = (BinderDeathRecipient) this.content;
      DigestHolder callback = connection.callback;
      String packageName = connection.packageName;
      // The result is sent only if the connection registered for the callback's binder is still
      // this one; otherwise it is logged and dropped.
      if (connections.get(((Messenger) callback.messenger).getBinder()) != connection) {
         MediaUtils3.logDebug("MBServiceCompat", "Not sending onLoadChildren result for connection that has been disconnected. pkg=" + packageName + " id=" + parentId);
      } else {
         if ((1 & this.count) != 0) {
            int flags = MediaBrowserService2.resultFlags;
         }

         try {
            callback.onLoadChildren(parentId, null, options);
         } catch (RemoteException e) {
            // A failed remote call is logged and not rethrown.
            MediaUtils3.logWarning("MBServiceCompat", "Calling onLoadChildren() failed for id=" + parentId + " package=" + packageName);
         }
      }
   }

   public int startLoading(boolean enable) {
      this.active = true;
      TextView view = (TextView) this.view;
      view.setEnabled(enable);
      view.setText("");
      // While the text is blank, the loading message serves as the content description.
      view.setContentDescription((String) this.resolution);
      ((LinearLayout) this.container).setVisibility(0);
      // The returned round number is what callers later pass to matchesType.
      return ++this.count;
   }

   // Rethrows checked reflection exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
