/*
 * Builds and caches per-class table metadata from @Table and @Column annotations, and turns
 * entities into ContentValues for writes. getTableInfo walks up from the entity class to the
 * nearest class marked @Table. It maps that class's public @Column fields under lowercased names
 * and picks out the fields that fill the primary, secondary, quick-index and modified-timestamp
 * roles. The resulting RowQuery is cached under the requested class. toContentValues reads each
 * mapped field through that cached metadata.
 */
package obverix.omlib.db;

import android.content.ContentValues;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.RowQuery;
import obverix.omlib.orm.Table;

class TableMapper {
    final OmlibDatabaseHelper helper;
    final ConcurrentHashMap cache;

    TableMapper(OmlibDatabaseHelper helper) {
        this.helper = helper;
        this.cache = new ConcurrentHashMap();
    }

    /**
     * With includeNulls false a null field is left out of the values entirely, and with true it is
     * written as NULL. Keys are the lowercased column names, and primitive fields are never null.
     */
    public ContentValues toContentValues(Entity entity, boolean includeNulls) {
        ContentValues out = new ContentValues();
        RowQuery queryInfo = getTableInfo(entity.getClass());
        Map fieldMap = queryInfo.columns;
        Set fieldMapEntries = fieldMap.entrySet();
        for (Iterator i = fieldMapEntries.iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            Field field = (Field)entry.getValue();
            Class fieldType = field.getType();
            String key = (String)entry.getKey();
            try {
                Object value = field.get(entity);
                // Nulls are handled before the type checks so a null wrapper never reaches a cast.
                if (value == null) {
                    if (includeNulls) {
                        out.putNull(key);
                    }
                } else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
                    out.put(key, (Long)value);
                } else if (fieldType.equals(String.class)) {
                    out.put(key, (String)value);
                } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                    out.put(key, (Integer)value);
                } else if (fieldType.equals(byte[].class)) {
                    out.put(key, (byte[])value);
                } else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
                    out.put(key, (Boolean)value);
                } else if (fieldType.isAssignableFrom(Double.class) || fieldType.equals(double.class)) {
                    out.put(key, (Double)value);
                } else {
                    // Any unsupported field type stops the whole conversion; the catch below
                    // rethrows it with the entity class in the message.
                    throw new IllegalArgumentException(field.getName() + 
                            " is not assignable to any valid data types");
                }
            } catch(Exception e) {
                throw new IllegalArgumentException("Bad mapping for table " + entity.getClass(), e);
            }
        }
        return out;
    }

    public RowQuery getTableInfo(Class entityKlass) {
        RowQuery info = (RowQuery)cache.get(entityKlass);
        if (info == null) {
            Table table = (Table)entityKlass.getAnnotation(Table.class);
            Class tabledKlass = entityKlass;
            while(true) {
                if (table != null) {
                    break;
                }
                tabledKlass = tabledKlass.getSuperclass();
                if (tabledKlass == Object.class) {
                    return null;
                }
                table = (Table)tabledKlass.getAnnotation(Table.class);
            }

            // The alias wins over the name, and a class where both are empty is rejected.
            String name = table.alias();
            
            if (TextUtils.isEmpty(name)) {
                name = table.name();
            }
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("Class " + tabledKlass + " + not a @Table.");
            }
            // getFields returns public fields only, taken from the annotated class, so public
            // fields declared only in a subclass below it are not mapped.
            Field[] fieldArray = tabledKlass.getFields();
            Map map = new HashMap(fieldArray.length);
            Field primaryField = null, secondaryField = null, quickIndexField = null,
                  modifiedTimestampField = null;
            String primaryName = null, secondaryName = null, quickIndexName = null,
                   modifiedTimestampName = null;
            for (int i = 0; i < fieldArray.length; i++) {
                Field field = fieldArray[i];

                Column col = field.getAnnotation(Column.class);
                if (col == null) {
                    continue;
                }

                // The name is chosen in order: name, then type, then the Java field name.
                String fieldName = col.name();
                
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = col.type();
                    if (TextUtils.isEmpty(fieldName)) { // empty column name
                        fieldName = field.getName(); // use field name
                    }
                }
                
                // Keys are lowercased, for example "feedId" becomes "feedid", so two fields whose
                // names differ only by case share one key and the later one replaces the earlier.
                map.put(fieldName.toLowerCase(), field);
                
                // unique marks primaryField, primaryKey marks secondaryField, indexed marks
                // quickIndexField and autoIncrement marks modifiedTimestampField. Each may appear at most
                // once per class.
                if (col.unique()) {
                    if (primaryField != null) {
                        throw new IllegalStateException("Can only have one primary key");
                    }
                    primaryName = fieldName;
                    primaryField = field;
                }
                if (col.primaryKey()) {
                    if (secondaryField != null) {
                        throw new IllegalStateException("Can only have one secondary key");
                    }
                    secondaryName = fieldName;
                    secondaryField = field;
                }

                if (col.indexed()) {
                    if (quickIndexField != null) {
                        throw new IllegalStateException("Can only have one secondary key");
                    }
                    quickIndexName = fieldName;
                    quickIndexField = field;
                }

                if (col.autoIncrement()) {
                    if (modifiedTimestampField != null) {
                        throw new IllegalStateException("Can only have one modification timestamp");
                    }
                    modifiedTimestampName = fieldName;
                    modifiedTimestampField = field;
                }
            }
            
            info = new RowQuery(name, map, primaryField, primaryName, secondaryField, secondaryName, quickIndexField, quickIndexName,
                    modifiedTimestampField, modifiedTimestampName);
            // putIfAbsent keeps the first entry if two threads build it at once; each thread still
            // returns the entry it built, and both come from the same annotations.
            cache.putIfAbsent(entityKlass, info);
        }
        return info;
    }
}
