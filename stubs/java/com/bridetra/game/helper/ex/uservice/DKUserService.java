/*
 * Stand-in for the helper app's service interface (the helper app, com.bridetra.game.helper, is
 * not in this repository). execute runs one action (1 draw/present, 2 activity, 4 gift, 8 open
 * the helper) with its JSON data and answers a result code.
 */
package com.bridetra.game.helper.ex.uservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface DKUserService extends IInterface {

	String DESCRIPTOR = "com.bridetra.game.helper.ex.uservice.IDKUserService";

	int execute(int type, String data) throws RemoteException;
}
