package com.minelor.spartanwar.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.minelor.spartanwar.GameActivity;

/**
 * The game's hold on the music stream: the engine plays, and this gives up the audio focus while
 * the game is paused and takes it back on resume.
 */
public class AudioEngine {
    private static AudioManager audioManager = null;

    public static void initialize() {
        audioManager = (AudioManager) GameActivity.instance.getSystemService(Context.AUDIO_SERVICE);
        resume();
    }

    public static void pause() {
        // Before initialize and after release, pause and resume do nothing.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    public static void resume() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void release() {
        // Gives up the focus before dropping the manager, because pause does nothing once it is
        // null.
        pause();
        audioManager = null;
    }
}
