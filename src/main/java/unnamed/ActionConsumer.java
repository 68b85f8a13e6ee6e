/*
 * Routes each accepted payload to a target according to kind, which is fixed at construction. The
 * target and payload must have the types that kind casts to, or the cast throws
 * ClassCastException. Kinds 0 and 4 turn a source into a result and add it to the target's results
 * list. Kind 5 adds only items with no equivalent already in the list, and every other unlisted
 * kind stores a locale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public final class ActionConsumer implements Consumer {
   public final int kind;
   public final Object target;

   public ActionConsumer(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object payload) {
      switch (this.kind) {
         case 0: {
            MediaCollector collector = (MediaCollector)this.target;
            SourceEntry entry = (SourceEntry)payload;

            // A PlayerMessageException is dropped without any report, while a ProcessingException
            // goes to the collector's handleError. In both cases no item is added to results.
            try {
               ResultItem item = (ResultItem)collector.resolve((MediaSource)entry);
               ((ArrayList)collector.results).add(item);
            } catch (PlayerMessageException ignored) {
            } catch (ProcessingException e) {
               collector.handleError(e);
            }
            break;
         }
         case 1:
            ((List)this.target).add((TrackFormatInfo)payload);
            break;
         case 2:
            ScriptRuntime.a((Scriptable)this.target, (CompilerEnvirons)payload);
            break;
         case 3:
            ((MediaCollector)this.target).process((EventPayload)payload);
            break;
         case 4: {
            ExtractorQueue queue = (ExtractorQueue)this.target;
            ItemSource source = (ItemSource)payload;

            try {
               ResultItem item = (ResultItem)queue.extract(source);
               ((ArrayList)queue.results).add(item);
            } catch (PlayerMessageException ignored) {
            } catch (ProcessingException e) {
               queue.handleError(e);
            }
            break;
         }
         case 5: {
            ArrayList list = (ArrayList)this.target;
            ItemComparator item = (ItemComparator)payload;
            // The duplicate check runs before the add, so an item equivalent to one already in the
            // list is silently skipped.
            if (!ItemComparator.containsEquivalent(item, list)) {
               list.add(item);
            }
            break;
         }
         // This branch takes every kind outside 0 to 5, including negative values.
         default:
            ((BrowserSettings)this.target).locale = (Locale)payload;
      }

   }
}
