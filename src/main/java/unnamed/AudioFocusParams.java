/*
 * Bundles the arguments of an audio focus request and builds the platform AudioFocusRequest from
 * them once, in the constructor, so the request and the public fields describe the same settings.
 * Equality and hashing use focusGain, willPauseWhenDucked, listener, handler and audioAttributes,
 * so two separately built params can be compared by value.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.Handler;

import java.util.Objects;

/**
 * 待请求的音频焦点参数
 */
public final class AudioFocusParams {
     public final int focusGain;
     public final boolean willPauseWhenDucked;
     /**
      * Built from the other constructor arguments; the delayed-gain flag is kept only inside this
      * request, not in its own field, and takes no part in equals or hashCode.
      */
     public final AudioFocusRequest focusRequest;
     public final FocusChangeListener listener;
     public final Handler handler;
     public final AudioAttributesHolder audioAttributes;

     public AudioFocusParams(int focusGain, FocusChangeListener listener, Handler handler, AudioAttributesHolder audioAttributes, boolean willPauseWhenDucked, boolean isAcceptsDelayedFocusGain) {
          this.focusGain = focusGain;
          this.handler = handler;
          this.audioAttributes = audioAttributes;
          this.willPauseWhenDucked = willPauseWhenDucked;
          this.listener = listener;
          // audioAttributes must be non-null because getAudioAttributes is called on it; the
          // listener is registered together with the handler, so focus callbacks are delivered
          // through that handler.
          this.focusRequest = new AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(audioAttributes.getAudioAttributes())
                    .setWillPauseWhenDucked(willPauseWhenDucked)
                    .setOnAudioFocusChangeListener(listener, handler)
                    .setAcceptsDelayedFocusGain(isAcceptsDelayedFocusGain).build();
     }

     @Override
     public boolean equals(Object obj) {
          if (obj == this) return true;
          else if (!(obj instanceof AudioFocusParams)) return false;
          AudioFocusParams params = (AudioFocusParams) obj;
          // listener is compared with its own equals, so it must be non-null on this side; handler
          // and audioAttributes are compared null-tolerantly.
          return focusGain == params.focusGain &&
                    willPauseWhenDucked == params.willPauseWhenDucked &&
                    listener.equals(params.listener) &&
                    Objects.equals(handler, params.handler) &&
                    Objects.equals(audioAttributes, params.audioAttributes);
     }
     @Override
     public int hashCode() {
          return Objects.hash(focusGain, listener, handler, audioAttributes, willPauseWhenDucked);
     }
}
