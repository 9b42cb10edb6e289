/*
 * Action button for a magazine row: owners open the article reader; others get either the buy
 * popup or, when purchase buttons are hidden, login followed by the in-app purchase.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;
import com.valnomex.wl.view.maglib.support.LargeMagPopup;

public final class MagActionClickListener implements View.OnClickListener 
{
	MagDvlView v;
	
	public MagActionClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(v.parentData.isOwnsMag())
		{
			Ton.get().getCurrentActivity().startActivity(PapIntent.getReadArticleIntent(Ton.get().getCurrentActivity(), v.parentData.getMagId()));
		}
		else
		{
			// Hidden purchase buttons skip the popup and go straight to PurchaseRunnable after any
			// login needed.
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				//show the buy popup
				LargeMagPopup popup = new LargeMagPopup(Ton.get().getCurrentActivity(), v.parentData);
				popup.show();
			}
			else
			{
				//do log in if necessary, then purchase....
				Ton.get().doLoginIfNecessary(Ton.get().getCurrentActivity(), new PurchaseRunnable(this));
			}
		}
	}

}
