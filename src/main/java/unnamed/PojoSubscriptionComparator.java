package unnamed;

import com.valnomex.wl.view.maglib.subscription.PojoSubscription;

import java.util.Comparator;

/**
 * Orders subscription offers by their amount (months), shortest first.
 */
public final class PojoSubscriptionComparator implements Comparator<PojoSubscription> {

	@Override
	public final int compare(PojoSubscription lhs, PojoSubscription rhs) {
		return Integer.compare(lhs.getAmount(), rhs.getAmount());
	}
}
