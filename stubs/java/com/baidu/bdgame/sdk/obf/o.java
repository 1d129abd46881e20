/*
 * Stand-in for the account SDK's result callback (an obfuscated name of that SDK, which is not in
 * this repository): resultCode 0 means success.
 */
package com.baidu.bdgame.sdk.obf;

public interface o<T> {

	void a(int resultCode, String resultDesc, T data);
}
