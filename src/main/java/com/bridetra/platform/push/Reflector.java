package com.bridetra.platform.push;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a public method of an object by name. A failed call, such as a missing method or one that
 * throws, is logged and gives null.
 */
public class Reflector {

	private final Object target;

	private Reflector(Object target) {
		this.target = target;
	}

	public static Reflector of(Object target) {
		return new Reflector(target);
	}

	/**
	 * Calls the method whose parameters take these arguments.
	 */
	public Object invoke(String name, Object... args) {
		// getMethods includes inherited public methods in no fixed order. When several overloads
		// accept the arguments, which one runs is not determined.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
				return call(method, args);
			}
		}
		Log.e("Reflector", "no method " + name + " on " + target.getClass().getName());
		return null;
	}

	public Object invoke(String name, Class<?> parameterType, Object arg) {
		return invoke(name, new Class<?>[] { parameterType }, new Object[] { arg });
	}

	/**
	 * getMethod needs the exact public parameter types, so int.class and Integer.class are
	 * different here.
	 */
	public Object invoke(String name, Class<?>[] parameterTypes, Object[] args) {
		try {
			return call(target.getClass().getMethod(name, parameterTypes), args);
		} catch (NoSuchMethodException e) {
			Log.e("Reflector", "no method " + name + " on " + target.getClass().getName());
			return null;
		}
	}

	/**
	 * A null result can mean a void method, a method that returned null, or a failure.
	 */
	private Object call(Method method, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (Exception e) {
			Log.e("Reflector", "call of " + method.getName() + " failed", e);
			return null;
		}
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// A null argument matches any parameter type. isInstance is false for primitive types,
			// so a method taking int never matches a non-null Integer.
			if (args[i] != null && !types[i].isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}
}
