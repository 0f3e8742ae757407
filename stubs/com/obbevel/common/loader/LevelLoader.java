package com.obbevel.common.loader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the game's level server: the level stored for a code is the text of the file of
 * that name in the folder that the system property levels.dir names; no such file, no level.
 */
public final class LevelLoader extends Loader {
    public LevelLoader(LoadCallback callback, String code) {
        super(callback, code);
    }

    @Override
    protected Object load(String code) throws IOException {
        File folder = dataPath("levels.dir");
        File level = new File(folder, code);
        return folder != null && level.isFile()
                ? new String(Files.readAllBytes(level.toPath()), StandardCharsets.UTF_8).trim() : null;
    }
}
