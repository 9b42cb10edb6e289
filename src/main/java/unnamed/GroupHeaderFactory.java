/*
 * Supplies group header rows to a data-driven list: makes new header views and binds each row's
 * data by casting it to the header types.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.view.maglib.MagLibMainStartView;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlView;

public final class GroupHeaderFactory implements DataViewListInterface {

	public GroupHeaderFactory(MagLibMainStartView mainStartView) {

	}

	@Override
	public final View getNewView(Context context){

		return new GroupHeaderDvlView(context);
	}

	@Override
	public final void updateViewData(View convertView, Object dvlData, int position) {
		// Both casts throw ClassCastException if the list passes any other view or data type.
		GroupHeaderDvlData newDvlData = (GroupHeaderDvlData)dvlData;
		GroupHeaderDvlView newGroupView = (GroupHeaderDvlView)convertView;
		newGroupView.updateViewData(newDvlData);
	}

}
