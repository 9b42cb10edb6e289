package unnamed;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Records the hotspot hit as "Article Textmode", then opens the main xform dialog at the two
 * stored indices.
 */
public final class ArticleTextmodeHotspotRunnable implements Runnable{
    private StPo stPo;
    private final PojoHotspot hotspot;
    private final int firstIndex;
    private final int secondIndex;

    public ArticleTextmodeHotspotRunnable(StPo stPo, PojoHotspot hotspot, int firstIndex, int secondIndex){
        this.stPo = stPo;
        this.hotspot = hotspot;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public final void run() {
        // The hit is sent before the dialog opens.
        Ton.stAT().sendHotspotHit(hotspot, "Article Textmode", null);
        stPo.showXformMainDialog(firstIndex, secondIndex, 0, true);
    }
}
