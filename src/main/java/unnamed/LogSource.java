package unnamed;

/** Something that writes log records under its own tag. */
public interface LogSource {
    String getTag();
}
