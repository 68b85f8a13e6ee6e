/*
 * Declares what a DRM back end must offer: media crypto objects for sessions, key requests and key
 * responses, key status queries, key removal and restore, device provisioning, byte-array
 * properties and an event listener. Several methods pass on the Android DRM exceptions for missing
 * provisioning or server denial.
 */
package unnamed;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DrmBackend {
    void close();

    DrmCryptoConfig createCryptoConfig();

    /**
     * Does nothing by default, so implementations that ignore metrics sessions need not override
     * it.
     */
    default void setListener(byte[] sessionId, MediaMetricsSession session) {
    }

    DrmMediaCrypto createMediaCrypto(byte[] sessionId);

    int getMaxSessionCount();

    NamedPayload getKeyRequest(byte[] sessionId, List schemes, int type, HashMap parameters) throws NotProvisionedException;

    byte[] getProvisionRequest() throws MediaDrmException;

    byte[] provideKeyResponse(byte[] sessionId, byte[] response) throws DeniedByServerException, NotProvisionedException;

    void provideProvisionResponse(byte[] response);

    Map queryKeyStatus(byte[] sessionId);

    void removeKeys(byte[] sessionId) throws DeniedByServerException;

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    boolean setPropertyByteArray(String name, byte[] value);

    void setOnEventListener(DrmEventListener listener);
}
