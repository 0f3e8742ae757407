/*
 * Raw ArrayList subtype adding nothing; BoardSetup tests level shapes for it with instanceof.
 */
package com.ralnoro.cats.blocks.levelgen;

import java.util.ArrayList;

public final class CellList extends ArrayList {
    public CellList() {
    }
}
