/*
 * Builds, once when the class is initialized, a lookup from locale keys to the NewPipe extractor's
 * time-ago pattern singletons. Keys are mostly bare lowercase language codes, plus a few
 * underscore-joined region or script variants such as en_GB and sr_Latn. The map is filled in a
 * local variable and published only after every entry is added. There is no fallback logic: an
 * absent qualified key such as en_US returns null rather than the "en" entry.
 */
package unnamed;

import java.util.HashMap;

import org.schabi.newpipe.extractor.timeago.patterns.en_GB;
import org.schabi.newpipe.extractor.timeago.patterns.es_419;
import org.schabi.newpipe.extractor.timeago.patterns.es_US;
import org.schabi.newpipe.extractor.timeago.patterns.fil;
import org.schabi.newpipe.extractor.timeago.patterns.fr_CA;
import org.schabi.newpipe.extractor.timeago.patterns.it;
import org.schabi.newpipe.extractor.timeago.patterns.pt_PT;
import org.schabi.newpipe.extractor.timeago.patterns.sr_Latn;
import org.schabi.newpipe.extractor.timeago.patterns.zh_CN;
import org.schabi.newpipe.extractor.timeago.patterns.zh_HK;
import org.schabi.newpipe.extractor.timeago.patterns.zh_TW;

public abstract class TimeAgoPatternMap {
    /**
     * Keys are case-sensitive strings joined with an underscore, so "en-GB" or "en_gb" miss;
     * values are the objects returned by each class's getInstance.
     */
    public static final HashMap patternsByLanguage;

