/*
 * Two-argument function whose kind picks what it does with the captured target. Kind 0 reports
 * download progress to a notifier. Kinds 1 to 3 return a copy of a StreamState with one captured
 * value filled in. Kind 4 is a fold step comparing one coroutine context element with a
 * collector's context. Kind 5 and the default find the next delimiter in a character sequence from
 * a start index and return an (index, length) pair, or null when none is found.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.util.Iterator;
import java.util.List;

public final class FunctionAdapter implements Operation {
    public final int kind;
    public final Object target;

    public FunctionAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int progressPercent;
        switch (this.kind) {
            case 0:
                DownloadSource downloadSource = (DownloadSource) this.target;
                long longValue = ((Long) obj).longValue();
                long longValue2 = ((Long) obj2).longValue();
                // Scales downloaded over total onto 0 to 90. For example, 45 of 100 bytes gives
                // 4050 / 100 = 40. A total of zero or less reports 0.
                if (longValue2 > 0) {
                    // Multiplying before dividing keeps integer precision, and the clamp caps
                    // overshoot: 150 of 100 gives 135, clamped to 90.
                    progressPercent = (int) MathUtils.clamp((longValue * 90) / longValue2, 0L, 90L);
                } else {
                    progressPercent = 0;
                }
                DownloadProgressUpdater downloadProgressUpdater = (DownloadProgressUpdater) downloadSource.notifier;
                String string = ((DownloadService) downloadSource.service).getString(R.string.play_downloading);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                // The localized downloading label and the percent go to the notifier together.
                downloadProgressUpdater.invoke(string, Integer.valueOf(progressPercent));
                return Unit2.VALUE;
            case 1:
                Double d = (Double) this.target;
                final String str = (String) obj;
                final StreamState downloadItem = (StreamState) obj2;
                boolean z = DownloadService.running;
                PlayerUtils.requireNotNullParameter(str, "<unused var>");
                PlayerUtils.requireNotNullParameter(downloadItem, "item");
                // Returns a copy with the captured Double passed in the sixth argument position;
                // the item's other data comes from the copy helper.
                return StreamState.copy(downloadItem, null, null, 0, null, d, null, null, 447);
            case 2:
                ConnectionHolder valueHolder = (ConnectionHolder) this.target;
                String str2 = (String) obj;
                StreamState item2 = (StreamState) obj2;
                boolean z2 = DownloadService.running;
                PlayerUtils.requireNotNullParameter(str2, "<unused var>");
                PlayerUtils.requireNotNullParameter(item2, "item");
                // The copy carries DownloadState.RUNNING and the holder's current value, cast to
                // String.
                return StreamState.copy(item2, null, DownloadState.RUNNING, 0, (String) valueHolder.value, null, null, null, 407);
            case 3:
                Long sizeBytes = (Long) this.target;
                String str3 = (String) obj;
                StreamState downloadItem2 = (StreamState) obj2;
                boolean z3 = DownloadService.running;
                PlayerUtils.requireNotNullParameter(str3, "<unused var>");
                PlayerUtils.requireNotNullParameter(downloadItem2, "item");
                // The copy carries the captured Long in the seventh argument position.
                return StreamState.copy(downloadItem2, null, null, 0, null, null, sizeBytes, null, 383);
            // Counts context elements that match the collector's own context. For the job element
            // it walks up from the emitting coroutine through ScopeCoroutine parents and throws unless it
            // reaches the collector's job.
            case 4:
                SafeCollector collector = (SafeCollector) this.target;
                // intValue is the running count carried through the fold.
                int intValue = ((Integer) obj).intValue();
                Element2 element2 = (Element2) obj2;
                Key2 key = element2.getKey();
                Element2 element22 = (Element2) collector.l.get(key);
                // Only the job key gets the ancestry walk; every other key is compared by
                // identity.
                if (key == HedgehogGrabberHelper.kind13) {
                    CoroutineJob job = (CoroutineJob) element22;
                    CoroutineJob parent = (CoroutineJob) element2;
                    // climb through scope coroutines until the expected job or another kind of job is reached
                    while (parent != null) {
                        if (parent == job || !(parent instanceof ScopeCoroutine)) {
                            break;
                        }
                        ChildHandle childHandle = (ChildHandle) CoroutineDebug.parentHandle.get((ScopeCoroutine) parent);
                        parent = childHandle != null ? childHandle.getParent() : null;
                    }
                    // The walk stops at null or at a job that is not a ScopeCoroutine, and
                    // anything but the collector's own job throws.
                    if (parent != job) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + parent + ", expected child of " + job + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collector has no job, the walk must end at null, and the element
                    // passes without being counted.
                    if (job != null) {
                        return Integer.valueOf(intValue + 1);
                    }
                    return intValue;
                } else if (element2 != element22) {
                    // A missing or different element returns Integer.MIN_VALUE, so later
                    // increments keep the total far below any real element count.
                    return Integer.MIN_VALUE;
                } else {
                    return Integer.valueOf(intValue + 1);
                }
            case 5:
                char[] cArr = (char[]) this.target;
                CharSequence charSequence = (CharSequence) obj;
                int intValue2 = ((Integer) obj2).intValue();
                PlayerUtils.requireNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                // Searches case-sensitively for any of the captured chars at or after the start; a
                // hit pairs its index with length 1.
                int indexOfAny = StringUtils.indexOfAny(charSequence, cArr, intValue2, false);
                if (indexOfAny >= 0) {
                    return new Pair3(Integer.valueOf(indexOfAny), 1);
                }
                return null;
            default:
                List list = (List) this.target;
                CharSequence charSequence2 = (CharSequence) obj;
                int intValue3 = ((Integer) obj2).intValue();
                PlayerUtils.requireNotNullParameter(charSequence2, "$this$DelimitedRangesSequence");
                Pair3 pair3 = null;
                // A single delimiter string uses a plain indexOf from the start index.
                if (list.size() == 1) {
                    String str4 = (String) CollectionUtils.single(list);
                    int indexOf$default = StringUtils.indexOf(charSequence2, str4, intValue3, false, 4);
                    if (indexOf$default >= 0) {
                        pair3 = new Pair3(Integer.valueOf(indexOf$default), str4);
                    }
                } else {
                    // A negative start index is clamped to 0.
                    int index = intValue3 >= 0 ? intValue3 : 0;
                    // Positions run from the start index up to the sequence length inclusive,
                    // stepping by 1.
                    ClosedIntRange intRange2 = new ClosedIntRange(index, charSequence2.length(), 1);
                    int i = intRange2.j;
                    int i2 = intRange2.i;
                    // Strings use the String-specific regionMatches and other CharSequences the
                    // generic one; otherwise the two loops are the same.
                    if (charSequence2 instanceof String) {
                        // Searches only when the range is non-empty for its step direction, which
                        // with step 1 means index <= length.
                        if ((i > 0 && index <= i2) || (i < 0 && i2 <= index)) {
                            while (true) {
                                // At each position the first delimiter in list order that matches
                                // wins. With ["a", "ab"] at "ab", "a" is chosen.
                                Iterator it = list.iterator();
                                Object match = null;
                                while (it.hasNext()) {
                                    match = it.next();
                                    String str5 = (String) match;
                                    if (StringUtils2.regionMatches(0, index, str5.length(), str5, (String) charSequence2, false)) {
                                        break;
                                    }
                                    match = null;
                                }
                                String str6 = (String) match;
                                if (str6 != null) {
                                    pair3 = new Pair3(Integer.valueOf(index), str6);
                                    break;
                                } else if (index == i2) {
                                    break;
                                } else {
                                    index += i;
                                }
                            }
                        }
                    } else if ((i > 0 && index <= i2) || (i < 0 && i2 <= index)) {
                        while (true) {
                            Iterator it2 = list.iterator();
                            Object match2 = null;
                            while (it2.hasNext()) {
                                match2 = it2.next();
                                String str7 = (String) match2;
                                if (StringUtils.regionMatches(str7, 0, charSequence2, index, str7.length(), false)) {
                                    break;
                                }
                                match2 = null;
                            }
                            String str8 = (String) match2;
                            if (str8 != null) {
                                pair3 = new Pair3(Integer.valueOf(index), str8);
                                break;
                            } else if (index == i2) {
                                break;
                            } else {
                                index += i;
                            }
                        }
                    }
                }
                // Turns (index, delimiter) into (index, delimiter length). Delimiters [",", ";;"]
                // in "x;;y" from index 0 give (1, 2).
                if (pair3 != null) {
                    return new Pair3(pair3.first, Integer.valueOf(((String) pair3.second).length()));
                }
                return null;
        }
    }
}
