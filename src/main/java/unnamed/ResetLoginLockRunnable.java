/*
 * Clears the row's loginLock, which AccountItemClickListener sets before showing the login dialog.
 */
package unnamed;

final class ResetLoginLockRunnable implements Runnable{
    private AccountItemClickListener clickListener;

    ResetLoginLockRunnable(AccountItemClickListener clickListener){
       this.clickListener = clickListener;
    }
    @Override
    public final void run() {
        clickListener.view.loginLock = false;
    }
}
