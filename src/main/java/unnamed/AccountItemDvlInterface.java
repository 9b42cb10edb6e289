/*
 * Adapter hook for account lists: builds a fresh AccountItemView for each new row and binds an
 * AccountItemData to it. Binding casts both arguments, so the list must hold only AccountItemData
 * and use views from getNewView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.view.account.AccountItemData;
import com.valnomex.wl.view.account.AccountItemView;
import com.valnomex.wl.view.account.AccountMainView;

public final class AccountItemDvlInterface implements DataViewListInterface{

    public AccountItemDvlInterface(AccountMainView view){
    }

    @Override
    public final View getNewView(Context context){
        return new AccountItemView(context);
    }

    @Override
    public final void updateViewData(View v, Object object, int position){
        AccountItemData accItemData = (AccountItemData) object;
        ((AccountItemView) v).updateViewData(accItemData);
    }
}
