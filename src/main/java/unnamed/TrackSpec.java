/*
 * Abstract base for a numbered, labelled definition whose subclasses supply its matchers, format,
 * attributes and factories. This class lists a single default in both the supported and default
 * options and picks which option to use.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class TrackSpec {
	public final int index;
	public final Symbol label;

	public TrackSpec(int index, String name) {
		this.index = index;
		this.label = new Symbol(name, 5);
	}

	public abstract Resolver getFormat();

	public abstract Comparators getAttributes();

	public List getSupportedOptions() {
		return Collections.singletonList(LocaleInfo.DEFAULT);
	}

	public abstract Resolver createRenderer();

	public abstract TrackHandler createDecoder(DecoderConfig bf);

	public List getDefaultOptions() {
		return Collections.singletonList(Country.DEFAULT);
	}

	/**
	 * Starts from CommonUtils.fontCache, or DEFAULT when that is null. It returns that value if it
	 * is supported, else the first supported option with an equal key, else DEFAULT. With the
	 * default supported list of only DEFAULT, any other cached value ends as DEFAULT unless its
	 * key matches.
	 */
	public final LocaleInfo selectBestOption() {
		LocaleInfo options = CommonUtils.fontCache;
		if (options == null) {
			options = LocaleInfo.DEFAULT;
		}

		if (getSupportedOptions().contains(options)) {
			return options;
		}

		// Fall back to a supported option with the same key
		for (LocaleInfo option : (List<LocaleInfo>) getSupportedOptions()) {
			if (option.key.equals(options.key)) {
				return option;
			}
		}

		return LocaleInfo.DEFAULT;
	}

	/** The URL patterns of the service's streams, channels (always there) and playlists. */
	public abstract RegexPattern primaryMatcher();

	public abstract RegexPattern defaultMatcher();

	public abstract RegexPattern secondaryMatcher();

	public abstract TrackHandler createExtractor(ExtractorSource trackOutput) throws ExtractionError;

	@Override
	public final String toString() {
		// Rendered as index, colon, label name; index 2 with label name X gives 2:X.
		String index = this.label.name;
		return this.index + ":" + index;
	}
}
