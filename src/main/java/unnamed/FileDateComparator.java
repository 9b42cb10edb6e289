package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first, by last modification time.
 */
public final class FileDateComparator implements Comparator<File> {

	@Override
	public final int compare(File lhs, File rhs) {
		return Long.compare(rhs.lastModified(), lhs.lastModified());
	}
}
