/*
 * Hosts the reader screen. Each onResume reads the launching intent, either extras or a URI whose
 * host is the id, and stores id and mode in Ton and PapHashData. It then lays out the navigation
 * bar and progress text, starts an article or magazine fetch and posts delayed runnables. onPause
 * hides and downgrades pages, saves the reading page and unregisters from Ton. onDestroy marks the
 * magazine recently closed when a download instance exists for it.
 */
package com.valnomex.reader.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.view.overlay.bottom.RttnProgressTextView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.MainActivityBase.AppState;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.ReconfigureDelayRunnable;
import unnamed.ResumeEarlyRunnable;
import unnamed.ResumeLateRunnable;

public class ReaderActivity extends Activity {

    public static final String  TAG                  = "ReaderMain";   // Log tag
    private boolean             bookmarkCheck        = false;          // true after onCreate() -> magazine fetch checks the bookmark

    /**
     * Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here and cleared after the first magazine fetch, so the bookmark check and
        // loading toast happen once per creation, not on every return from pause.
        bookmarkCheck = true;

        StLog.log(TAG, "onCreate() done!");
        Ton.stAT().trackCreateMagazine();
    }

    /**
     * Called when a magazine is launched using an Intent.
     */
    private void handleIntent() {
        // Expects the extras PapIntent builds; readingArticle is unboxed by the if below, so it
        // must be present.
        Boolean isReadingArticle = (Boolean) getIntent().getExtras().get("readingArticle");
        Ton.get().magId = (String) getIntent().getExtras().get("magId");
        StLog.log("URI magId: " + Ton.get().magId);
        if (isReadingArticle) {
            Ton.get().setReadingArticle(true);
            // Stored as strings under the same keys handleBrowserIntent uses, so both launch paths
            // leave the same record of what is open.
            PapHashData.putEntrys("currently_reading_article", "true",
                                  "currently_reading_id", Ton.get().magId
            );
        }
        else {
            Ton.get().setReadingArticle(false);
            PapHashData.putEntrys("currently_reading_article", "false",
                                  "currently_reading_id", Ton.get().magId
            );
        }
        StLog.log("Log intent", "Intent | isReadingArticle: " + isReadingArticle
                                             + " | magId: "
                                             + Ton.get().magId);
    }
    
    /**
     * Called when a magazine is launched using a
     * URL (opened in a browser or similar)
     */
    private void handleBrowserIntent() {
        // The URI host is the id, so a URI with host 4711 opens magazine 4711; this path always
        // opens a magazine, never an article.
        Ton.get().magId = getIntent().getData().getHost();
        Ton.get().setReadingArticle(false);
        PapHashData.putEntrys("currently_reading_article", "false",
                              "currently_reading_id", Ton.get().magId
        );
    }

    @Override
    public void onResume() {
        MainActivityBase.State = AppState.VISIBLE;
        // The activity is registered with Ton before the intent is read and the fetch starts;
        // onPause sets the reader activity back to null.
        Ton.get().setCurrentActivity(this);
        Ton.get().loginUserFromPapHash();
        Ton.get().setReaderActivity(this);

        // URI intent (with a scheme) or plain intent?
        StLog.log("URI: " + getIntent().getScheme());
        // Intents without a scheme carry extras; any intent with a scheme is read from its URI
        // host instead.
        if(null == getIntent().getScheme()) {
            handleIntent();
        } else {
            this.handleBrowserIntent();
        }

        // Fullscreen:
        getWindow()
            .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                      WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set content:
        setContentView(R.layout.readermain);

        // The navigation bar:
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                (int) (144.0f * Sizes.get().getSizeMultiplier())
        );
        // Height is 144 units times the size multiplier, e.g. 144 * 0.75 = 108 px, pinned to the
        // bottom of the holder.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout rll = (RelativeLayout) findViewById(R.id.readerMainHolder);
        rll.addView(new PapNaviBar(this, null), rlp);

