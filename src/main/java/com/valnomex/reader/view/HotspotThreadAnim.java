package com.valnomex.reader.view;

import android.view.View;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

public class HotspotThreadAnim extends Thread {

    private static final String TAG              = "HotspotThreadAnim";
    private boolean             killCommand      = false;
    private ReaderHotspotPage   hotspotPage;
    private View                parentView;
    private Runnable            todoWhenDone;

    public HotspotThreadAnim(View parentView,
                             ReaderHotspotPage hotspotPage,
                             Runnable todoWhenDone)
    {
        this.parentView   = parentView;
        this.hotspotPage   = hotspotPage;
        this.todoWhenDone = todoWhenDone;
    }

    public synchronized boolean isKilledAnim() {
        return killCommand;
    }

    /**
     * Does the end-of-animation work itself, on the calling thread, so run simply returns once it
     * sees the flag. Without a notify, run notices the kill only at its next check.
     */
    public synchronized void killAnim() {
        this.killCommand = true;
        Ton
            .get()
            .getReaderView()
            .setTempHotspotsActive(false);

        if (null != todoWhenDone) {
            this.todoWhenDone.run();
        }
    }
    
    @Override
    public void run() {
        StLog.log(TAG, "HotspotThreadAnim | START ANIM");
        int i = 255;
        
        Ton
            .get()
            .getReaderView()
            .setTempHotspotsActive(true);

        hotspotPage.setAlphaVal(i);
        parentView.postInvalidate();

        try {
            synchronized (this) {
                // wait releases the lock while pausing, so killAnim can take it meanwhile; an
                // interrupt only ends the pause early.
                wait(1200);
            }
        } catch (InterruptedException e) {
        }

        // Fade out
        while (i > 0){

            if (isKilledAnim()) { return; }
            hotspotPage.setAlphaVal(i);

            // Invalidate
            parentView.postInvalidate();

            try {
                synchronized (this) {
                    wait(25);
                }
            }
            catch (InterruptedException e) {
            }
            // Alpha goes 255, 245, ... 5, which is 26 frames about 25 ms apart, roughly 650 ms.
            // Alpha 0 is set after the loop.
            i -= 10;
        }

        if (isKilledAnim()) { return; }

        Ton
            .get()
            .getReaderView()
            .setTempHotspotsActive(false);

        hotspotPage.setAlphaVal(0);
        parentView.postInvalidate();

        if(null != todoWhenDone) {
            todoWhenDone.run();
        }
    }
}
