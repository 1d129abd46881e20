package com.minelor.spartanwar.utils.luajavabridge;

import android.annotation.SuppressLint;
import android.util.Log;

import com.minelor.spartanwar.GameActivity;

public class LuaJavaBridge {

    // Separates the fields of the message handed to the Lua side
    private static final String DELIMITER = "\u0001";

    @SuppressLint("NewApi")
    public static void queueLuaCall(final String funcType, final String objectName, final String functionName, final String[] args) {
        if (funcType == null || funcType.isEmpty()) {
            Log.e("Lua Call java utils", "funcType is null or function is empty");
            return;
        }
        GameActivity.instance.glView.queueEvent(new Runnable() {
            public void run() {
                String object = "";
                if (objectName != null) {
                    object = objectName;
                }
                String function = "";
                if (functionName != null) {
                    function = functionName;
                }
                String message = new StringBuilder(String.valueOf(funcType)).append(LuaJavaBridge.DELIMITER).append(object).append(LuaJavaBridge.DELIMITER).append(function).append(LuaJavaBridge.DELIMITER).toString();
                if (args != null) {
                    for (int index = 0; index < args.length; index++) {
                        message = message + args[index] + LuaJavaBridge.DELIMITER;
                    }
                }
                LuaJavaBridge.callLuaGlobalFunctionWithString("javaCallLuaGlobalFun", message);
            }
        });

    }


    public static native int callLuaGlobalFunctionWithString(String functionName, String args);

}
