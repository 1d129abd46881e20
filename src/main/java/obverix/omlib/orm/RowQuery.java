package obverix.omlib.orm;

import android.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.util.Map;

import obverix.omlib.model.HexUtils;

/**
 * Builds lookup SQL for one table from its key fields and column names.
 */
public class RowQuery {
    public final String table;
    public final Map columns;
    public final Field primaryField;
    public final String primaryName;
    public final Field secondaryField;
    public final String secondaryName;
    public final Field modifiedTimestampField;
    public final String modifiedTimestampName;
    public final Field quickIndexField;
    public final String quickIndexName;
    public final String nullColumnHack;

    private String cachedSelection;
    public String cachedQuery;

    public RowQuery(
            String tableName,
            Map columnMap,
            Field primary, String primaryColumn,
            Field secondary, String secondaryColumn,
            Field quickIndex, String quickIndexColumn,
            Field modifiedTimestamp, String modifiedTimestampColumn) {
        table = tableName;
        columns = columnMap;
        primaryField = primary;
        primaryName = primaryColumn;
        secondaryField = secondary;
        secondaryName = secondaryColumn;
        quickIndexField = quickIndex;
        quickIndexName = quickIndexColumn;
        modifiedTimestampField = modifiedTimestamp;
        modifiedTimestampName = modifiedTimestampColumn;

        // nullColumnHack is the first column name, in the map's iteration order, not equal to
        // primaryName ignoring case; if all match it is the last one, and null for an empty map.
        String selected = null;
        for(Object entry : columnMap.keySet()) {
            selected = (String)entry;
            if(!selected.equalsIgnoreCase(primaryName)) {
                break;
            }
        }
        nullColumnHack = selected;
    }

    /**
     * Byte arrays become an X'…' hex blob literal; anything else is quoted as an SQL string from
     * its toString.
     */
    private String escapeValue(Object value) {
        if(value instanceof byte[]) {
            return String.format("X'%s'", HexUtils.toHex((byte[])value));
        } else {
            return DatabaseUtils.sqlEscapeString(value.toString());
        }
    }

    /**
     * Built once; primaryName is final, so the cached template cannot go stale.
     */
    public String selectionTemplate() {
        if(cachedSelection == null) {
            cachedSelection = String.format("%s=?", primaryName);
        }
        return cachedSelection;
    }

    public String[] selectionArgs(Object primaryKey) {
        return new String[] { primaryKey.toString() };
    }

    /**
     * The query text is cached on the first call with its placeholders left in and filled on every
     * call. With a quick index column, the first placeholder takes Entity.hashValue(id) and the
     * second the escaped id.
     */
    public String buildQuery(Object id) {
        if(cachedQuery == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ").append(table).append(" WHERE ");
            if(quickIndexField == null) {
                sb.append(secondaryName).append("=%s");
            } else {
                sb.append(quickIndexName).append("=%d AND ")
                        .append(secondaryName).append("=%s");
            }

            sb.append(" LIMIT 1");
            cachedQuery = sb.toString();
        }

        if(quickIndexName == null) {
            return String.format(cachedQuery, escapeValue(id));
        } else {
            return String.format(cachedQuery, Entity.hashValue(id), escapeValue(id));
        }
    }
}
