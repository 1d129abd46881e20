/*
 * Creates objects reflectively from a fully qualified class name: createInstance resolves the
 * class through loadClass, which calls Class.forName, then uses the constructor matching
 * parameterTypes or, when constructorArgs is null, the no-argument one.
 */
package com.bridetra.platform.push;

import android.util.Log;

public class ClassLoadHelper {
	
    /** 
    * 按完整类名【包名.类名】加载类并创建实例，constructorArgs 为 null 时调用无参构造函数 
    *  
    * @param   className 完整包名和类名 
    * @return  生成类的实例，失败时返回 null 
    */  
	@SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object createInstance(String className, Class[] parameterTypes, Object[] constructorArgs) 
    { 
            // Any reflective failure, such as a missing class or constructor, is printed, logged
            // and turned into a null return, so callers must check for null.
            try { 
                    Class clazz = loadClass(className); 
                    return constructorArgs != null ? clazz.getConstructor(parameterTypes).newInstance(constructorArgs) : clazz.newInstance(); 
            } catch (Exception e) { 
                    e.printStackTrace(); 
                    Log.e("ClassLoadHelper", "create object failed for class:"+className);
                    return null; 
            } 
    } 
     
    public static Class loadClass(String className) throws ClassNotFoundException { 
            return Class.forName(className); 
    } 

}
