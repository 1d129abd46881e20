/*
 * Builds a raw, untyped android.util.Pair from two objects through a single static helper.
 */
package com.minelor.spartanwar.utils.d;

import android.util.Pair;

public class PairUtils {

	public static Pair newPair(Object first, Object second)
	{
		return new Pair(first, second); 
	}
}
