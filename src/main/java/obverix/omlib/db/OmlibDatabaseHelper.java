/*
 * Singleton SQLite helper that reads and writes entity objects through per-class mappings built by
 * TableMapper. Reads run a query and turn each row into an entity with a ModelCursorMapper built
 * from that cursor. Writes turn the entity into ContentValues after stamping its
 * modified-timestamp and quick-index fields, then tell an optional ClientEventListener. Once
 * setWriterThreadName has been called, getWritableDatabase, insert2 and update2 work only on a
 * thread with that name; before that no check is made. Table creation and upgrades are handed to
 * DatabaseSchema.
 */
package obverix.omlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import obverix.omlib.client.listener.ClientEventListener;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.RowQuery;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.Logger;

public class OmlibDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared instance, created lazily under the class lock in getInstance.
	 */
	private static OmlibDatabaseHelper instance=null;

	/**
	 * Null turns the writer-thread check off; the check compares thread names, so any thread
	 * carrying the same name also passes.
	 */
	String writerThreadName;
	private final TableMapper tableMapper;
	private ClientEventListener listener;

	public static synchronized OmlibDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context stops the long-lived singleton from holding a
			// shorter-lived context.
			instance = new OmlibDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private OmlibDatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper run onUpgrade on existing databases.
		super(context, "omlib.db", null, 21 /*version*/);
		tableMapper = new TableMapper(this);
	}

	private void checkWriterThread() {
		if (writerThreadName == null) {
			return;
		}

		String name = Thread.currentThread().getName();
		if (!writerThreadName.equals(name)) {
			throw new IllegalStateException("Cannot get writable database off the database writer thread! " +
					"This is for your own safety. " +
					"You can use getReadableDatabase() but don't write to it!");
		}
	}

	public List queryWhere(Class modelClass, String where) {
		return query2(modelClass, where, null);
	}

	/**
	 * Selects all columns of the mapped table with the given where clause and arguments; a null
	 * where returns every row. The class must be mapped and must have a secondary-key column, or
	 * it throws before touching the database.
	 */
	public List query2(Class modelClass, String where, String[] selectionArgs) {
		RowQuery queryInfo = this.tableMapper.getTableInfo(modelClass);
		if (queryInfo == null) {
			throw new IllegalArgumentException("No table mapping for class " + modelClass);
		}
	
		if (queryInfo.secondaryName == null) {
			throw new IllegalArgumentException("No primary key for table " + queryInfo.table);
		}
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(queryInfo.table, null, where, selectionArgs, null, null, null, null);
		// The mapper is built from this cursor so its field positions match the columns returned
		// here.
		ModelCursorMapper cursorMapper = newCursorMapper(modelClass, cursor);
		List out = new ArrayList(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				out.add(cursorMapper.readModel(cursor));
			}
		} finally {
			cursor.close();
		}
		return out;
	}
	
	public ModelCursorMapper newCursorMapper(Class modelClass, Cursor cursor) {
		return ModelCursorMapper.create(tableMapper.getTableInfo(modelClass), modelClass, cursor);
	}

	/**
	 * Looks up one entity by its secondary key using SQL built by RowQuery.buildQuery; it returns
	 * the first row only, or null when nothing matches.
	 */
	public <T extends Entity> T queryBySecondaryKey(Class<T> modelClass, Object value) {
		RowQuery info = tableMapper.getTableInfo(modelClass);
		if (info == null) {
			throw new IllegalArgumentException("No table mapping for class " + modelClass);
		}
		
		if (info.secondaryName == null) {
			throw new IllegalArgumentException("No secondary key for table " + info.table);
		}
		
		String sql = info.buildQuery(value);
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			// The mapper is only built once a row is known to exist.
			ModelCursorMapper mapper = newCursorMapper(modelClass, c);
			return (T) mapper.readModel(c);
		} finally {
			c.close();
		}
	}

	/**
	 * Call this from setup code; passing null switches the writer-thread check off again.
	 */
	public void setWriterThreadName(String name) {
		this.writerThreadName =name;
	}

	/**
	 * Inserts an entity. It checks the thread, stamps the timestamp and quick-index fields on the
	 * object, converts it with nulls left out, inserts it, writes the new row id back into the
	 * object and tells the listener.
	 */
	public void insert2(Object object){
        Entity model = (Entity) object;
        checkWriterThread();

        Class modelClass = model.getClass();
        long timeStamp = System.currentTimeMillis();
        RowQuery tableInfo = tableMapper.getTableInfo(modelClass);
        if (tableInfo.modifiedTimestampName != null) {
            try {
                tableInfo.modifiedTimestampField.set(model, timeStamp);
            } catch (Exception e) {
                Logger.error("Omlib-DB", "Error setting modified timestamp", e);
            }
        }

        // The quick index is Entity.hashValue of the secondary-key value. A failure here aborts
        // the insert, while a timestamp failure above is only logged.
        if (tableInfo.quickIndexName != null) {
            try {
                Object primaryKey = tableInfo.secondaryField.get(model);
                long quickIndex = Entity.hashValue(primaryKey);
                tableInfo.quickIndexField.set(model, quickIndex);
            } catch(Exception e) {
                throw new IllegalStateException("Error setting secondary key quick index", e);
            }
        }

        // Built after stamping, so the new timestamp and quick index are part of the inserted
        // values.
        ContentValues modelValues = tableMapper.toContentValues(model, false);
		if (tableInfo.primaryName != null) {
			// leave an unset id out so that sqlite assigns one
			Long id = modelValues.getAsLong(tableInfo.primaryName);
			// An id of 0 or null is dropped so SQLite assigns the row id. For example, id 0 is
			// removed, SQLite returns 42, and 42 is written back into the field.
			if (id == null || id == 0) {
				modelValues.remove(tableInfo.primaryName);
			}
		}

		// SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is what
		// gets written back below.
		long generatedId = getWritableDatabase().insert(tableInfo.table, tableInfo.nullColumnHack, modelValues);

		// generate or set identity field if possible
		if (tableInfo.primaryField != null) {
			try {
				// A long is set reflectively, so a primary field of another type fails here and is
				// only logged.
				tableInfo.primaryField.set(model, generatedId);
			} catch (Exception e) {
				Logger.error("Omlib-DB", "Error setting primary key", e);
			}
		}

		notifyListener(model);
	}

	public void setListener(ClientEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Deletes by primary key, with the id formatted into the where clause (for example id=42). It
	 * returns true when at least one row was removed; the writer-thread check still applies
	 * through getWritableDatabase.
	 */
	public boolean deleteById(Class modelClass, long id) {
		RowQuery tableInfo = tableMapper.getTableInfo(modelClass);
		String where = String.format("%s=%d", tableInfo.primaryName, id);
		int count = getWritableDatabase().delete(tableInfo.table, where, null);
		return count != 0;
	}

	/**
	 * Loads one entity by primary key using the where template and arguments from RowQuery,
	 * limited to one row, and returns null when there is no match.
	 */
	public <T extends Entity> T getById(Class<T> modelClass, long id) {
		RowQuery tableInfo = this.tableMapper.getTableInfo(modelClass);
		if (tableInfo == null) {
			throw new IllegalArgumentException("No table mapping for class " + modelClass);
		}

		if (tableInfo.primaryName == null) {
			throw new IllegalArgumentException("No primary key for table " + tableInfo.table);
		}

		String where = tableInfo.selectionTemplate();

		String[] selectionArgs = tableInfo.selectionArgs(id);

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(tableInfo.table, null, where, selectionArgs, null, null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ModelCursorMapper cursorMapper = newCursorMapper(modelClass, cursor);
			return (T) cursorMapper.readModel(cursor);
		} finally {
			cursor.close();
		}
	}

	void notifyListener(Entity model) {
		// Reading the field once means a setListener call made at the same moment cannot leave it
		// null between the check and the callback.
		ClientEventListener current = listener;
		if (current != null) {
			if (model instanceof FeedRecord) {
				current.onFeed((FeedRecord)model);
			} else if (model instanceof AccountRecord) {
				current.onAccount((AccountRecord)model);
			} else if (model instanceof FeedMemberRecord) {
				current.onFeedMember((FeedMemberRecord)model);
			} else if (model instanceof ObjectRecord) {
				current.onDone();
			}
		}
	}

	/**
	 * Updates the row whose primary key matches the entity. Values include nulls, so fields
	 * cleared on the object become NULL in the row; the timestamp and quick index are refreshed on
	 * both the values and the object.
	 */
	public void update2(Object object) {
        Entity model = (Entity) object;
        checkWriterThread();

        RowQuery tableInfo = tableMapper.getTableInfo(model.getClass());
		ContentValues modelValues = tableMapper.toContentValues(model, true);
		Object identityValue;
		if (tableInfo.primaryName == null) {
			throw new IllegalArgumentException("Cannot update table " + tableInfo.table + " with no primary key");
		}

		try {
			identityValue = tableInfo.primaryField.get(model);
		} catch(Exception e) {
			throw new IllegalArgumentException("Cannot set primary key", e);
		}

        if (tableInfo.modifiedTimestampName != null) {
            long timeStamp = System.currentTimeMillis();
            // The values were built before stamping, so the new timestamp must be put in here as
            // well as set on the object.
            modelValues.put(tableInfo.modifiedTimestampName, timeStamp);
            try {
                tableInfo.modifiedTimestampField.set(model, timeStamp);
            } catch (Exception e) {
                Logger.error("Omlib-DB", "Error setting modified timestamp", e);
            }
        }

        if (tableInfo.quickIndexName != null) {
            try {
                Object primaryKey = tableInfo.secondaryField.get(model);
                long quickIndex = Entity.hashValue(primaryKey);
                // Under the lowercased key toContentValues used, so the stale value is replaced.
                modelValues.put(tableInfo.quickIndexName.toLowerCase(), quickIndex);
                tableInfo.quickIndexField.set(model, quickIndex);
            } catch(Exception e) {
                throw new IllegalStateException("Error setting secondary key quick index", e);
            }
        }

        // The key value is placed into the clause as text, for example primary field "id" holding
        // 42 gives id=42.
        String where = String.format("%s=%s", tableInfo.primaryName, identityValue);
		getWritableDatabase().update(tableInfo.table, modelValues, where, null);
		notifyListener(model);
	}

	/**
	 * Deletes the row matching the entity's primary key and tells the listener only when a row was
	 * actually removed.
	 */
	public boolean delete2(Object object) {
		Entity model = (Entity) object;
		RowQuery tableInfo = tableMapper.getTableInfo(model.getClass());
		Object identityValue;
		try {
			identityValue = tableInfo.primaryField.get(model);
		} catch(Exception e) {
			throw new IllegalArgumentException("Cannot set primary key", e);
		}

		String where = String.format("%s=%s", tableInfo.primaryName, identityValue);
		boolean changed = getWritableDatabase().delete(tableInfo.table, where, null) != 0;
		if (changed) 
			notifyListener(model);
		return changed;
	}

	/**
	 * Every writable access, including the deletes, passes through the writer-thread check here.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		checkWriterThread();
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseSchema.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseSchema.onUpgrade(db, oldVersion, newVersion);
	}
}
