/*
 * Stand-in for the glue to the crash-report SDK, an outside service that is not in this
 * repository: init sets nothing up and no report is sent.
 */
package com.minelor.spartanwar.thirdparty.sdk;

public class BuglySdkUtils
{
    public static void init()
    {
    }
}
