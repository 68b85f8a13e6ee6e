// Stand-in for a media3 extractor whose format reader is not part of this program: it recognizes no input.
package unnamed;

public final class FirstExtractor extends DefaultExtractor {
}
