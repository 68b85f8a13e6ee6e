package unnamed;

import java.util.ArrayList;

/**
 * A work database query on one string, an id or a unique name; kind picks it: 0 the state of a
 * spec (null when there is none), 1 the spec ids under a name, 2 cancels a spec (rows changed),
 * 3 the ids of the specs that wait on a spec, 7 deletes a spec, 8 the ids and states of the specs
 * under a name, 9 the tags of a spec.
 */
public final class StringQuery implements UnaryFunction {
    public final String value;
    public final int kind;

    public StringQuery(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        SqlConnection connection = (SqlConnection) obj;
        PlayerUtils.requireNotNullParameter(connection, "_connection");
        String sql;
        switch (kind) {
            case 0: sql = "SELECT state FROM workspec WHERE id=?"; break;
            case 1: sql = "SELECT work_spec_id FROM workname WHERE name=?"; break;
            case 2: sql = "UPDATE workspec SET state=" + WorkState.CANCELLED.ordinal() + " WHERE id=?"; break;
            case 3: sql = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?"; break;
            case 7: sql = "DELETE FROM workspec WHERE id=?"; break;
            case 8: sql = "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)"; break;
            default: sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"; break;
        }
        PreparedSqlStatement statement = connection.F(sql);
        ArrayList<Object> rows = new ArrayList<>();
        try {
            statement.w(1, value);
            switch (kind) {
                case 0:
                    return statement.C() ? IntentFactory.workState((int) statement.getLong(0)) : null;
                case 2:
                case 7:
                    statement.C();
                    break;
                case 8:
                    while (statement.C()) {
                        rows.add(new Pair3(statement.h(0), IntentFactory.workState((int) statement.getLong(1))));
                    }
                    return rows;
                default:
                    while (statement.C()) {
                        rows.add(statement.h(0));
                    }
                    return rows;
            }
        } finally {
            statement.close();
        }
        return kind == 2 ? Integer.valueOf(MediaUtils.countChanges(connection)) : Unit2.INSTANCE;
    }
}
