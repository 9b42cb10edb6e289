/*
 * Drives the reader's xform mode under Robolectric against a replacement server. Each test logs
 * in, unlocks a free magazine and opens the reader until the navigation bar reports xform mode,
 * then works the table of contents, page hotspots, the text-mode article dialog and its gallery,
 * or the standalone article activity. The helpers run in a fixed order: open(), then toc() to
 * reach a page, then tapHotspot() to raise the options dialog, then main() to wait for the article
 * HTML. Robolectric neither draws nor runs queued work by itself, so the helpers draw the reader
 * into an off-screen bitmap and idle between steps.
 */
package com.valnomex.reader.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.inapp.util.FreeMagPopup;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.async.AsyncTaskStack;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class XformTest {
	/**
	 * Started anew before each test and stopped after it; tests change its settings and file delay
	 * while they run.
	 */
	private ReplacementServer server;

	@Before
	public void start() throws Exception {
		server = ReplacementServer.start();
		// Clears process-wide state left by earlier tests: Ton's static data, taken image-fetch
		// slots and queued async tasks.
		Ton.dumpStaticData();
		App.freeImageFetchSlots();
		AsyncTaskStack.removeAllTasks();
	}

	@After
	public void stop() {
		server.stop();
	}

	private ReaderView open() {
		return open(false);
	}

	/** Logs in as "reader", unlocks the free Garden Weekly and reads it, or its article 31, until xform mode is on. */
	private ReaderView open(boolean article) {
		Activity lib = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		// The login answer's token and uid are handed to Ton, so the unlock and reading below run
		// as this user.
		JSONObject j = ApiHlp.callApi("user/", "login", null, "username", "reader", "password", "kiosk-pass").getJson();
		Ton.get().loginUser(j.optString("token"), j.optString("uid"));
		// Per open()'s contract, building this popup for product p13 is the unlock step; the popup
		// object itself is not kept.
		new FreeMagPopup(lib, "p13", "Garden Weekly", null);
		// The intent picks article 31 or the whole magazine 13; only the controller's setup
		// matters, not the activity reference.
		Robolectric.buildActivity(ReaderActivity.class, article ? PapIntent.getReadArticleIntent(lib, "31") : PapIntent.getReadMagazineIntent(lib, "13")).setup();
		// Waits up to 20 s, because xform mode comes on only after the magazine data has loaded.
		App.idleUntil(() -> Ton.get().getNaviBar().isXformMode(), 20000);
		return Ton.get().getReaderView();
	}

	private static Dialog last() {
		// Idles first so that a dialog which a click only posted has time to show; otherwise the
		// previous dialog would be returned.
		App.idle(1000);
		return ShadowDialog.getLatestDialog();
	}

	private static List<String> texts(Dialog d) {
		List<String> l = new ArrayList<>();
		for (TextView t : App.texts(d.getWindow().getDecorView()))
			l.add(t.getText().toString());
		return l;
	}

	/** Opens the TOC and taps its row, then draws the reader (Robolectric draws nothing itself). */
	private static XformTocDialog toc(ReaderView rv, int row) {
		Ton.get().getNaviBar().tocButton.performClick();
		XformTocDialog toc = (XformTocDialog) last();
		// Waits until more than three rows are laid out, so that getChildAt(row) finds a child for
		// the rows the tests tap (1 and 3).
		App.idleUntil(() -> toc.listView.getChildCount() > 3, 10000);
		// Position and id are both given as the row index.
		toc.listView.performItemClick(toc.listView.getChildAt(row), row, row);
		App.idle(1000);
		// The jump to the picked page must finish and its hotspots be ready before draw() can give
		// them bounds.
		App.idleUntil(() -> rv.rightPage.getHotspotPage().needToDrawHotspots(), 10000);
		draw(rv);
		return toc;
	}

	private static void draw(View v) {
		// 480 x 800 px matches the w480dp-h800dp mdpi config, where 1 dp is 1 px, so the whole
		// reader is drawn.
		v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/** Taps the reader once the shown page's hotspots are loaded (again, after a dialog closes) and drawn, which gives them their bounds. */
	private static void tapHotspot(ReaderView rv, float x, float y) {
		// Both must hold at once; the check waits for the high-quality thread to stop as well as
		// for the hotspots.
		App.idleUntil(() -> !rv.hqThreadRunning && rv.rightPage.getHotspotPage().needToDrawHotspots(), 10000);
		draw(rv);
		touch(rv, x, y, 0);
	}

	/**
	 * dx is how far the finger drifts between down and up: 0 gives a tap, -200 a swipe to the left
	 * and 200 one to the right.
	 */
	private static void touch(View v, float x, float y, float dx) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down event, so the gesture is short and quick.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
		App.idle(1000);
	}

	/** The article dialog shown last, once its article is loaded. */
	private static XformMainDialog main() {
		XformMainDialog d = (XformMainDialog) last();
		// Waits until the web view has been given HTML through loadDataWithBaseURL, which shows
		// the article has loaded.
		App.idleUntil(() -> shadowOf((XformWebview) d.findViewById(R.id.xFormWebView)).getLastLoadDataWithBaseURL() != null, 10000);
		return d;
	}

	private static String html(Dialog d) {
		return shadowOf((XformWebview) d.findViewById(R.id.xFormWebView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void xformModeTocAndHotspotToggle() {
		ReaderView rv = open();
		PapNaviBar bar = Ton.get().getNaviBar();
		assertEquals(View.VISIBLE, bar.tocButton.getVisibility());
		assertEquals(View.VISIBLE, bar.hotspotButton.getVisibility());
		// Each click flips the hotspot state, so two clicks leave hotspots active again.
		bar.hotspotButton.performClick();
		assertFalse(rv.isHotspotsActive());
		bar.hotspotButton.performClick();
		assertTrue(rv.isHotspotsActive());

		XformTocDialog toc = toc(rv, 3);
		List<String> rows = new ArrayList<>();
		// Calls getView with no view to reuse for each position, so all rows are read, including
		// those not laid out in the list.
		for (int i = 0; i < toc.adapter.getCount(); i++)
			for (TextView t : App.texts(toc.adapter.getView(i, null, toc.listView)))
				rows.add(t.getText().toString());
		// Compost notes has no category, so it comes under the misc header.
		assertEquals(Arrays.asList("Features", "Spring planting", "3", "Practical", "Tools of the trade", "5", "Other articles", "Compost notes", "2"), rows);
		// Adapter positions: 0 Features, 1 Spring planting, 2 Practical, 3 Tools of the trade, 4
		// Other articles, 5 Compost notes; headers can't be picked, so 4 is disabled and 5
		// enabled.
		assertFalse(toc.adapter.isEnabled(4));
		assertTrue(toc.adapter.isEnabled(5));
		// Picking row 3 closed the TOC and jumped to its page, 5.
		assertFalse(toc.isShowing());
		assertEquals(5, rv.getPageNumber());
		bar.tocButton.performClick();
		// The TOC button shows the same dialog instance again rather than building a new one.
		assertSame(toc, last());
		assertTrue(toc.isShowing());
		toc.onBackPressed();
		assertFalse(toc.isShowing());
	}

	@Test
	public void hotspotOffersTextModeAndGallery() {
		ReaderView rv = open();
		toc(rv, 3);
		tapHotspot(rv, 440, 120); // the corner of page 5's whole-page hotspot
		Dialog options = last();
		assertEquals(Arrays.asList("Text mode", "Gallery"), texts(options));
		// Files now come 1.5 s late, so the gallery image is still loading when the swipe below
		// arrives.
		server.setFileDelay(1500);
		App.withText(options.getWindow().getDecorView(), "Text mode").performClick();
		XformMainDialog main = main();
		// The HTML is the failure message; (?s) lets .* cross line breaks, and the pattern wants
		// "Text size" before the article's heading and first paragraph.
		assertTrue(html(main), html(main).matches("(?s).*Text size.*<h1>Tools of the trade</h1><p>A sharp spade.*"));
		XformGallery g = main.findViewById(R.id.xFormImageHolder);
		assertFalse(g.imageView.imageHolder.getDrawable() instanceof XformGalleryImageDrawable);
		touch(g, 300, 100, -200); // swiped on before the first image has come
		// The swipe must still move the gallery to 13_6.png once the image comes, with the fetcher
		// cleared and a gallery drawable shown.
		App.idleUntil(() -> g.imageView.parentObject.getImageService().endsWith("13_6.png") && g.imageView.imageFetcher == null
				&& g.imageView.imageHolder.getDrawable() instanceof XformGalleryImageDrawable, 10000);
		server.setFileDelay(0);
		// With no delay left, a tap on the gallery opens the full-size dialog on the same image.
		touch(g, 300, 100, 0);
		XformFullSizeImageDialog full = (XformFullSizeImageDialog) last();
		XformGalleryImage img = full.findViewById(R.id.xFormImage);
		assertTrue(img.parentObject.getImageService().endsWith("13_6.png"));
		// Backing out closes the full-size dialog, then the article dialog, and the reader stays
		// on page 5.
		full.onBackPressed();
		App.idle(1000);
		assertFalse(full.isShowing());
		main.onBackPressed();
		assertFalse(main.isShowing());
		assertEquals(5, rv.getPageNumber());

		tapHotspot(rv, 440, 120);
		// The Gallery choice skips the article dialog and opens the full-size dialog directly.
		App.withText(last().getWindow().getDecorView(), "Gallery").performClick();
		full = (XformFullSizeImageDialog) last();
		View holder = full.findViewById(R.id.xFormHolderRelativeLayout);
		touch(holder, 300, 100, -200);
		assertTrue(((XformGalleryImage) full.findViewById(R.id.xFormImage)).parentObject.getImageService().endsWith("13_6.png"));
		// Inside the full-size dialog, a swipe changes the image and a tap closes it.
		touch(holder, 300, 100, 0);
		assertFalse(full.isShowing());
	}

	@Test
	public void swipeMovesBetweenTextArticles() throws Exception {
		ReaderView rv = open();
		// As after a restart of the app: only the files of the earlier download are left.
		java.lang.reflect.Field f = com.valnomex.datainterface.sdcard.XformData.class.getDeclaredField("mTextModeArticles");
		f.setAccessible(true);
		f.set(null, null);
		toc(rv, 1);
		// The TOC's row 1 is Spring planting, which starts on page 3.
		tapHotspot(rv, 240, 272); // page 3's hotspot
		App.withText(last().getWindow().getDecorView(), "Text mode").performClick();
		// A left swipe moves from article 51 to 52 and the right swipe below goes back; main() is
		// called after each swipe to take the dialog shown last.
		touch(main().findViewById(R.id.xFormWebView), 300, 100, -200);
		XformMainDialog main = main();
		assertEquals(52, main.textModeArticleId);
		touch(main.findViewById(R.id.xFormWebView), 300, 100, 200);
		assertEquals(51, main().textModeArticleId);
	}

	@Test
	public void settingsHideTheToggleAndStopTheSwipe() {
		// Both settings are set before open(), ahead of any request the app makes.
		server.setSetting("hide_reader_xform_toggle", true);
		server.setSetting("swipe_between_textmode_articles", false);
		ReaderView rv = open();
		assertEquals(View.VISIBLE, Ton.get().getNaviBar().tocButton.getVisibility());
		// Either GONE or INVISIBLE passes.
		assertFalse(Ton.get().getNaviBar().hotspotButton.getVisibility() == View.VISIBLE);
		toc(rv, 1);
		tapHotspot(rv, 240, 272);
		App.withText(last().getWindow().getDecorView(), "Text mode").performClick();
		touch(main().findViewById(R.id.xFormWebView), 300, 100, -200);
		// With the swipe setting off, the left swipe leaves article 51 shown.
		assertEquals(51, main().textModeArticleId);
		XformGallery g = main().findViewById(R.id.xFormImageHolder);
		touch(g, 300, 100, -200); // 51 has one image: nothing slides, and the page scrolls again
		assertTrue(g.parentScrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void swipeMovesBetweenTextArticlesOfAnArticle() {
		ReaderView rv = open(true);
		App.idleUntil(() -> rv.rightHqImageLoaded, 10000);
		tapHotspot(rv, 240, 272); // page 3's hotspot, the article's first page
		App.withText(last().getWindow().getDecorView(), "Text mode").performClick();
		touch(main().findViewById(R.id.xFormWebView), 300, 100, -200);
		// Swiping between text articles also works when the reader was opened on a single article.
		assertEquals(52, main().textModeArticleId);
	}

	@Test
	public void xformActivityShowsArticleAndJsAlert() {
		open();
		// Article 51 of magazine 13 is Spring planting, as the check of the HTML below expects.
		Intent i = new Intent(Ton.get().getCurrentActivity(), XformActivity.class).putExtra("magazine_id", "13").putExtra("text_mode_article_id", 51);
		XformActivity a = Robolectric.buildActivity(XformActivity.class, i).setup().get();
		XformWebview wv = a.findViewById(R.id.xFormWebView);
		App.idleUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null, 10000);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<h1>Spring planting</h1><p>Sow peas"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.xFormImageHolder).getVisibility());

		boolean[] ok = new boolean[1];
		// Calls the chrome client directly with a JsResult whose receiver stores the result the
		// dialog reports.
		shadowOf(wv).getWebChromeClient().onJsAlert(wv, null, "Saved", new android.webkit.JsResult(r -> ok[0] = r.getResult()));
		android.app.AlertDialog alert = (android.app.AlertDialog) last();
		assertTrue(texts(alert).contains("Saved"));
		alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle(100);
		// True only if the positive button confirmed the JsResult.
		assertTrue(ok[0]);
	}
}
