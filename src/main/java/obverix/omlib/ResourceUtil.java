/*
 * Looks up Android resource ids by name and type in the context's package; getIdentifier returns 0
 * when nothing matches. Styleable entries are read instead by reflection from the R$styleable
 * class named after the package. The shorter-named methods are aliases for the Id variants of the
 * same resource type.
 */
package obverix.omlib;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtil{
	public static int getLayoutId(Context context, String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	public static int getAnimatorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "animator", context.getPackageName());
	}


	/**
	 * Returns the named int field. Any failure, including a missing R class or a field that is not
	 * an Integer, is swallowed and gives 0.
	 */
	public static int getStyleableId(Context context, String name) {
		try {
            final Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
            final Field[] fields = cls.getFields();

            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (Integer) field.get(null);
                }
            }
        } catch (Throwable t) {
			
		}
        return 0;
	}

	/**
	 * Uses the same reflective lookup for array-valued styleables and returns null when nothing
	 * matches or reflection fails.
	 */
	public static final int[] getStyleableArray(Context context, String name) {
		try {
            final Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
            final Field[] fields = cls.getFields();

            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (int[])field.get(null);
                }
            }
        } catch (Throwable t) {
			
		}
        return null;
	}

	public static int getViewId(Context context, String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * Each alias delegates to the Id method for the same resource type, so both names return the
	 * same id.
	 */
	public static int getId(Context context, String name){
		return getViewId(context, name);
	}

	public static int getLayout(Context context, String name){
		return getLayoutId(context, name);
	}

	public static int getString(Context context, String name){
		return getStringId(context, name);
	}

	public static int getDrawable(Context context, String name){
		return getDrawableId(context, name);
	}

	public static int getStyleId(Context context, String name){
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static int getRawId(Context context, String name){
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	public static int getStringId(Context context, String name){
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getColorId(Context context, String name){
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}

	public static int getPluralsId(Context context, String name){
		return context.getResources().getIdentifier(name, "plurals", context.getPackageName());
	}

	public static int getArrayId(Context context, String name){
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}
}
