package com.obbevel.common.sound;

/**
 * Stand-in for the maker's sound service: the game plays no sound; release drops the instance.
 */
public final class SoundManager {
    private static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }
}
