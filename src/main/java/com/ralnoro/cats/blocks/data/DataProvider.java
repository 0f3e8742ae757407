/*
 * Keeps one process-wide instance that wraps a LevelProgress and an application Context.
 * initInstance creates it and getInstance returns it, throwing until initInstance has run. The
 * level count and the stored position are read and written through the wrapped LevelProgress.
 */
package com.ralnoro.cats.blocks.data;

import android.content.Context;

import com.obbevel.common.progress.LevelProgress;
import com.ralnoro.cats.blocks.levelgen.Level;

public final class DataProvider {
    LevelProgress provider;
    Context appContext;
    static DataProvider instance = null;
    public static int defaultSize = 25;   
    
    private DataProvider(LevelProgress provider, Context context){
        this.provider = provider;
        this.appContext = context;
    }
    
    /**
     * Each call replaces the earlier instance, so later getInstance calls see only the newest
     * provider and context.
     */
    public static void initInstance(LevelProgress provider, Context context) {
        instance = new DataProvider(provider, context);
    }
    
    public static DataProvider getInstance() {
        if (instance == null)
            throw new IllegalStateException("Data provider not instanciated. Call initInstance from your main activity.");
        return instance;
    }
    
    public final int getCount(){
        return provider.getLevelCount();
    }
    
    // Moves the stored position forward by the level's budget; always reports false.
    public final boolean advance(Level level){
        int budget = level.getIterationBudget();
        // With a budget of 3 at position 10, the stored position becomes 13.
        provider.setCurrentLevel( budget + provider.getCurrentLevel() );
        return false;
    }
    
    /**
     * Gives the same level count as getCount; defaultSize is not read here.
     */
    public final int getSize(){
        return provider.getLevelCount(); 
    }
    
    public final LevelProgress getProvider(){
        return provider;
    }
}
