/*
 * Checks that a generated level survives serialize and deserialize with its grid, shapes and
 * placements intact, and how malformed text is handled: a broken level gives null, while a broken
 * placement part still gives the level without its placements.
 */
package com.ralnoro.cats.blocks.levelgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.cats.blocks.figure.Figure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardCodecTest {
    @Test
    public void decodingAnEncodedLevelGivesItBack() {
        // Sets the progress to no levels done before a level is generated.
        LevelGeneratorTest.progress(0);
        Level level = LevelGenerator.generateLevel();
        Level decoded = BoardCodec.deserialize(BoardCodec.serialize(level));
        assertEquals(level.grid, decoded.grid);
        // Figures are compared field by field, since only their points, ball style and mirror flag
        // are checked.
        for (int i = 0; i < level.getShapes().size(); i++) {
            Figure figure = (Figure) level.getShapes().get(i);
            Figure copy = (Figure) decoded.getShapes().get(i);
            assertEquals(figure.getPoints(), copy.getPoints());
            assertEquals(figure.getBallStyle(), copy.getBallStyle());
            assertEquals(figure.isMirrored(), copy.isMirrored());
        }
        for (int i = 0; i < level.getPlacements().size(); i++) {
            PlacedPiece placed = (PlacedPiece) level.getPlacements().get(i);
            PlacedPiece copy = (PlacedPiece) decoded.getPlacements().get(i);
            assertEquals(placed.getPosition(), copy.getPosition());
            assertEquals(placed.getBlock().serialize(), copy.getBlock().serialize());
        }
    }

    @Test
    public void malformedTextGivesNoLevelAndABrokenPlacementPartOnlyDropsThePlacements() {
        // Each of these three texts is rejected as a whole.
        assertNull(BoardCodec.deserialize("2,2"));
        assertNull(BoardCodec.deserialize("1,2,0,LEVEL_0,PURPLE,"));
        assertNull(BoardCodec.deserialize("1,1,1,LEVEL_0,BALL_1,2,false,0,0,"));

        // The grid and the single shape decode, but the placement part does not, so only the
        // placements are dropped.
        Level level = BoardCodec.deserialize("1,2,1,LEVEL_0,LEVEL_0,BALL_1,2,false,0,0,0,1,1,BALL_1:0.0^");
        assertEquals(1, level.getShapes().size());
        assertEquals(2, level.getColumnCount());
        // null rather than an empty list marks the dropped placements.
        assertNull(level.getPlacements());
    }
}
