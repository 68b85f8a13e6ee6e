package unnamed;

/** The Preference table's writes (Room DAO); b inserts or replaces one setting. */
public final class PreferenceDao {
    public final EntityInsertAdapter<WorkPreference> b = new EntityInsertAdapter<>(
            "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)", (statement, entity) -> {
                statement.w(1, entity.key);
                if (entity.value != null) statement.c(entity.value, 2);
            });
}
