/*
 * Runtime annotation marking a field as a table column, with an optional name and type, and
 * unique, primary key, indexed and auto-increment flags, all off by default.
 */
package obverix.omlib.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String type() default "";
    String name() default "";
    boolean unique() default false;
    boolean primaryKey() default false;
    boolean indexed() default false;
    boolean autoIncrement() default false;
}
