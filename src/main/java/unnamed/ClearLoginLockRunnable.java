/*
 * Sets the shared StPo login lock back to false when run.
 */
package unnamed;

import com.valnomex.wl.global.stpo.StPo;

public final class ClearLoginLockRunnable implements Runnable{
    private StPo stPo;

    public ClearLoginLockRunnable(StPo stPo){
        this.stPo = stPo;
    }

    @Override
    public final void run() {
        stPo.mLoginLock = false;
    }
}
