/*
 * Confirmed action of the clear-data row: deletes all local data, then reloads the account list
 * and switches the main view back, reaching the row through the click listener.
 */
package unnamed;

final class ClearLocalDataRunnable implements Runnable{
    private AccountItemClickListener clickListener;

    ClearLocalDataRunnable(AccountItemClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public final void run() {
        clickListener.view.deleteAllLocalData();
        clickListener.view.parentData.getParentAccView().reloadInstantList( clickListener.view.getContext());
        clickListener.view.parentData.getParentMagLibMainView().switchViewMode(false, null, null);
    }
}
