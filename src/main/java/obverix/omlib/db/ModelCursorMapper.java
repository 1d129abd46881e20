/*
 * Maps cursor rows onto entity objects by reflection. create matches each cursor column name,
 * lowercased, against the RowQuery column map and records the matching field and its type at the
 * same position, or null when no field matches. readModel then makes a new instance and fillModel
 * copies each matched column into its field. Column positions are fixed by the cursor given to
 * create, so the mapper only fits cursors with that same column order.
 */
package obverix.omlib.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obverix.omlib.orm.Entity;
import obverix.omlib.orm.RowQuery;

public class ModelCursorMapper {
	/**
	 * Instantiated reflectively for every row read, so it needs an accessible no-argument
	 * constructor.
	 */
	Class modelClass;
	private List fields;
	private List fieldTypes;

	private ModelCursorMapper(Class modelClass) {
		this.modelClass = modelClass;
	}

	public static ModelCursorMapper create(RowQuery queryInfo, Class modelClass, Cursor cursor) {
		ModelCursorMapper mapper = new ModelCursorMapper(modelClass);
		Map fieldMap = queryInfo.columns;
		int columnCount = fieldMap.size();
		mapper.fields = new ArrayList(columnCount);
		mapper.fieldTypes = new ArrayList(columnCount);
		String[] columnNames = cursor.getColumnNames();
		for (String name : columnNames) {
			// Lowercasing lets a column named "FeedId" find a field registered under "feedid"; a
			// column with no match stores null and is skipped later.
			Field field = (Field) fieldMap.get(name.toLowerCase());
			mapper.fields.add(field);
			mapper.fieldTypes.add(field == null ? null : field.getType());
		}
		return mapper;
	}

	public Entity readModel(Cursor cursor) {
		try {
			// Any reflection failure, including a missing constructor, surfaces as
			// IllegalArgumentException.
			Entity model = (Entity) modelClass.newInstance();
			fillModel(cursor, model);
			return model;
		} catch (Exception e) {
			throw new IllegalArgumentException("Illegal access for model class", e);
		}
	}

	public void fillModel(Cursor cursor, Entity model) {
		try {
			int columnCount = this.fields.size();
			for (int i = 0; i < columnCount; i++) {
				Field field = (Field) this.fields.get(i);
				if (field == null) {
					continue; //ignore columns not in the model
				}

				Class fieldType = (Class) fieldTypes.get(i);
				// Only long, String, int, byte[], boolean and double fields (and their wrappers)
				// are filled; fields of any other type keep their default value.
				if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
					field.set(model, cursor.getLong(i));
				} else if (fieldType.equals(String.class)) {
					field.set(model, cursor.getString(i));
				} else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
					field.set(model, cursor.getInt(i));
				} else if (fieldType.equals(byte[].class)) {
					field.set(model, cursor.getBlob(i));
				} else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
					// Booleans are read from an integer column, so any non-zero value such as 2
					// becomes true.
					field.set(model, cursor.getInt(i) != 0);
				} else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
					field.set(model, cursor.getDouble(i));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Illegal access for model class", e);
		}
	}
}
