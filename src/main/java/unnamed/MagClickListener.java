/*
 * Tap on a magazine row, ignored unless logged in. Offline, it opens the reader: the full magazine
 * for owners, the article reader otherwise; online, it starts fetching the magazine and refreshes
 * the row's buttons.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class MagClickListener implements View.OnClickListener 
{
	private MagDvlView v;
	
	public MagClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			//if user isn't online, open up to read
			if(!Ton.get().isOnline())
			{
				Intent startNewActivityOpen;
					
				if(v.parentData.isOwnsMag())
				{
					startNewActivityOpen = PapIntent.getReadMagazineIntent(Ton.get().getCurrentActivity(), v.parentData.getMagId());
				}
				else
				{
					startNewActivityOpen = PapIntent.getReadArticleIntent(Ton.get().getCurrentActivity(), v.parentData.getMagId());
				}
					
				Ton.get().getCurrentActivity().startActivity(startNewActivityOpen);
			}
			else
			{
				// Online taps always fetch, even for owned magazines; the read intents are used
				// only offline.
				v.startMagazineFetch(v.parentData.getMagId(), true);
				//load button state
				v.loadButtonState();
			}
		}
	}

}
