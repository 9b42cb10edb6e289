/*
 * Read button on a magazine row: builds the magazine or article reader intent for the row's
 * magazine id and starts it, with no login or network check.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class ReadClickListener implements View.OnClickListener 
{

	private MagDvlView v;
	
	public ReadClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		Intent startNewActivityOpen;
		// An owner opens the full magazine by its id; anyone else gets the article reader.
		if(v.parentData.isOwnsMag())
		{
			startNewActivityOpen = PapIntent.getReadMagazineIntent(Ton.get().getCurrentActivity(), v.parentData.getMagId());
		}
		else
		{
			startNewActivityOpen = PapIntent.getReadArticleIntent(Ton.get().getCurrentActivity(), v.parentData.getMagId());
		}
		// Started from the current activity, not from the view's context.
		Ton.get().getCurrentActivity().startActivity(startNewActivityOpen);
	}

}
