/*
 * Keeps a rolling log of error entries as one JSON object per line in errors.jsonl inside a
 * directory. append rewrites the whole file with the new line added, trimmed to the newest
 * maxEntries lines. readRecentErrors parses the file, drops malformed lines and entries outside
 * the last seven days by the injected time source, and returns at most the 100 newest.
 * sanitizeFileName is a separate helper that makes strings usable as file names.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ErrorLog {
    public final int maxEntries;
    public final ValueProvider timeSource;
    public final File dir;
    public static final DateTimeFormatter TIMESTAMP_FORMAT;
    public static final SecureRandom RANDOM;

    static {
        // The pattern gives year-month-day-hour-minute-second joined by dashes; Locale.ROOT keeps
        // the digits independent of the device language.
        TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd-HH-mm-ss", Locale.ROOT);
        RANDOM = new SecureRandom();
    }

    public ErrorLog(File file) {
        ValueProvider clock = CurrentTimeMillisCall.INSTANCE;
        this.dir = file;
        // append keeps up to 181 lines, while readRecentErrors returns at most 100 of them.
        this.maxEntries = 181;
        this.timeSource = clock;
    }


    public static String sanitizeFileName(String fileName) {
        // Every character other than letters, digits and _ . $ < > - becomes an underscore, so "a
        // b/c.txt" turns into "a_b_c.txt". The result is then passed to StringUtils.take with 160.
        Pattern regex = Pattern.compile("[^A-Za-z0-9_.$<>-]");
        PlayerUtils.requireNotNullNamed(regex, "compile(...)");
        PlayerUtils.requireNotNullParameter(fileName, "input");
        String replaced = regex.matcher(fileName).replaceAll("_");
        PlayerUtils.requireNotNullNamed(replaced, "replaceAll(...)");
        return StringUtils.take(160, replaced);
    }

    public final ArrayList readRecentErrors() throws IOException {
        // Check if file exists and size is within limit
        if (!new File(this.dir, "errors.jsonl").isFile() || new File(this.dir, "errors.jsonl").length() > 0x20000L) {
            return new ArrayList();
        }

        // The time is read once, so every entry is compared against the same instant.
        long currentTime = ((Number) timeSource.getValue2()).longValue();
        List lines = FileUtils.readLines(new File(this.dir, "errors.jsonl"));

        // Parse lines to JSONObject safely (handle parse failures by ignoring them)
        ArrayList jsonObjects = new ArrayList();
        for (Object obj : lines) {
            String line = (String) obj;
            JSONObject json = null;
            try {
                json = new JSONObject(line);
            } catch (Throwable ignored) {
                // Ignore parse errors
            }
            if (json != null) {
                jsonObjects.add(json);
            }
        }

        // Keep entries whose "time" lies within the last seven days, up to now
        ArrayList filteredJson = new ArrayList();
        for (Object obj : jsonObjects) {
            JSONObject json = (JSONObject) obj;
            // optLong gives 0 when time is missing or not numeric, which puts such entries outside
            // the window.
            long eventTime = json.optLong("time");
            // Entries dated after the current time are dropped as well.
            if (currentTime - 604800000L <= eventTime && eventTime <= currentTime) {
                filteredJson.add(json);
            }
        }

        // At most 100 entries, the newest ones, kept in file order.
        List limitedList = filteredJson.subList(Math.max(0, filteredJson.size() - 100), filteredJson.size());

        return CollectionUtils.toArrayList(limitedList);
    }

    /** Adds one entry as a line of errors.jsonl, keeping only the newest maxEntries lines. */
    public final void append(JSONObject entry) throws IOException {
        File file = new File(this.dir, "errors.jsonl");
        ArrayList lines = file.isFile() ? new ArrayList(FileUtils.readLines(file)) : new ArrayList();
        lines.add(entry.toString());
        // Example: 181 stored lines plus the new one make 182, so subList(1, 182) drops the oldest
        // line.
        List kept = lines.subList(Math.max(0, lines.size() - this.maxEntries), lines.size());
        // Creates a missing directory before the write.
        this.dir.mkdirs();
        // Files.write replaces the file's content and ends each line with the platform line
        // separator.
        Files.write(file.toPath(), kept, StandardCharsets.UTF_8);
    }
}
