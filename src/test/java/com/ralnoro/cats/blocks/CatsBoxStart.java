package com.ralnoro.cats.blocks;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start: `mvn -q test -Dtest=CatsBoxStart` opens CatsBox as the launcher does, or with
 * -Dlevel=CODE the shared-level link of that code, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CatsBoxStart {
    @Test
    public void start() {
        String code = System.getProperty("level");
        Intent intent = code == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("catsbox://level/" + code));
        System.out.print(Play.screen(Play.start(intent)));
    }
}
