/*
 * Reaches the Baidu game SDK only through reflection, so this code compiles and loads without that
 * library present. If a class or method is missing, the error is logged and the call returns null
 * or does nothing. login wraps the caller's callback in a dynamic proxy that implements the SDK's
 * response interface, and passes that proxy to the SDK's static login method. The proxy runs the
 * callback when the reported result code equals the SDK's login-success constant, and
 * getAccessToken reads the current token through a static getter.
 */
package obverix.omlet.baidu;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import obverix.omlib.Logger;

public class BaiduSdk {
    /**
     * Returns null when the SDK class or method is missing, the call fails or the result is not a
     * String; invoke gets null as the target because the getter is static.
     */
    private static String fetchAccessToken() {
        String accessToken = null;
        try {
            Class<?> bdgamesdk = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method getLoginAccessToken = bdgamesdk.getMethod("getLoginAccessToken");
            accessToken = (String)getLoginAccessToken.invoke(null);
        } catch (ClassNotFoundException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not available", e);
        } catch (NoSuchMethodException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not compatible", e);
        } catch (IllegalAccessException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not valid", e);
        } catch (InvocationTargetException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK fail", e);
        } catch (ClassCastException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK invalid result", e);
        }
        return accessToken;
    }

    public static String getSdkName(Context context) {
        // The context is not used; the name is a constant.
        return "bdgamesdk";
    }

    public static void login(final Runnable onLoginSuccess) {
        try {
            Class<?> responseClass = Class.forName("com.baidu.gamesdk.IResponse");
            // The handler answers every method of the interface, but only onResponse can trigger
            // the callback; calls to any other method return -1.
            Object listener = Proxy.newProxyInstance(
                    responseClass.getClassLoader(),
                    new Class<?>[] { responseClass },
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
                            if (method.getName().equals("onResponse")) {
                                int resultCode = (Integer)args[0];
                                Class<?> resultCodes = Class.forName("com.baidu.gamesdk.ResultCode");
                                // The constants are read from the SDK class on each response
                                // rather than compiled in; get ignores its argument for static
                                // fields.
                                int loginSuccess = (Integer)resultCodes.getField("LOGIN_SUCCESS").get(resultCodes);
                                int loginCancel = (Integer)resultCodes.getField("LOGIN_CANCEL").get(resultCodes);
                                int loginFail = (Integer)resultCodes.getField("LOGIN_FAIL").get(resultCodes);

                                if (resultCode == loginSuccess) {
                                    if (onLoginSuccess != null) {
                                        onLoginSuccess.run();
                                    }
                                }
                                // onResponse returns 1 whatever the result code, and a cancel or
                                // failure code runs nothing.
                                return 1;
                            }
                            return -1;
                        }
                    });

            Class<?> bdgamesdk = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method login = bdgamesdk.getMethod("login",
                    Class.forName("com.baidu.gamesdk.IResponse"));
            login.invoke(null, listener);
        } catch (ClassNotFoundException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not available", e);
        } catch (NoSuchMethodException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not compatible", e);
        } catch (IllegalAccessException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK not valid", e);
        } catch (InvocationTargetException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK fail", e);
        } catch (ClassCastException e) {
            Logger.error("AccessTokenUtils", "Baidu SDK invalid result", e);
        }
    }

    /**
     * Ignores the context and returns null when the SDK is absent or the call fails.
     */
    public static String getAccessToken(Context context) {
        return fetchAccessToken();
    }
}
