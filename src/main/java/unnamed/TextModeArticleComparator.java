package unnamed;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;

import java.util.Comparator;

/**
 * Orders text mode articles by their page, first page first.
 */
public final class TextModeArticleComparator implements Comparator<PojoTextModeArticle> {

	@Override
	public final int compare(PojoTextModeArticle lhs, PojoTextModeArticle rhs) {
		return Integer.compare(lhs.getPage(), rhs.getPage());
	}
}
