package unnamed;

/**
 * The callback a database open helper reports to (a SQLite open helper's callback); ThrottledUpdater
 * and the database configuration only hand it on.
 */
public abstract class u3 {
}
