package com.bridetra.platform;

/**
 * Callbacks of the platform's SDK pages.
 */
public interface DkPageCallbackListener {

    /**
     * Told when the platform's pause page closes.
     */
    interface AdPageListener {
        /**
         * Called once each time the pause page closes.
         */
        void onClose();
    }
}
