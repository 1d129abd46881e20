/*
 * Stand-in for the game SDK's (account service's) result codes.
 */
package com.baidu.gamesdk;

public final class ResultCode {

    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_CANCEL = -20;
    public static final int LOGIN_FAIL = -21;

    private ResultCode() {
    }
}
