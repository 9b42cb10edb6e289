/*
 * Handles a tap on an account row by its command index: 0 clears local data after confirmation, 1
 * logs out or opens the login dialog, then come the user buttons from settings, then the feedback
 * row. A user button opens a simple or full web popup, and when its post-parse flag is "true" the
 * popup refetches settings on success.
 */
package unnamed;

import android.view.View;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.account.AccountItemView;

public final class AccountItemClickListener implements android.view.View.OnClickListener {
    /**
     * Row that holds the command index; the helper runnables reach its loginLock and parent views
     * through this field.
     */
    AccountItemView view;

    public AccountItemClickListener(AccountItemView view){
        this.view = view;
    }

    @Override
    public final void onClick(View v){
        // user buttons come in groups of four entries: label, url, post parse flag, simple webview flag
        String[] userButtons = Ton.stSettingsManager().getUserButtons();
        int hideLoginOffset = 0;
        // Hiding the login row shifts later rows up by one: with 8 user entries the buttons sit at
        // 2 and 3 and feedback at 4, or at 1, 2 and 3 when hidden.
        if (Ton.stSettingsManager().getHideLoginButton() ) { hideLoginOffset = 1; }
        // Null settings count as no buttons, since the index checks below read length.
        if (userButtons == null) { userButtons = new String[0]; }
        if ((view.parentData.getCmdIndex() == 0)) {
            // While a download runs, only an alert is shown and nothing is cleared.
            if (AsyncMagDL.isAnyDLrunning(true)){
                Ton.get().displayAlert(view.getResources().getString(R.string.alert_wait_for_mag_dl));
            } else {
                ClearLocalDataRunnable clearLocalData = new ClearLocalDataRunnable(this);
                view.showConfirmAlert(view.getResources().getString(R.string.settings_confirm_clear_data_title),
                        view.getResources().getString(R.string.settings_confirm_clear_data_msg),
                        view.getResources().getString(R.string.settings_confirm_clear_data_ok_btn),
                        clearLocalData);
            }
        }else if ((view.parentData.getCmdIndex() == 1) && (hideLoginOffset == 0)) {
            // Logout also reloads the list, drops the cached find-all result and resets the main
            // view.
            if (Ton.get().getLoggedInType() == StPo.LoggedInType.User) {
                Ton.get().logoutUser();
                view.parentData.getParentAccView().reloadInstantList(view.getContext());
                PapHashData.deleteObject("cat_find_all");
                view.parentData.getParentMagLibMainView().reloadWebViewSize(false);
                view.parentData.getParentMagLibMainView().switchViewMode(false, null, null);
            }else{
                // The lock stops repeated taps from opening more login dialogs;
                // ResetLoginLockRunnable clears it.
                if (! view.loginLock){
                    view.loginLock = true;
                    Ton.get().showLoginDialog(Ton.get().getCurrentActivity(),
                            new ResetLoginLockRunnable(this));
                }
            }
        } else if ((view.parentData.getCmdIndex() == (2 - hideLoginOffset) +
                (userButtons.length / 4))  )
        {
            String feedbackButtonUrl = Ton.stSettingsManager().getFeedbackAddress();
            // A mailto address opens an email intent without the prefix, e.g. "mailto:x" becomes
            // "x".
            if (feedbackButtonUrl.contains("mailto:")){
                feedbackButtonUrl = feedbackButtonUrl.replaceAll("mailto:","");
                Ton.get().getCurrentActivity().startActivity( view.getEmailIntent( feedbackButtonUrl ) );
            } else {
                WebviewPopup outsideUrlPopup = new WebviewPopup( Ton.get().getCurrentActivity(), feedbackButtonUrl );
                outsideUrlPopup.show();
            }

        }else if (userButtons.length == 0){
            return;
        }else {
            // Integer division drops trailing entries that do not fill a group of four.
            for (int btnIndex = (2 - hideLoginOffset); btnIndex < (2 - hideLoginOffset) + (userButtons.length / 4); btnIndex++) {
                if (view.parentData.getCmdIndex() == btnIndex) {
                    // Entry groups start at (btnIndex - first index) * 4: btnIndex 3 with first
                    // index 2 reads entries 5, 6 and 7.
                    String buttonUrl = userButtons[((btnIndex - (2 - hideLoginOffset)) * 4) + 1];
                    String postParse = userButtons[((btnIndex - (2 - hideLoginOffset)) * 4) + 2];
                    String useSimpleWebview = userButtons[((btnIndex - (2 - hideLoginOffset)) * 4) + 3];
                    if (useSimpleWebview.equals("true")) {
                        SimpleWebViewPopup popup = new SimpleWebViewPopup( Ton.get().getCurrentActivity(), buttonUrl);
                        if (postParse.equals("true")) {
                            popup.setRunnableOnSuccess( new ReFetchSettingsAfterSimpleWebRunnable(this) );
                        }
                        popup.show();
                    } else {
                        WebviewPopup outsideUrlPopup = new WebviewPopup( Ton.get().getCurrentActivity(), buttonUrl);
                        if (postParse.equals("true")) {
                            outsideUrlPopup.setRunnableOnSuccess( new ReFetchSettingsAfterWebRunnable(this) );
                        }
                        outsideUrlPopup.show();
                    }
                    return;
                }
            }

        }
    }
}
