package com.minelor.spartanwar;

/**
 * Push-notification (GCM) settings of the game.
 */
public class GCMIntentService
{
    // Set when the player chose "remind me later" on a GCM account error dialog.
    public static boolean remindLater = false;
}
