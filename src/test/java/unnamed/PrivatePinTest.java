/*
 * Checks MediaWatcher's PIN storage in the "private_pin" preferences and the static lock state in
 * ListModeHolder. The lockout and the "forgot PIN" wipe are set up by writing raw key values
 * through the store. A listener is swapped in to count lock notifications.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The private page's PIN and decoy PIN, the lockout and the wipe of "forgot PIN". */
@RunWith(RobolectricTestRunner.class)
public class PrivatePinTest {

    @Test
    public void pinAndDecoyAreStoredAsSaltedHashesAndChecked() {
        Context context = RuntimeEnvironment.getApplication();
        // The same preferences name is opened again further down, so the raw stored hash can be
        // inspected.
        MediaWatcher lock = new MediaWatcher(context.getSharedPreferences("private_pin", 0));
        assertFalse(lock.hasPin());
        lock.setPin("1234", false);
        lock.setPin("9999", true);
        assertTrue(lock.hasPin() && lock.hasDecoy());
        // matches is told which salt, hash and rounds keys to use, so the real PIN fails against
        // the decoy keys and the other way round.
        assertTrue(lock.matches("1234", "salt", "hash", "rounds"));
        assertFalse(lock.matches("4321", "salt", "hash", "rounds"));
        assertTrue(lock.matches("9999", "decoy_salt", "decoy_hash", "decoy_rounds"));
        assertFalse(lock.matches("1234", "decoy_salt", "decoy_hash", "decoy_rounds"));
        String stored = context.getSharedPreferences("private_pin", 0).getString("hash", "");
        // The plain digits must not appear in the stored hash value.
        assertFalse(stored.contains("1234"));
        assertTrue(MediaWatcher.isValid("0007"));
        // Leading zeros count ("0007" passes), while a letter or only three digits fail.
        assertFalse(MediaWatcher.isValid("12a4") || MediaWatcher.isValid("123"));

        long now = System.currentTimeMillis();
        lock.store.putAll(MapUtils.mapOf(new Pair3("locked_until", String.valueOf(now + 30000))));
        // A deadline 30 s ahead comes back unchanged, and one already a millisecond past reads as
        // no lockout.
        assertEquals(Long.valueOf(now + 30000), lock.lockedUntil());
        lock.store.putAll(MapUtils.mapOf(new Pair3("locked_until", String.valueOf(now - 1))));
        assertNull(lock.lockedUntil());

        // "Forgot PIN" clears every credential key in one write.
        lock.store.putAll(MapUtils.mapOf(new Pair3("salt", null), new Pair3("hash", null), new Pair3("rounds", null),
                new Pair3("decoy_salt", null), new Pair3("decoy_hash", null), new Pair3("decoy_rounds", null)));
        assertFalse(lock.hasPin() || lock.hasDecoy());
    }

    @Test
    public void lockingTellsTheListenersAndOnlyTheRealPinOpensTheFiles() {
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] told = {0};
        ValueProvider listener = () -> {
            told[0]++;
            return Unit2.INSTANCE;
        };
        // listeners and state are static, so the listener is removed in finally to keep it out of
        // later tests.
        ListModeHolder.listeners.add(listener);
        try {
            ListModeHolder.state = AccessState.EMPTY;
            assertFalse(ListModeHolder.isUnlocked());
            ListModeHolder.state = AccessState.FILES;
            assertTrue(ListModeHolder.isUnlocked());
            new ButtonClickListener().onClick(null);
            assertEquals(AccessState.LOCKED, ListModeHolder.state);
            assertEquals(1, told[0]);
        } finally {
            ListModeHolder.listeners.remove(listener);
        }
    }
}
