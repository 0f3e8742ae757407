/*
 * Reads a game's top-ten list for a tag from preferences, merges in the player's level, writes the
 * list back at once, and shows one line per place plus the handed level. The player's old entry is
 * dropped and replaced by the higher of it and the new level, so the player's name is written
 * once.
 */
package com.obbevel.common.scores;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevel.common.settings.GameSettings;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The local top ten of a game, kept in its preferences as lines "level:name", best first. The
 * player enters it with the level the view is handed; a better level replaces the player's entry.
 */
public final class ScoresView extends LinearLayout {
    public ScoresView(Context context, String game, String tag, int level, String levelDesc) {
        super(context);
        setOrientation(VERTICAL);
        String player = new GameSettings(context, game).getPlayerName();
        SharedPreferences prefs = context.getSharedPreferences(game, Context.MODE_PRIVATE);
        ArrayList<String> entries = new ArrayList<>();
        // Example: stored "7:Ann\n4:Player", player Player, level 5: the old 4 loses to 5, giving
        // entries 7:Ann and 5:Player.
        int best = level;
        for (String entry : prefs.getString("top." + tag, "").split("\n")) {
            // Splitting an empty stored string yields one empty element, which this skips.
            if (entry.isEmpty()) {
                continue;
            }
            if (nameOf(entry).equals(player)) {
                best = Math.max(best, levelOf(entry));
            } else {
                entries.add(entry);
            }
        }
        entries.add(best + ":" + player);
        entries.sort(Comparator.comparingInt(entry -> -levelOf(entry)));
        // Keeps the first ten; with fewer entries, min makes the cleared range empty.
        entries.subList(Math.min(10, entries.size()), entries.size()).clear();
        prefs.edit().putString("top." + tag, String.join("\n", entries)).commit();
        for (int place = 0; place < entries.size(); place++) {
            String entry = entries.get(place);
            addLine((place + 1) + ". " + nameOf(entry) + "  " + levelOf(entry));
        }
        addLine(levelDesc + " " + level);
    }

    private static int levelOf(String entry) {
        return Integer.parseInt(entry.substring(0, entry.indexOf(':')));
    }

    /**
     * Everything after the first colon, so a name that holds a colon stays whole.
     */
    private static String nameOf(String entry) {
        return entry.substring(entry.indexOf(':') + 1);
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
