package unnamed;

import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;

import java.util.Comparator;

/**
 * Orders text mode categories by their order value, lowest first.
 */
public final class TextModeCategoryComparator implements Comparator<PojoTextModeCategory> {

	@Override
	public final int compare(PojoTextModeCategory lhs, PojoTextModeCategory rhs) {
		return Integer.compare(lhs.getOrder(), rhs.getOrder());
	}
}
