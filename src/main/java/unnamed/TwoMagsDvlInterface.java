/*
 * Adapter hook for the two-magazine list: builds a new TwoMagsDvlView per row and binds a
 * TwoMagsDvlData to it. Both casts mean the list must hold only that data and use views from
 * getNewView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.view.maglib.MagLibMainGroupView;
import com.valnomex.wl.view.maglib.list.TwoMagsDvlData;
import com.valnomex.wl.view.maglib.list.TwoMagsDvlView;

public final class TwoMagsDvlInterface implements DataViewListInterface{

    public TwoMagsDvlInterface(MagLibMainGroupView groupView){
    }

    @Override
    public final View getNewView(Context context){
        return new TwoMagsDvlView(context);
    }


    @Override
    public final void updateViewData(View v, Object object, int position) {
        TwoMagsDvlData twoMags = (TwoMagsDvlData) object;
        ((TwoMagsDvlView) v).updateViewData(twoMags);
    }
}
