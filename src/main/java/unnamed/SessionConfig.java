/*
 * Holds one session's live flag, command set, playback options, two image loaders and extras, and
 * builds shared command sets and option presets at class load. COMMANDS_ALL gets a command for
 * every code in the core and extended lists. COMMANDS_BASE gets one for each core code up to
 * coreCount.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;
import java.util.List;

public final class SessionConfig {
    public static final SessionCommands COMMANDS_ALL;
    public static final SessionCommands COMMANDS_BASE;
    public static final PlaybackState2 DEFAULT_OPTIONS;
    public static final PlaybackState2 FALLBACK_OPTIONS;

    public final boolean isLive;
    public final SessionCommands commands;
    public final PlaybackState2 options;
    public final ImageLoader primary;
    public final ImageLoader secondary;
    public final Bundle extras;

    public SessionConfig(boolean isLive, SessionCommands commandSet, PlaybackState2 playbackState2, ImageLoader primary, ImageLoader secondary, Bundle bundle) {
        this.isLive = isLive;
        this.commands = commandSet;
        this.options = playbackState2;
        this.primary = primary;
        this.secondary = secondary;
        this.extras = bundle;
    }

    static {
        HashSet hashSet = new HashSet();
        ArrayBackedList coreCodes = SessionCommandInfo.CORE_CODES;
        int next = 0;
        int index = 0;
        int coreCount;
        while (true) {
            int size = coreCodes.size();
            // coreCount keeps the list's size field as read on the last pass, and that value
            // bounds the later loops over core codes.
            coreCount = coreCodes.size;
            if (index >= size) {
                break;
            }
            hashSet.add(new SessionCommandInfo(((Integer) coreCodes.get(index)).intValue()));
            index++;
        }

        List list = SessionCommandInfo.EXTENDED_CODES;
        for (int i = 0; i < list.size(); i++) {
            hashSet.add(new SessionCommandInfo(((Integer) list.get(i)).intValue()));
        }

        COMMANDS_ALL = new SessionCommands(hashSet);
        HashSet hashSet2 = new HashSet();
        // Each code gets a new command object here, so this set shares no elements by identity
        // with COMMANDS_ALL's set.
        for (int i = 0; i < coreCount; i++) {
            hashSet2.add(new SessionCommandInfo(((Integer) coreCodes.get(i)).intValue()));
        }

        COMMANDS_BASE = new SessionCommands(hashSet2);
        DigestHolder union = new DigestHolder(19, false);
        ArrayBackedList customCodes = SessionCommandInfo.CUSTOM_CODES;
        union.addAll(customCodes);
        union.addAll(SessionCommandInfo.OPTIONAL_CODES);
        union.addAll(SessionCommandInfo.CORE_CODES);
        union.addAll(SessionCommandInfo.EXTENDED_CODES);

        new SessionCommands((HashSet) union.values);
        HashSet hashSet3 = new HashSet();
        for (int i = 0; i < customCodes.size; i++) {
            hashSet3.add(new SessionCommandInfo(((Integer) customCodes.get(i)).intValue()));
        }

        for (; next < coreCount; next++) {
            hashSet3.add(new SessionCommandInfo(((Integer) coreCodes.get(next)).intValue()));
        }

        new SessionCommands(hashSet3);
        PlaybackStateBuilder stateBuilder = new PlaybackStateBuilder();
        OptionKey baseOption = PlaybackStateBuilder.BASE_OPTION;
        OptionList builder = stateBuilder.options;
        // DEFAULT_OPTIONS gets the base option followed by the extra option, while a separate
        // builder below gives FALLBACK_OPTIONS only the base option, so the two presets never
        // share a builder.
        builder.add(baseOption);
        builder.add(PlaybackStateBuilder.EXTRA_OPTION);
        DEFAULT_OPTIONS = stateBuilder.build();
        PlaybackStateBuilder stateBuilder2 = new PlaybackStateBuilder();
        stateBuilder2.options.add(baseOption);
        FALLBACK_OPTIONS = stateBuilder2.build();
    }
}
