/*
 * Finishes the game activity when run; the quit handler posts it with a short delay after
 * releasing resources.
 */
package com.ralnoro.cats.blocks;

final class FinishActivityRunnable implements Runnable {
    final QuitClickListener quitListener;

    FinishActivityRunnable(QuitClickListener quitListener) {
        this.quitListener = quitListener;
    }

    @Override
    public final void run() {
        quitListener.catsBox.finish();
    }
}
