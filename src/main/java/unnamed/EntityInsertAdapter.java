package unnamed;

import java.util.function.BiConsumer;

/** Room's insert of one entity: its INSERT statement, bound from the entity and run once. */
public final class EntityInsertAdapter<T> {
    public final String sql;
    public final BiConsumer<PreparedSqlStatement, T> bind;

    public EntityInsertAdapter(String sql, BiConsumer<PreparedSqlStatement, T> bind) {
        this.sql = sql;
        this.bind = bind;
    }

    public final void v(SqlConnection connection, T entity) {
        try (PreparedSqlStatement statement = connection.F(sql)) {
            bind.accept(statement, entity);
            statement.C();
        }
    }
}
