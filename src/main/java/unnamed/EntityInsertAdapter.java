package unnamed;

import java.util.function.BiConsumer;

/** Room's insert of one entity: its INSERT statement, bound from the entity and run once. */
public final class EntityInsertAdapter<T> {
    public final String sql;
    public final BiConsumer<gr1, T> bind;

    public EntityInsertAdapter(String sql, BiConsumer<gr1, T> bind) {
        this.sql = sql;
        this.bind = bind;
    }

    public final void v(er1 connection, T entity) {
        try (gr1 statement = connection.F(sql)) {
            bind.accept(statement, entity);
            statement.C();
        }
    }
}
