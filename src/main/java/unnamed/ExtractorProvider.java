package unnamed;

/** The extractors that a progressive source tries on its stream. */
public final class ExtractorProvider implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new MpegPsExtractor()};
    }
}
