package com.obbevel.common.scores;

import com.obbevel.common.loader.LoadCallback;
import com.obbevel.common.loader.Loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Stand-in for the game's score server. Its scores are the lines of the text file that the system
 * property scores.file names: game, mode, player and score, separated by tabs. The answer for a
 * query is the ranking of the query's game and mode, best score first, as a list of
 * {player, score} pairs, and the key that comes with it is the query's player.
 */
public final class ScoreLoader extends Loader {
    private final ScoreQuery query;

    public ScoreLoader(LoadCallback callback, ScoreQuery query) {
        super(callback, query.player);
        this.query = query;
    }

    @Override
    protected Object load(String player) throws IOException {
        File scores = dataPath("scores.file");
        if (scores == null) {
            throw new IOException("the system property scores.file is not set");
        }
        ArrayList<String[]> ranking = new ArrayList<>();
        for (String line : Files.readAllLines(scores.toPath())) {
            String[] fields = line.split("\t");
            if (fields.length == 4 && fields[0].equals(query.game) && fields[1].equals(query.mode)) {
                ranking.add(new String[]{fields[2], fields[3]});
            }
        }
        ranking.sort(Comparator.comparingLong((String[] entry) -> Long.parseLong(entry[1].trim())).reversed());
        return ranking;
    }
}
