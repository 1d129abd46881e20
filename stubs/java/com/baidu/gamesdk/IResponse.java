/*
 * Stand-in for the game SDK's (account service's) response callback; the SDK is not in this
 * repository.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {

    void onResponse(int resultCode, String resultDesc, T extraData);
}
