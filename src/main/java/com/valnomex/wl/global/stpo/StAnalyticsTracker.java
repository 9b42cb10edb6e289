/*
 * Measures reading time for a magazine, its articles and its pages, and reports these as timing
 * hits. It also sends events for a magazine being opened, a header tap and a hotspot.
 * trackCreateMagazine starts three stopwatches and clears the state; setMagazineTitle and
 * setArticleTitleList then supply the title and the page-to-article map. On each page change,
 * trackUpdatePage closes out the previous page and, when the article changes, the previous
 * article. trackPauseMagazine and trackStopReading flush the open readings through
 * sendRemainingHits, and trackResumeMagazine restarts the watches. Every hit goes through send.
 */
package com.valnomex.wl.global.stpo;

import android.util.SparseArray;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.StLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class StAnalyticsTracker {
	private final String TAG = "Analytics Tracker";
	/**
	 * Upper bounds in milliseconds are 4 hours for a magazine, 2 hours for an article and 1 hour
	 * for a page; longer readings are dropped.
	 */
	private final int MAXIMUM_TIME_SPENT_ON_MAGAZINE = (1000 * 60 * 60 * 4);
	private final int MAXIMUM_TIME_SPENT_ON_ARTICLE = (1000 * 60 * 60 * 2);
	private final int MAXIMUM_TIME_SPENT_ON_PAGE = (1000 * 60 * 60);
	/**
	 * Lower bounds are 5 s, 2 s and 1.5 s (1000 + 500); shorter readings are dropped, so a quick
	 * page flip sends no page hit.
	 */
	private final int MINIMUM_TIME_SPENT_ON_MAGAZINE = (1000 * 5);
	private final int MINIMUM_TIME_SPENT_ON_ARTICLE = (1000 * 2);
	private final int MINIMUM_TIME_SPENT_ON_PAGE = (1000 * 1) + (1000 / 2);

	/**
	 * Chooses the label of the header-tap event; trackResumeMagazine leaves it true only while
	 * reading.
	 */
	private boolean mHaveOpenedAMagazine = false;
	private String mMagazineTitle;
	private String mCurrentArticle;
	private String mPreviousArticle;
	private StopWatch mMagazineWatch;
	private StopWatch mArticleWatch;
	private StopWatch mPageWatch;
	private boolean mIsReading = false;
	/**
	 * -1 means no page is current; sendPageHit rejects it, and trackUpdatePage closes a page only
	 * when this is not -1.
	 */
	private int mPageNumber = -1;
	/**
	 * Maps the page an article starts on to its title; a page without an entry belongs to the
	 * nearest lower entry.
	 */
	private SparseArray mArticleTitles = null;

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday; any other value logs an error and
	 * yields "", which callers treat as "send no day event".
	 */
	private String dayOfTheWeek(int _dayOfTheWeek) {
		switch (_dayOfTheWeek) {
		case 1:
			return "Sunday";
		case 2:
			return "Monday";
		case 3:
			return "Tuesday";
		case 4:
			return "Wednesday";
		case 5:
			return "Thursday";
		case 6:
			return "Friday";
		case 7:
			return "Saturday";
		default:
			StLog.error(TAG, "dayOfTheWeek() returns null! Value: "
					+ String.valueOf(_dayOfTheWeek));
			return "";
		}
	}

	/**
	 * Returns the title at the page or, failing that, the first title found walking down to page
	 * 0. For example, with titles at pages 0 and 5, page 7 yields page 5's title. Returns null
	 * with no map or no title at or below the page.
	 */
	private String getArticleTitle(int _pageNumber) {
		String value = null;
		if (mArticleTitles != null) {
			value = (String) mArticleTitles.get(_pageNumber);
			if (value == null) {
				// Look for the closest article to the page number.
				for (int i = _pageNumber; i >= 0; i--) {
					value = (String) mArticleTitles.get(i);
					if (value != null) {
						return value;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Both the magazine title and the article must be non-empty and the time within the article
	 * bounds, or nothing is sent.
	 */
	private void sendArticleHit(String _article, long _time) {
		if (mMagazineTitle == null || mMagazineTitle.equals("")) {
			StLog.error(TAG,
					"The magazineTitle is null! Did the magazine load correctly?");
			return;
		}

		if (_article == null || _article.length() == 0) {
			StLog.error(TAG,
					"Trying to send an article hit with null title!");
			return;
		}
		
		if (_time < MINIMUM_TIME_SPENT_ON_ARTICLE
				|| _time > MAXIMUM_TIME_SPENT_ON_ARTICLE) {
			StLog.warning(TAG,
					"Time spent reading article was too long or short! (" + _time
							+ ")");
			return;
		}

		// Send an article hit
		send(new HitBuilders.TimingBuilder("Article Time", mMagazineTitle,
				_time).setLabel(_article).build());
	}

	/**
	 * Uses the same checks as sendArticleHit, labelling the hit with the page number.
	 */
	private void sendPageHit(int _pageNumber, long _time) {
		if (mMagazineTitle == null || mMagazineTitle.equals("")) {
			StLog.error(TAG,
					"The magazineTitle is null! Did the magazine load correctly?");
			return;
		}

		if (_pageNumber == -1) {
			StLog.error(TAG,
					"Trying to send a page hit with pagenumber -1!");
			return;
		}
		
		if (_time < MINIMUM_TIME_SPENT_ON_PAGE
				|| _time > MAXIMUM_TIME_SPENT_ON_PAGE) {
			StLog.warning(TAG,
					"Time spent reading page was too long or short! (" + _time
							+ ")");
			return;
		}
		
		// Send a page hit
		send(new HitBuilders.TimingBuilder("Page Time", mMagazineTitle, _time)
				.setLabel(String.valueOf(_pageNumber)).build());
	}

	/**
	 * Each send validates on its own, so an out-of-range page reading does not stop the article or
	 * magazine hit.
	 */
	private void sendRemainingHits() {
		if (mPageWatch != null) {
			sendPageHit(mPageNumber, mPageWatch.getTime());
		}

		if (mArticleWatch != null) {
			sendArticleHit(mCurrentArticle, mArticleWatch.getTime());
		}

		if (mMagazineTitle == null || mMagazineTitle.equals("")) {
			return; 
		}
		
		if (mMagazineWatch == null) {
			return;
		}
		
		// Send magazine hit
		if ((mMagazineWatch.getTime() >= MINIMUM_TIME_SPENT_ON_MAGAZINE)
				&& (mMagazineWatch.getTime() <= MAXIMUM_TIME_SPENT_ON_MAGAZINE)) {
			send(new HitBuilders.TimingBuilder("Magazine Time", mMagazineTitle,
					mMagazineWatch.getTime()).build());
		}
	}

	/**
	 * A null tracker, as getTracker returns before analytics is set up, is skipped without error.
	 */
	public void send(Map<String, String> _params) {
		// Always send to global unless forced debug
		Tracker appTracker = Ton.stGA().getTracker( StGoogleAnalytics.TrackerName.APP_TRACKER);
		Tracker globalTracker = Ton.stGA().getTracker( StGoogleAnalytics.TrackerName.GLOBAL_TRACKER);

		if (appTracker != null) {
			appTracker.send(_params);
		}
		
		if (globalTracker != null && !StGoogleAnalytics.FORCE_DEBUG) {
			globalTracker.send(_params);
		}
	}

	public void sendDebug(Map<String, String> _params) {
		Tracker debugTracker = Ton.stGA().getTracker( StGoogleAnalytics.TrackerName.DEBUG_TRACKER);
		if( debugTracker != null) {
			debugTracker.send(_params);
		}
	}

	public void sendGlobal(Map<String, String> _params) {
		Tracker globalTracker = Ton.stGA().getTracker( StGoogleAnalytics.TrackerName.GLOBAL_TRACKER);
		if( globalTracker != null) {
			globalTracker.send(_params);
		}
	}

	/**
	 * The label has the form "title, article, Page: n - name", with the article and name parts
	 * left out when empty; for example "Mag, Intro, Page: 3 - Buy".
	 */
	public void sendHotspotHit(PojoHotspot _hotspot, String  _hotspotType, String _hotspotName) {
		String label = mMagazineTitle;
		String articleTitle = getArticleTitle( _hotspot.getPage());

		if( articleTitle != null && articleTitle.length() != 0) {
			label += ", " + articleTitle;
		}

		label += ", Page: " + _hotspot.getPage();
		
		if( _hotspotName != null && _hotspotName.length() != 0) {
			label += " - " + _hotspotName;
		}
		
		send( new HitBuilders.EventBuilder( "Hotspot", _hotspotType).setLabel( label).build());
	}

	/**
	 * Fills the map from PojoTextModeArticle items, where a later item on the same page overwrites
	 * an earlier one. If a page is already current, mCurrentArticle is recomputed against the new
	 * map. A null list leaves no map, which turns off article tracking in trackUpdatePage.
	 */
	public synchronized void setArticleTitleList(ArrayList _articleTitles) {
		if (mArticleTitles != null) {
			mArticleTitles.clear();
			mArticleTitles = null;
		}

		if( _articleTitles != null) {
			StLog.log( TAG, "Set Article List: " + _articleTitles.size());

			mArticleTitles = new SparseArray();

			PojoTextModeArticle pojoTextModeArticle = null;
			for( Object object: _articleTitles) {
				pojoTextModeArticle = (PojoTextModeArticle) object;
				mArticleTitles.put( pojoTextModeArticle.getPage(), pojoTextModeArticle.getTitle());
			}

			if( mPageNumber != -1) {
				mCurrentArticle = getArticleTitle( mPageNumber);
			} 
		} else {
			StLog.error( TAG, "SetArticleTitleList = null");
			mArticleTitles = null;
		}
	}

	/**
	 * Stores the title and sends "Magazine Opened" events for weekday, name, hour slot and
	 * month/day.
	 */
	public synchronized void setMagazineTitle(String _title) {
		StLog.log( TAG, "Set magazine title: " + _title);
		mMagazineTitle = _title;

		// Sending magazine opened analytics
		// Day of week
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		String day = dayOfTheWeek(c.get(Calendar.DAY_OF_WEEK));
		if (!day.equals("")) {
			send(new HitBuilders.EventBuilder("Magazine Opened", "Day")
					.setLabel(day).build());
		}

		// Time
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1: March gives 3, formatted as "03/...".
		int month = c.get(Calendar.MONTH) + 1;

		// Name
		send(new HitBuilders.EventBuilder("Magazine Opened", "Name")
				.setLabel(mMagazineTitle).build());

		// The hour slot wraps with % 24, so hour 23 gives "23:00-00:00".
		send(new HitBuilders.EventBuilder("Magazine Opened", "Time")
				.setLabel(
						String.format(Locale.ENGLISH, "%02d:00-%02d:00", hour,
								(hour + 1) % 24)).build());

		send(new HitBuilders.EventBuilder("Magazine Opened", "Date")
				.setLabel(
						String.format(Locale.ENGLISH, "%02d/%02d", month,
								dayOfMonth)).build());
	}

	/**
	 * Wipes title, page and article state, so setMagazineTitle and setArticleTitleList must be
	 * called after this or their values are lost.
	 */
	public synchronized void trackCreateMagazine() {
		StLog.log( TAG, "Start reading.");
		mIsReading = true;
		mHaveOpenedAMagazine = true;

		mMagazineWatch = new StopWatch();
		mMagazineTitle = null;

		mPageWatch = new StopWatch();
		mPageNumber = -1;

		mArticleWatch = new StopWatch();
		mArticleTitles = null;
		mCurrentArticle = null;
		mPreviousArticle = null;
		mMagazineWatch.start();
		mArticleWatch.start();
		mPageWatch.start();
	}

	/**
	 * Sends whether a magazine was opened, then the same weekday, hour-slot and date events as
	 * setMagazineTitle under "Header Tapped".
	 */
	public synchronized void trackHeaderClick() {
		if (mHaveOpenedAMagazine) {
			send(new HitBuilders.EventBuilder("Header Tapped", "Tapped")
					.setLabel("Tapped after reading a magazine.").build());
		} else {
			send(new HitBuilders.EventBuilder("Header Tapped", "Tapped")
					.setLabel("Tapped before reading a magazine.").build());
		}

		// Day of week
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		String day = dayOfTheWeek(c.get(Calendar.DAY_OF_WEEK));
		if (!day.equals("")) {
			send(new HitBuilders.EventBuilder("Header Tapped", "Day").setLabel(
					day).build());
		}

		// Time
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;

		send(new HitBuilders.EventBuilder("Header Tapped", "Time")
				.setLabel(
						String.format(Locale.ENGLISH, "%02d:00-%02d:00", hour,
								(hour + 1) % 24)).build());

		send(new HitBuilders.EventBuilder("Header Tapped", "Date")
				.setLabel(
						String.format(Locale.ENGLISH, "%02d/%02d", month,
								dayOfMonth)).build());
	}

	/**
	 * Flushes only while reading and does not reset the watches; trackResumeMagazine restarts them
	 * before further timing.
	 */
	public synchronized void trackPauseMagazine() {
		StLog.log( TAG, "Pause reading.");
		
		if( mIsReading) {
			sendRemainingHits();
		}

		if( Ton.stGA().isInitialized()) {
			Ton.stGA().getGoogleAnalytics().dispatchLocalHits();
		}
	}

	/**
	 * Restarting the watches drops the paused time; otherwise the next hit would count the pause
	 * and time already sent.
	 */
	public synchronized void trackResumeMagazine() {
		StLog.log( TAG, "Resume reading.");
		
		mHaveOpenedAMagazine = false;

		if( mIsReading){
			mMagazineWatch.resetAndStart();
			mPageWatch.resetAndStart();

			if( mArticleWatch != null) {
				mArticleWatch.resetAndStart();
			}

			mHaveOpenedAMagazine = true;
		}
	}

	/**
	 * mIsReading is cleared first so a later pause sends nothing. Readings are flushed once, then
	 * the watches reset and the session state clears.
	 */
	public synchronized void trackStopReading() {
		StLog.log( TAG, "Stop reading.");
		
		mIsReading = false;
		sendRemainingHits();

		if (mPageWatch != null) {
			mPageWatch.reset();
		}

		if (mArticleWatch != null) {
			mArticleWatch.reset();
		}

		mPageNumber = -1;
		mMagazineTitle = null;
		if (mArticleTitles != null) {
			mArticleTitles.clear();
		}
		mArticleTitles = null;
		mCurrentArticle = null;

		if (mMagazineWatch != null) {
			mMagazineWatch.reset();
		}
	}

	/**
	 * The first call with a map seeds both current and previous article from the page. Later calls
	 * compare the page's article with the previous one and, when they differ, send the previous
	 * article's time and restart the article watch.
	 */
	public synchronized void trackUpdatePage(int _pageNumber) {
		StLog.log( TAG, "Update page number: " + _pageNumber);

		// Article was changed, send separate hit for now article.
		if (mArticleTitles != null) {
			if (mCurrentArticle == null || mPreviousArticle == null) {
				// Set first occurrence of article:
				if (_pageNumber != -1) {
					mCurrentArticle = getArticleTitle(_pageNumber);
					mPreviousArticle = mCurrentArticle;
				}
			} else {
				mCurrentArticle = getArticleTitle(_pageNumber);
			}

			if (mCurrentArticle != null && mPreviousArticle != null
					&& !mCurrentArticle.equals(mPreviousArticle)) {
				// Send article hit
				sendArticleHit(mPreviousArticle, mArticleWatch.getTime());
				mArticleWatch.resetAndStart();
			}
			mPreviousArticle = mCurrentArticle;
		}

		// Send a page hit
		if (mPageNumber != -1 && mPageNumber != _pageNumber) {
			sendPageHit(mPageNumber, mPageWatch.getTime());
			mPageWatch.resetAndStart();
		}

		mPageNumber = _pageNumber;
	}
}