        // The progress text:
        rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                (int) (60.0f * Sizes.get().getSizeMultiplier())
        );
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added after the bar with the same bottom rule, so the 60-unit progress text is drawn
        // over the lower part of the bar.
        rll.addView(new RttnProgressTextView(this, null), rlp);
        Ton.get().getNaviBar().setXformMode(false);

        // Event listening is switched off here; nothing in this class turns it back on.
        StHandler.LISTEN_TO_EVENTS = false;

        // Time to fetch articles?
        if(Ton.get().isReadingArticle()) {
            // Article...
            Ton.get().showToast(R.string.rdr_toast_loading_article, true);
            // Articles are fetched without any bookmark flag.
            Ton.get().startArticleFetch(Ton.get().magId);
        } else {
            // Magazine...
            if(bookmarkCheck) {
                Ton.get().showToast(R.string.rdr_toast_loading_magazine, true);
            }

            // Only check for most recent bookmark after onCreate():
            StLog.log(TAG, "ReaderMain bookmarkCheck is: " + bookmarkCheck);
            // Only the first resume after onCreate passes true; the flag is cleared right after,
            // so later resumes reopen without the bookmark check.
            Ton.get().startMagazineFetch(Ton.get().magId, bookmarkCheck);
            bookmarkCheck = false;
        }

        // Track it!
        Ton.stAT().trackResumeMagazine();

        StLog.log(TAG, "Calling: onResume()");

        super.onResume();

        // Various callbacks with various delays
        Runnable resumeRun      = new ResumeEarlyRunnable(this),
                 resumeLateRun  = new ResumeLateRunnable(this);

        // Hand over the runnables
        Handler resumeHandler = new Handler();
        // The handler is created on the UI thread here, so both runnables run there, 400 ms and
        // 1500 ms after this point.
        resumeHandler.postDelayed(resumeRun, 400);
        resumeHandler.postDelayed(resumeLateRun, 1500);
    }

    @Override
    public void onStart() {
        super.onStart();

        StLog.log(TAG, "onStart() done!");
        // mainActivityInStatis is set here and is not reset anywhere in this class.
        Ton.get().mainActivityInStatis = true;
    }

    @Override
    public void onPause() {
        // Main activity invisible:
        MainActivityBase.State = AppState.INVISIBLE;

        // Time:
        long pauseStartTime = System.currentTimeMillis();

        StLog.log(TAG, "Calling: onPause()");
        super.onPause();

        Ton.get().dumpTocDialog();
        Ton.get().getReaderView().setHotspotsActive(false);

        // Hack: close preview page layer:
        if(null != Ton.get().getFullPageSpreadGrid()) {
            // The preview is hidden only when the full-page spread grid exists.
            Ton.get().hideFullPageSpreadPreviewOnPause();
        }

        // Track it!
        Ton.stAT().trackPauseMagazine();
        Ton.get().pauseMagazineFetch();

        // Remove page data:
        Ton.get().getReaderView().setDontShowPages(true);
        // With drawing already stopped, the high-quality flags are cleared and the left and right
        // pages are set back to low quality, then any drag thread is stopped.
        Ton.get().getReaderView().setHQbooleansFalse();
        Ton.get().getReaderView().setLeftAndRightPageToLowQual(-1);
        StHandler.killDragThread();

        // The page is saved before the local magazine is set to null on the next line, and the
        // activity is unregistered from Ton last.
        Ton.get().saveLocalMagReadingPage();
        Ton.get().setLocalMag(null);
        Ton.get().setReaderActivity(null);

        StLog.log(TAG, TAG + " pauseTS: " + (System.currentTimeMillis() - pauseStartTime));
    }

    @Override
    public void onStop() {
        StLog.log(TAG, "Calling: onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        StLog.log(TAG, "Calling: onDestroy()");
        Ton.stAT().trackStopReading();

        // Check whether a download instance exists for this magazine:
        AsyncMagDLparams dlInfoParams = new AsyncMagDLparams();
        // A null or empty id skips the download lookup entirely.
        String magId = Ton.get().magId;

        if (null != magId && !magId.equals("")) {
            dlInfoParams.setRemoteId(magId);

            // A non-null instance means a download exists for this id. The magazine then joins the
            // recently closed list, and a visible MainActivityBase is reloaded to show that.
            AsyncMagDL ref = AsyncMagDL.getInstance(false, null, dlInfoParams);
            if (null != ref) {
                Ton.get().addRecentlyClosedMagazine(magId);

                // Update edition to reflect, if currently visible:
                Activity currentActivity = Ton.get().getCurrentActivity();
                if (currentActivity instanceof MainActivityBase) {
                    ((MainActivityBase) currentActivity).forceReload();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Re-centers the page image via the pan/zoom limit animation
     */
    public void makeSureImageIsCentered() {
        // Fills the attributes from the reader view's current state, with the current pointer at
        // 0,0, and hands them to limitPanZoomOutAnim with a factor of 1.0f.
        RttnMatrixAttributes rma = new RttnMatrixAttributes();
        rma.setScreenRect(Ton.get().getReaderView().viewRect);
        rma.setOriginalImgW(Ton.get().getReaderView().width);
        rma.setOriginalImgH(Ton.get().getReaderView().height);
        rma.setPointerStartX(Ton.get().getReaderView().start.x);
        rma.setPointerStartY(Ton.get().getReaderView().start.y);
        rma.setPointerNowX(0f);
        rma.setPointerNowY(0f);
        rma.setMidX(Ton.get().getReaderView().mid.x);
        rma.setMidY(Ton.get().getReaderView().mid.y);
        rma.setScreenLandscape(Ton.get().getReaderView().getRttnMatrix().isScreenLandscape());
        Ton.get().getReaderView().getRttnMatrix().limitPanZoomOutAnim(rma, 1.0f);
    }

    /**
     * Menu key toggles the navigation bar
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleNaviBar();

            // Returning true consumes the menu key, so the default menu handling does not run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the navigation bar when it is hidden and hides it otherwise (menu key and single tap)
     */
    public void toggleNaviBar() {
        // setReShowNavibar records the new state: true when the bar is being shown, false when it
        // is being hidden.
        if(Ton.get().getNaviBar().isHidden()) {
            Ton.get().slideHiddenOverlay(false, true);
            Ton.get().setReShowNavibar(true);
        } else {
            Ton.get().slideHiddenOverlay(true, true);
            Ton.get().setReShowNavibar(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Shut down event listener:
        StLog.log(TAG, "Calling: onConfigurationChanged()");
        // As in onResume, events are turned off and pages hidden first; the actual reconfigure
        // runs 500 ms later on the UI thread through ReconfigureDelayRunnable.
        StHandler.LISTEN_TO_EVENTS = false;
        Ton.get().getReaderView().setDontShowPages(true);

        super.onConfigurationChanged(newConfig);

        Handler reconfigureHandler = new Handler();
        reconfigureHandler.postDelayed(new ReconfigureDelayRunnable(this), 500);

        // Also kill current drag runnable:
        StHandler.killDragThread();
    }

    public void switchBgColors(boolean isNight) {

        RelativeLayout readerMainHolder = (RelativeLayout) findViewById(R.id.readerMainHolder);
        readerMainHolder.setBackgroundColor(Color.parseColor("#000000"));

        Ton.get().getReaderView().setBackgroundColor(
                Color.parseColor("#000000"));
    }
}
