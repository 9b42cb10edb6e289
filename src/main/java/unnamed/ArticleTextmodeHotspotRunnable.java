package unnamed;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Records the hotspot hit as "Article Textmode", then opens the main xform dialog on the stored
 * text-mode article and page.
 */
public final class ArticleTextmodeHotspotRunnable implements Runnable{
    private StPo stPo;
    private final PojoHotspot hotspot;
    private final int textModeArticleId;
    private final int pageMatch;

    public ArticleTextmodeHotspotRunnable(StPo stPo, PojoHotspot hotspot, int textModeArticleId, int pageMatch){
        this.stPo = stPo;
        this.hotspot = hotspot;
        this.textModeArticleId = textModeArticleId;
        this.pageMatch = pageMatch;
    }

    @Override
    public final void run() {
        // The hit is sent before the dialog opens.
        Ton.stAT().sendHotspotHit(hotspot, "Article Textmode", null);
        stPo.showXformMainDialog(textModeArticleId, pageMatch, 0, true);
    }
}
