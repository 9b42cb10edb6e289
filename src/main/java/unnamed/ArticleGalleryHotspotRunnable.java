/*
 * Records an article gallery hotspot hit, lowers the reader's current page pair to low quality,
 * then opens a full-size image dialog on the article's images starting at the first. The new
 * dialog is stored on the shared StPo, replacing any earlier one there.
 */
package unnamed;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class ArticleGalleryHotspotRunnable implements Runnable{
    private StPo stPo;
    private final PojoHotspot hotspot;
    private final PojoTextModeArticle article;

    public ArticleGalleryHotspotRunnable(StPo stPo, PojoHotspot hotspot, PojoTextModeArticle article){
        this.stPo = stPo;
        this.hotspot = hotspot;
        this.article = article;
    }

    @Override
    public final void run() {
        Ton.stAT().sendHotspotHit(hotspot, "Article Gallery", null);
        if( stPo.readerView != null) {
            stPo.readerView.setHQbooleansFalse();
            // Page pairs start on an even page: page 5 gives 4, page 4 stays 4.
            if (stPo.readerView.getPageNumber() % 2 != 0){
                stPo.readerView.setLeftAndRightPageToLowQual( stPo.readerView.getPageNumber() - 1 );
            }else{
                stPo.readerView.setLeftAndRightPageToLowQual( stPo.readerView.getPageNumber() );
            }
        }
        stPo.xFormFullSizeDialog = new XformFullSizeImageDialog(  Ton.get().getCurrentActivity() , article.getTmArtImages() , 0 );
        stPo.xFormFullSizeDialog.setDumpOnDismiss();
        stPo.xFormFullSizeDialog.show();
    }

}
