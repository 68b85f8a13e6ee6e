/*
 * Bundles thirty small operations behind one Transformer. The kind fixed at construction picks the
 * branch, the incoming object is cast to the type that branch needs, and the stored input string
 * supplies its one parameter. The branches set an HttpURLConnection's timeouts and headers, fetch
 * a content length, text or JSON over HTTP, match strings, or run single-row reads, list queries
 * and deletes on work tables through a SqlConnection. Network helpers wrapped in try/catch turn
 * any Throwable into a failure value and then into null, while unwrapped calls let the error
 * escape. Whatever escapes the switch is rethrown unchanged, checked exceptions included.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class WorkerAction implements Transformer {
    @Override
    public final Object  transform(Object obj) {
        try {
            int i = this.kind;
            String str = this.input;
            // kind is read once: values 0 to 28 select a numbered case, and any other value,
            // negatives included, falls to the workspec lookup in default.
            switch (i) {
                // Sets up an authenticated JSON request with a 12 s connect and 18 s read timeout
                // and a user agent read from the "common" section of the resolver config. input is
                // appended after "Bearer ", so it should be the bare token, and a null input makes
                // concat throw NullPointerException.
                case 0: {
                    HttpURLConnection it = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it, "$this$open");
                    it.setConnectTimeout(12000);
                    it.setReadTimeout(18000);
                    it.setRequestProperty("User-Agent", ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("common")));
                    it.setRequestProperty("Accept", "application/json");
                    it.setRequestProperty("Authorization", "Bearer ".concat(str));
                    return Unit2.INSTANCE;
                }
                // Looks up the byte size of an option: a URL ending in ".m3u8" returns null
                // without any request, and any other URL goes to fetchContentLength with input as
                // the second argument.
                case 1: {
                    PageVideoOption option = (PageVideoOption) obj;
                    PlayerUtils.requireNotNullParameter(option, "option");
                    String str2 = option.url;
                    if (!StringUtils.endsWith(str2, ".m3u8", false)) {
                        Object obj2;
                        try {
                            obj2 = HttpUtils.fetchContentLength(str2, str);
                        } catch (Throwable th) {
                            obj2 = ResultUtils.createFailure(th);
                        }
                        // Any Throwable from the fetch became a Failure2 above, so an error yields
                        // null instead of propagating; a successful result is cast to Long.
                        return (Long) (obj2 instanceof Failure2 ? null : obj2);
                    }
                    return null;
                }
                // Destructures a pair of strings, keeps the first as it is and replaces the second
                // with the video JSON fetched for it using input; if the fetch throws, the whole
                // pair becomes null rather than a pair with a missing half.
                case 2: {
                    Pair3 pair3 = (Pair3) obj;
                    PlayerUtils.requireNotNullParameter(pair3, "<destruct>");
                    String str3 = (String) pair3.first;
                    String str4 = (String) pair3.second;
                    CdnVideoResolver cdnVideoResolver = CdnVideoResolver.INSTANCE;
                    Object obj3;
                    try {
                        obj3 = new Pair3(str3, CdnVideoResolver.fetchVideoJson(str4, str));
                    } catch (Throwable th2) {
                        obj3 = ResultUtils.createFailure(th2);
                    }
                    return (Pair3) (obj3 instanceof Failure2 ? null : obj3);
                }
                // Copies the option with the fetched length as the third argument. There is no try
                // here, so a failed fetch leaves through rethrow instead of giving null.
                case 3:
                    PageVideoOption it2 = (PageVideoOption) obj;
                    PlayerUtils.requireNotNullParameter(it2, "it");
                    return PageVideoOption.copy(it2, null, HttpUtils.fetchContentLength(it2.url, str), null, null, null, null, null, null, null, 8187);
                // Answers whether any dependency row names input as its prerequisite.
                case 4: {
                    SqlConnection em = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em, "_connection");
                    PreparedSqlStatement prepare = em.F("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    // The try/finally closes the statement on the normal return and also when
                    // binding or reading throws.
                    try {
                        prepare.w(1, str);
                        boolean z = false;
                        if (prepare.C()) {
                            // COUNT(*)>0 evaluates to 0 or 1, so narrowing the long to int keeps
                            // it exact; if prepare.C() returns false the answer stays false.
                            if (((int) prepare.getLong(0)) != 0) {
                                z = true;
                            }
                        }
                        return z;
                    } finally {
                        prepare.close();
                    }
                }
                // Collects every work_spec_id whose dependency row has input as prerequisite,
                // adding values while prepare2.C() returns true; the list is empty, not null, when
                // nothing matches.
                case 5: {
                    SqlConnection em2 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em2, "_connection");
                    PreparedSqlStatement prepare2 = em2.F("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        prepare2.w(1, str);
                        ArrayList arrayList = new ArrayList();
                        while (prepare2.C()) {
                            arrayList.add(prepare2.h(0));
                        }
                        return arrayList;
                    } finally {
                        prepare2.close();
                    }
                }
                case 6: {
                    SqlConnection em3 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em3, "_connection");
                    // True when none of the prerequisites of work spec input sits in a workspec
                    // whose state is other than 2, so a work spec with no dependency rows also
                    // yields true; the comparison gives 0 or 1, so the int narrowing is exact.
                    PreparedSqlStatement prepare3 = em3.F("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        prepare3.w(1, str);
                        boolean z2 = false;
                        if (prepare3.C()) {
                            if (((int) prepare3.getLong(0)) != 0) {
                                z2 = true;
                            }
                        }
                        return z2;
                    } finally {
                        prepare3.close();
                    }
                }
                // Same 12 s and 18 s timeouts as kind 0, with the media user agent, a fixed
                // Accept-Language and input as Referer.
                case 7:
                    HttpURLConnection it3 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it3, "$this$open");
                    it3.setConnectTimeout(12000);
                    it3.setReadTimeout(18000);
                    it3.setRequestProperty("User-Agent", MediaUtil.getUserAgent());
                    it3.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.9");
                    it3.setRequestProperty("Referer", str);
                    return Unit2.INSTANCE;
                // Same length lookup as kind 1 but without the playlist check, so ".m3u8" URLs are
                // requested too; errors still map to null.
                case 8: {
                    PageVideoOption option2 = (PageVideoOption) obj;
                    PlayerUtils.requireNotNullParameter(option2, "option");
                    Object obj4 = null;
                    Object obj5;
                    try {
                        obj5 = HttpUtils.fetchContentLength(option2.url, str);
                    } catch (Throwable th3) {
                        obj5 = ResultUtils.createFailure(th3);
                    }
                    if (!(obj5 instanceof Failure2)) {
                        obj4 = obj5;
                    }
                    return (Long) obj4;
                }
                // Here input is the User-Agent itself, and the Sec-Fetch values describe a
                // user-initiated top-level document navigation.
                case 9:
                    HttpURLConnection it4 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it4, "$this$open");
                    it4.setConnectTimeout(12000);
                    it4.setReadTimeout(18000);
                    it4.setRequestProperty("User-Agent", str);
                    it4.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    it4.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                    it4.setRequestProperty("Upgrade-Insecure-Requests", "1");
                    it4.setRequestProperty("Sec-Fetch-Dest", "document");
                    it4.setRequestProperty("Sec-Fetch-Mode", "navigate");
                    it4.setRequestProperty("Sec-Fetch-Site", "none");
                    it4.setRequestProperty("Sec-Fetch-User", "?1");
                    return Unit2.INSTANCE;
                case 10: {
                    String it5 = (String) obj;
                    PlayerUtils.requireNotNullParameter(it5, "it");
                    // The second argument is input wrapped in double quotes: for input abc it is
                    // the five-character string with a quote at each end. false is passed as the
                    // third argument as given.
                    return StringUtils.endsWith(it5, "\"" + str + "\"", false);
                }
                // Parses the body as JSON. Invalid JSON becomes null through the failure wrapper,
                // and a valid object goes to findVideoObject together with input.
                case 11: {
                    String body = (String) obj;
                    PlayerUtils.requireNotNullParameter(body, "it");
                    Object obj6;
                    try {
                        obj6 = new JSONObject(body);
                    } catch (Throwable th4) {
                        obj6 = ResultUtils.createFailure(th4);
                    }
                    JSONObject jSONObject = (JSONObject) (obj6 instanceof Failure2 ? null : obj6);
                    if (jSONObject != null) {
                        return Mp4Utils.findVideoObject(jSONObject, str);
                    }
                    return null;
                }
                // Kind set by the one-argument constructor; it passes the string and the host that
                // SchoolStore.hostOf derives from input to contains, with no null check on the
                // string.
                case 12:
                    SchoolStore schoolStore = SchoolStore.INSTANCE;
                    return StringUtils2.contains((String) obj, SchoolStore.hostOf(str));
                // Same test as kind 12 but against input itself, with no host extraction.
                case 13:
                    return StringUtils2.contains((String) obj, str);
                case 14: {
                    String player = (String) obj;
                    PlayerUtils.requireNotNullParameter(player, "player");
                    Object obj7;
                    try {
                        obj7 = VideoPageParser2.parseVideo(player, str);
                    } catch (Throwable th5) {
                        obj7 = ResultUtils.createFailure(th5);
                    }
                    VideoInfo videoInfo = (VideoInfo) (obj7 instanceof Failure2 ? null : obj7);
                    // A parse that throws and a VideoInfo with an empty options list both give
                    // null, so only results with at least one option come back.
                    if (videoInfo != null && (!videoInfo.options.isEmpty())) {
                        return videoInfo;
                    }
                    return null;
                }
                // Fetches the media text with input as the second argument and the same fixed
                // trailing arguments as kind 17, mapping any error to null.
                case 15: {
                    String media = (String) obj;
                    PlayerUtils.requireNotNullParameter(media, "media");
                    Object obj8;
                    try {
                        obj8 = HttpUtils.fetchText(media, str, "", 4194304, null, 112);
                    } catch (Throwable th6) {
                        obj8 = ResultUtils.createFailure(th6);
                    }
                    return (String) (obj8 instanceof Failure2 ? null : obj8);
                }
                // Content length for a bare URL string rather than a PageVideoOption; errors
                // become null as in kind 8.
                case 16: {
                    String media2 = (String) obj;
                    PlayerUtils.requireNotNullParameter(media2, "it");
                    Object obj9;
                    try {
                        obj9 = HttpUtils.fetchContentLength(media2, str);
                    } catch (Throwable th7) {
                        obj9 = ResultUtils.createFailure(th7);
                    }
                    return (Long) (obj9 instanceof Failure2 ? null : obj9);
                }
                // Identical to kind 15.
                case 17: {
                    String media3 = (String) obj;
                    PlayerUtils.requireNotNullParameter(media3, "media");
                    Object obj10;
                    try {
                        obj10 = HttpUtils.fetchText(media3, str, "", 4194304, null, 112);
                    } catch (Throwable th8) {
                        obj10 = ResultUtils.createFailure(th8);
                    }
                    return (String) (obj10 instanceof Failure2 ? null : obj10);
                }
                case 18: {
                    Integer num = (Integer) obj;
                    // getClass() works as a null check: a null argument throws
                    // NullPointerException here, before the pair of number and input is built.
                    num.getClass();
                    return new Pair3(num, str);
                }
                // Builds headers from the cached resolver payload. The user agent must be a
                // non-empty "user_agent" string inside its "ok" object, and input is sent as
                // Referer.
                case 19: {
                    HttpURLConnection it6 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it6, "$this$open");
                    it6.setConnectTimeout(12000);
                    it6.setReadTimeout(18000);
                    JSONObject jSONObject2 = ResolverHelpers.cachedPayload;
                    if (jSONObject2 != null) {
                        JSONObject optJSONObject = jSONObject2.optJSONObject("ok");
                        if (optJSONObject != null) {
                            String optString = optJSONObject.optString("user_agent");
                            PlayerUtils.requireNotNull(optString);
                            // optString returns an empty string for a missing key, so a missing
                            // user agent and an empty one both end in the config-unavailable
                            // error, and cachedAt is left as it is on this path.
                            if (!(optString.length() > 0)) {
                                optString = null;
                            }
                            if (optString == null) {
                                throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                            }
                            it6.setRequestProperty("User-Agent", optString);
                            it6.setRequestProperty("Referer", str);
                            return Unit2.INSTANCE;
                        }
                    }
                    // Reached when no payload is cached or the payload has no "ok" object;
                    // cachedAt is zeroed only in the second case.
                    if (ResolverHelpers.cachedPayload != null) {
                        ResolverHelpers.cachedAt = 0L;
                    }
                    String str5 = ResolverHelpers.lastError;
                    // The message follows lastError: "free_limit" picks free_limit_reached,
                    // "attestation_required" picks free_not_genuine, and any other value, null
                    // included, picks resolver_config_unavailable.
                    throw new ResolverException(PlayerUtils.equalsNullable(str5, "free_limit") ? R.string.free_limit_reached : PlayerUtils.equalsNullable(str5, "attestation_required") ? R.string.free_not_genuine : R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                }
                case 20: {
                    String media4 = (String) obj;
                    PlayerUtils.requireNotNullParameter(media4, "media");
                    HttpURLConnection openFollowingRedirects = RedirectingHttp.openFollowingRedirects(media4, str, null, null, null, new PipelineStepFunction(12), 28);
                    try {
                        int responseCode = openFollowingRedirects.getResponseCode();
                        Object obj11 = null;
                        // Only 2xx responses have their body read: 200 or 204 return the body,
                        // while 304 or 404 return null without reading it.
                        if (200 <= responseCode && responseCode < 300) {
                            RegexPattern regexPattern = VideoPageParser.VIDEO_URL_PATTERN;
                            obj11 = VideoPageParser.readBody(openFollowingRedirects);
                        }
                        return obj11;
                    } finally {
                        // disconnect runs in finally, so the connection is released on the null
                        // path, after the body is read, and when reading throws.
                        openFollowingRedirects.disconnect();
                    }
                }
                // HEAD probe with short 6 s timeouts, a fixed app user agent and input as Referer.
                case 21: {
                    HttpURLConnection it7 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it7, "$this$open");
                    it7.setRequestMethod("HEAD");
                    it7.setConnectTimeout(6000);
                    it7.setReadTimeout(6000);
                    it7.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) HedgehogGrabber/1.0");
                    it7.setRequestProperty("Referer", str);
                    return Unit2.INSTANCE;
                }
                // Reads the long_value stored under key input; null means either no matching row
                // or a SQL NULL in that column, and the two cases cannot be told apart from the
                // result.
                case 22: {
                    SqlConnection em4 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em4, "_connection");
                    PreparedSqlStatement prepare4 = em4.F("SELECT long_value FROM Preference where `key`=?");
                    try {
                        prepare4.w(1, str);
                        Long l = null;
                        if (prepare4.C()) {
                            if (!prepare4.isNull(0)) {
                                l = Long.valueOf(prepare4.getLong(0));
                            }
                        }
                        return l;
                    } finally {
                        prepare4.close();
                    }
                }
                // Deletes the SystemIdInfo rows for work spec input. prepare5.C() is called once,
                // its result is ignored, and Unit2.INSTANCE is returned after the finally closes
                // the statement.
                case 23: {
                    SqlConnection em5 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em5, "_connection");
                    PreparedSqlStatement prepare5 = em5.F("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        prepare5.w(1, str);
                        prepare5.C();
                    } finally {
                        prepare5.close();
                    }
                    return Unit2.INSTANCE;
                }
                // As in kind 3 the fetch is unwrapped, so an error propagates; the raw length is
                // returned instead of a copied option.
                case 24: {
                    PageVideoOption it8 = (PageVideoOption) obj;
                    PlayerUtils.requireNotNullParameter(it8, "it");
                    return HttpUtils.fetchContentLength(it8.url, str);
                }
                // POST form setup with input as Origin and input plus a trailing slash as Referer:
                // for an origin value X the Referer becomes X/.
                case 25: {
                    HttpURLConnection it9 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it9, "$this$open");
                    // setRequestMethod has to run before the connection is opened;
                    // HttpURLConnection throws ProtocolException once it is connected.
                    it9.setRequestMethod("POST");
                    it9.setConnectTimeout(10000);
                    it9.setReadTimeout(12000);
                    it9.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
                    it9.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    it9.setRequestProperty("Origin", str);
                    it9.setRequestProperty("Referer", str + "/");
                    return Unit2.INSTANCE;
                }
                // Same timeouts as kind 0, with the user agent supplied by the video resolver and
                // input as Referer.
                case 26: {
                    HttpURLConnection it10 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(it10, "<this>");
                    it10.setConnectTimeout(12000);
                    it10.setReadTimeout(18000);
                    VkVideoResolver vkVideoResolver = VkVideoResolver.INSTANCE;
                    it10.setRequestProperty("User-Agent", VkVideoResolver.getUserAgent());
                    it10.setRequestProperty("Referer", str);
                    return Unit2.INSTANCE;
                }
                // Lists every name recorded for work spec input; the list is empty when there are
                // none.
                case 27: {
                    SqlConnection em6 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em6, "_connection");
                    PreparedSqlStatement prepare6 = em6.F("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        prepare6.w(1, str);
                        ArrayList arrayList2 = new ArrayList();
                        while (prepare6.C()) {
                            arrayList2.add(prepare6.h(0));
                        }
                        return arrayList2;
                    } finally {
                        prepare6.close();
                    }
                }
                // Deletes the progress rows for work spec input, in the same shape as kind 23.
                case 28: {
                    SqlConnection em7 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em7, "_connection");
                    PreparedSqlStatement prepare7 = em7.F("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        prepare7.w(1, str);
                        prepare7.C();
                    } finally {
                        prepare7.close();
                    }
                    return Unit2.INSTANCE;
                }
                // Loads the workspec row whose id is input into a Player2, or returns null when
                // prepare8.C() returns false.
                default: {
                    SqlConnection em8 = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(em8, "_connection");
                    String str6 = "SELECT * FROM workspec WHERE id=?";
                    PreparedSqlStatement prepare8 = em8.F(str6);
                    try {
                        prepare8.w(1, str);
                        // Column positions are looked up by name before the row is read, so the
                        // mapping does not depend on the column order that SELECT * returns.
                        int columnIndex = IntentFactory.columnIndex(prepare8, "id");
                        int columnIndex2 = IntentFactory.columnIndex(prepare8, "state");
                        int columnIndex3 = IntentFactory.columnIndex(prepare8, "worker_class_name");
                        int columnIndex4 = IntentFactory.columnIndex(prepare8, "input_merger_class_name");
                        int columnIndex5 = IntentFactory.columnIndex(prepare8, "input");
                        int columnIndex6 = IntentFactory.columnIndex(prepare8, "output");
                        int columnIndex7 = IntentFactory.columnIndex(prepare8, "initial_delay");
                        int columnIndex8 = IntentFactory.columnIndex(prepare8, "interval_duration");
                        int columnIndex9 = IntentFactory.columnIndex(prepare8, "flex_duration");
                        int columnIndex10 = IntentFactory.columnIndex(prepare8, "run_attempt_count");
                        int columnIndex11 = IntentFactory.columnIndex(prepare8, "backoff_policy");
                        int columnIndex12 = IntentFactory.columnIndex(prepare8, "backoff_delay_duration");
                        int columnIndex13 = IntentFactory.columnIndex(prepare8, "last_enqueue_time");
                        int columnIndex14 = IntentFactory.columnIndex(prepare8, "minimum_retention_duration");
                        int columnIndex15 = IntentFactory.columnIndex(prepare8, "schedule_requested_at");
                        int columnIndex16 = IntentFactory.columnIndex(prepare8, "run_in_foreground");
                        int columnIndex17 = IntentFactory.columnIndex(prepare8, "out_of_quota_policy");
                        int columnIndex18 = IntentFactory.columnIndex(prepare8, "period_count");
                        int columnIndex19 = IntentFactory.columnIndex(prepare8, "generation");
                        int columnIndex20 = IntentFactory.columnIndex(prepare8, "next_schedule_time_override");
                        int columnIndex21 = IntentFactory.columnIndex(prepare8, "next_schedule_time_override_generation");
                        int columnIndex22 = IntentFactory.columnIndex(prepare8, "stop_reason");
                        int columnIndex23 = IntentFactory.columnIndex(prepare8, "trace_tag");
                        int columnIndex24 = IntentFactory.columnIndex(prepare8, "backoff_on_system_interruptions");
                        int columnIndex25 = IntentFactory.columnIndex(prepare8, "required_network_type");
                        int columnIndex26 = IntentFactory.columnIndex(prepare8, "required_network_request");
                        int columnIndex27 = IntentFactory.columnIndex(prepare8, "requires_charging");
                        int columnIndex28 = IntentFactory.columnIndex(prepare8, "requires_device_idle");
                        int columnIndex29 = IntentFactory.columnIndex(prepare8, "requires_battery_not_low");
                        int columnIndex30 = IntentFactory.columnIndex(prepare8, "requires_storage_not_low");
                        int columnIndex31 = IntentFactory.columnIndex(prepare8, "trigger_content_update_delay");
                        int columnIndex32 = IntentFactory.columnIndex(prepare8, "trigger_max_content_delay");
                        int columnIndex33 = IntentFactory.columnIndex(prepare8, "content_uri_triggers");
                        Player2 player2 = null;
                        if (prepare8.C()) {
                            String str7 = prepare8.h(columnIndex);
                            WorkState workState = IntentFactory.workState((int) prepare8.getLong(columnIndex2));
                            String str8 = prepare8.h(columnIndex3);
                            String str9 = prepare8.h(columnIndex4);
                            long j = prepare8.getLong(columnIndex7);
                            long j2 = prepare8.getLong(columnIndex8);
                            long j3 = prepare8.getLong(columnIndex9);
                            int i2 = (int) prepare8.getLong(columnIndex10);
                            BackoffPolicy backoffPolicy = IntentFactory.backoffPolicy((int) prepare8.getLong(columnIndex11));
                            long j4 = prepare8.getLong(columnIndex12);
                            long j5 = prepare8.getLong(columnIndex13);
                            long j6 = prepare8.getLong(columnIndex14);
                            long j7 = prepare8.getLong(columnIndex15);
                            // Integer flag columns become booleans by comparison with 0, so any
                            // non-zero value counts as true.
                            boolean z3 = ((int) prepare8.getLong(columnIndex16)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = IntentFactory.outOfQuotaPolicy((int) prepare8.getLong(columnIndex17));
                            int i3 = (int) prepare8.getLong(columnIndex18);
                            int i4 = (int) prepare8.getLong(columnIndex19);
                            long j8 = prepare8.getLong(columnIndex20);
                            int i5 = (int) prepare8.getLong(columnIndex21);
                            int i6 = (int) prepare8.getLong(columnIndex22);
                            // trace_tag and backoff_on_system_interruptions are the only columns
                            // checked for NULL. The second becomes a three-state Boolean: NULL
                            // gives null, 0 gives false and any other value gives true.
                            String str10 = prepare8.isNull(columnIndex23) ? null : prepare8.h(columnIndex23);
                            Integer num2 = prepare8.isNull(columnIndex24) ? null : Integer.valueOf((int) prepare8.getLong(columnIndex24));
                            Boolean backoffOnInterruptions = num2 != null ? Boolean.valueOf(num2.intValue() != 0) : null;
                            String str12 = str9;
                            NetworkType networkType = IntentFactory.networkType((int) prepare8.getLong(columnIndex25));
                            NetworkRequestHolder networkRequest = IntentFactory.networkRequest(prepare8.getBlob(columnIndex26));
                            boolean z5 = ((int) prepare8.getLong(columnIndex27)) != 0;
                            boolean z6 = ((int) prepare8.getLong(columnIndex28)) != 0;
                            boolean z7 = ((int) prepare8.getLong(columnIndex29)) != 0;
                            boolean z8 = ((int) prepare8.getLong(columnIndex30)) != 0;
                            long j9 = prepare8.getLong(columnIndex31);
                            long j10 = prepare8.getLong(columnIndex32);
                            LinkedHashSet contentUriTriggers = IntentFactory.contentUriTriggers(prepare8.getBlob(columnIndex33));
                            // The input and output blobs pass through WorkData.fromBytes, and the
                            // network and device columns are grouped into one NetworkConstraints
                            // passed among the other fields.
                            player2 = new Player2(str7, workState, str8, str12, WorkData.fromBytes(prepare8.getBlob(columnIndex5)), WorkData.fromBytes(prepare8.getBlob(columnIndex6)), j, j2, j3, new NetworkConstraints(networkRequest, networkType, z5, z6, z7, z8, j9, j10, contentUriTriggers), i2, backoffPolicy, j4, j5, j6, j7, z3, outOfQuotaPolicy, i3, i4, j8, i5, i6, str10, backoffOnInterruptions);
                        }
                        return player2;
                    } finally {
                        prepare8.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable from a branch, including the ResolverException thrown in kind 19,
            // leaves through rethrow unchanged; the throw keyword only tells the compiler this
            // path ends, because rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the connection calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * kind is not range-checked, so an unknown value selects the workspec lookup in default.
     */
    public WorkerAction(String str, int i) {
        kind = i;
        input = str;
    }

    /**
     * Shortcut for kind 12, the host test.
     */
    public WorkerAction(String str) {
        this.kind = 12;
        SchoolStore schoolStore = SchoolStore.INSTANCE;
        this.input = str;
    }

    // Selects which operation transform performs.
    public final int kind;
    /**
     * The one parameter every branch uses; depending on kind it is a token, Referer, user agent,
     * origin, lookup key, URL argument or work spec id.
     */
    public final String input;
}
