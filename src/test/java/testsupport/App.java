package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnomex.wl.global.async.img.ImageAsyncTaskStack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way its own threads do: the main looper runs while background tasks finish.
 */
public final class App {

	private App() {
	}

	/** Runs the main looper, moving its clock on, until the condition holds; fails after the timeout. */
	public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Frees the image fetch slots in ImageAsyncTaskStack's static count that an earlier test's
	 * fetches, whose results never ran before that test ended, still hold.
	 */
	public static void freeImageFetchSlots() throws ReflectiveOperationException {
		Field running = ImageAsyncTaskStack.class.getDeclaredField("tasksActive");
		running.setAccessible(true);
		running.set(null, 0);
	}

	/** Runs the main looper for the given time of its clock. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The visible text views under the view, in drawing order. */
	public static List<TextView> texts(View root) {
		List<TextView> found = new ArrayList<>();
		collect(root, found);
		return found;
	}

	private static void collect(View view, List<TextView> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), found);
			}
		}
	}

	/** The visible text view under the view whose text is the given one. */
	public static TextView withText(View root, String text) {
		for (TextView view : texts(root)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		throw new AssertionError("no view shows " + text);
	}
}
