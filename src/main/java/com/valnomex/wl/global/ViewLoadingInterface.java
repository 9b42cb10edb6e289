package com.valnomex.wl.global;

/**
 * Interface to be implemented by views that load and release heavy data.
 *
 */
public interface ViewLoadingInterface {

    /**
     * Called to load the heavy data
     */
    public void loadHeavyData();

    /**
     * Called to release the heavy data
     */
    public void dumpHeavyData();
}