    static {
        HashMap m = new HashMap();
        // Every getInstance call runs during static initialization; an exception from any of them
        // would surface as ExceptionInInitializerError on first use of this class.
        m.put("af", org.schabi.newpipe.extractor.timeago.patterns.af.getInstance());
        m.put("am", org.schabi.newpipe.extractor.timeago.patterns.am.getInstance());
        m.put("ar", org.schabi.newpipe.extractor.timeago.patterns.ar.getInstance());
        m.put("az", org.schabi.newpipe.extractor.timeago.patterns.az.getInstance());
        m.put("be", org.schabi.newpipe.extractor.timeago.patterns.be.getInstance());
        m.put("bg", org.schabi.newpipe.extractor.timeago.patterns.bg.getInstance());
        m.put("bn", org.schabi.newpipe.extractor.timeago.patterns.bn.getInstance());
        m.put("bs", org.schabi.newpipe.extractor.timeago.patterns.bs.getInstance());
        m.put("ca", org.schabi.newpipe.extractor.timeago.patterns.ca.getInstance());
        m.put("cs", org.schabi.newpipe.extractor.timeago.patterns.cs.getInstance());
        m.put("da", org.schabi.newpipe.extractor.timeago.patterns.da.getInstance());
        // German maps to the class de_2, not to a class named de.
        m.put("de", org.schabi.newpipe.extractor.timeago.patterns.de_2.getInstance());
        m.put("el", org.schabi.newpipe.extractor.timeago.patterns.el.getInstance());
        m.put("en", org.schabi.newpipe.extractor.timeago.patterns.en.getInstance());
        // Only en_GB has its own entry; other English regions must be looked up as plain "en".
        m.put("en_GB", en_GB.getInstance());
        m.put("es", org.schabi.newpipe.extractor.timeago.patterns.es.getInstance());
        // 419 is the UN M.49 numeric code for Latin America, so this key names a region rather
        // than a country.
        m.put("es_419", es_419.getInstance());
        m.put("es_US", es_US.getInstance());
        m.put("et", org.schabi.newpipe.extractor.timeago.patterns.et.getInstance());
        m.put("eu", org.schabi.newpipe.extractor.timeago.patterns.eu.getInstance());
        m.put("fa", org.schabi.newpipe.extractor.timeago.patterns.fa.getInstance());
        m.put("fi", org.schabi.newpipe.extractor.timeago.patterns.fi.getInstance());
        // This is a three-letter language code, so callers cannot assume keys start with two
        // letters.
        m.put("fil", fil.getInstance());
        m.put("fr", org.schabi.newpipe.extractor.timeago.patterns.fr.getInstance());
        m.put("fr_CA", fr_CA.getInstance());
        m.put("gl", org.schabi.newpipe.extractor.timeago.patterns.gl.getInstance());
        m.put("gu", org.schabi.newpipe.extractor.timeago.patterns.gu.getInstance());
        m.put("hi", org.schabi.newpipe.extractor.timeago.patterns.hi.getInstance());
        m.put("hr", org.schabi.newpipe.extractor.timeago.patterns.hr.getInstance());
        m.put("hu", org.schabi.newpipe.extractor.timeago.patterns.hu.getInstance());
        m.put("hy", org.schabi.newpipe.extractor.timeago.patterns.hy.getInstance());
        // Indonesian is keyed as "id"; there is no "in" entry.
        m.put("id", org.schabi.newpipe.extractor.timeago.patterns.id.getInstance());
        m.put("is", org.schabi.newpipe.extractor.timeago.patterns.is.getInstance());
        m.put("it", it.getInstance());
        // Hebrew is keyed by the older code "iw"; there is no "he" entry, so a lookup with "he"
        // returns null.
        m.put("iw", org.schabi.newpipe.extractor.timeago.patterns.iw.getInstance());
        m.put("ja", org.schabi.newpipe.extractor.timeago.patterns.ja.getInstance());
        m.put("ka", org.schabi.newpipe.extractor.timeago.patterns.ka.getInstance());
        m.put("kk", org.schabi.newpipe.extractor.timeago.patterns.kk.getInstance());
        m.put("km", org.schabi.newpipe.extractor.timeago.patterns.km.getInstance());
        m.put("kn", org.schabi.newpipe.extractor.timeago.patterns.kn.getInstance());
        m.put("ko", org.schabi.newpipe.extractor.timeago.patterns.ko.getInstance());
        m.put("ky", org.schabi.newpipe.extractor.timeago.patterns.ky.getInstance());
        m.put("lo", org.schabi.newpipe.extractor.timeago.patterns.lo.getInstance());
        m.put("lt", org.schabi.newpipe.extractor.timeago.patterns.lt.getInstance());
        m.put("lv", org.schabi.newpipe.extractor.timeago.patterns.lv.getInstance());
        m.put("mk", org.schabi.newpipe.extractor.timeago.patterns.mk.getInstance());
        m.put("ml", org.schabi.newpipe.extractor.timeago.patterns.ml.getInstance());
        m.put("mn", org.schabi.newpipe.extractor.timeago.patterns.mn.getInstance());
        m.put("mr", org.schabi.newpipe.extractor.timeago.patterns.mr.getInstance());
        m.put("ms", org.schabi.newpipe.extractor.timeago.patterns.ms.getInstance());
        m.put("my", org.schabi.newpipe.extractor.timeago.patterns.my.getInstance());
        m.put("ne", org.schabi.newpipe.extractor.timeago.patterns.ne.getInstance());
        m.put("nl", org.schabi.newpipe.extractor.timeago.patterns.nl.getInstance());
        // Norwegian is keyed only as "no"; "nb" and "nn" have no entries.
        m.put("no", org.schabi.newpipe.extractor.timeago.patterns.no.getInstance());
        m.put("pa", org.schabi.newpipe.extractor.timeago.patterns.pa.getInstance());
        m.put("pl", org.schabi.newpipe.extractor.timeago.patterns.pl.getInstance());
        m.put("pt", org.schabi.newpipe.extractor.timeago.patterns.pt.getInstance());
        // Plain "pt" and Portugal's "pt_PT" map to different pattern classes.
        m.put("pt_PT", pt_PT.getInstance());
        m.put("ro", org.schabi.newpipe.extractor.timeago.patterns.ro.getInstance());
        m.put("ru", org.schabi.newpipe.extractor.timeago.patterns.ru.getInstance());
        m.put("si", org.schabi.newpipe.extractor.timeago.patterns.si.getInstance());
        m.put("sk", org.schabi.newpipe.extractor.timeago.patterns.sk.getInstance());
        m.put("sl", org.schabi.newpipe.extractor.timeago.patterns.sl.getInstance());
        m.put("sq", org.schabi.newpipe.extractor.timeago.patterns.sq.getInstance());
        m.put("sr", org.schabi.newpipe.extractor.timeago.patterns.sr.getInstance());
        // Latn is a script subtag, not a region, so the part after the underscore is not always a
        // country.
        m.put("sr_Latn", sr_Latn.getInstance());
        m.put("sv", org.schabi.newpipe.extractor.timeago.patterns.sv.getInstance());
        m.put("sw", org.schabi.newpipe.extractor.timeago.patterns.sw.getInstance());
        m.put("ta", org.schabi.newpipe.extractor.timeago.patterns.ta.getInstance());
        m.put("te", org.schabi.newpipe.extractor.timeago.patterns.te.getInstance());
        m.put("th", org.schabi.newpipe.extractor.timeago.patterns.th.getInstance());
        m.put("tr", org.schabi.newpipe.extractor.timeago.patterns.tr.getInstance());
        m.put("uk", org.schabi.newpipe.extractor.timeago.patterns.uk.getInstance());
        m.put("ur", org.schabi.newpipe.extractor.timeago.patterns.ur.getInstance());
        m.put("uz", org.schabi.newpipe.extractor.timeago.patterns.uz.getInstance());
        m.put("vi", org.schabi.newpipe.extractor.timeago.patterns.vi.getInstance());
        // Chinese has no bare "zh" key; only these three region-qualified keys exist.
        m.put("zh_CN", zh_CN.getInstance());
        m.put("zh_HK", zh_HK.getInstance());
        m.put("zh_TW", zh_TW.getInstance());
        m.put("zu", org.schabi.newpipe.extractor.timeago.patterns.zu.getInstance());
        // The map is assigned last, so readers of the field only ever see the complete map; class
        // initialization rules make it visible to all threads without extra locking.
        patternsByLanguage = m;
    }
}
