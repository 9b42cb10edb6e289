/*
 * Holds state that several activities share: the current activity, the reader view, the navigation
 * bar, the progress view, the magazine being read and the login credentials, all kept in plain
 * fields that callers set. The fetch methods start AsyncMagDL with a handler built around this
 * object. The two handlerMethod methods take PageThreadMsg download updates: the first updates the
 * reader's page data and the later ones raise page quality as pages arrive. Showing the spread
 * preview or the table of contents drops the current spread to low quality, and hiding it restores
 * the quality unless a navigation replaces it. Login state moves between NotLoggedIn, Guest and
 * User through loginUserFromPapHash, loginGuest, loginUser and logoutUser. Many methods use the
 * stored activity, views and bar without null checks, so the matching setters must run before
 * them.
 */
package com.valnomex.wl.global.stpo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.db.LocalMag;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.datainterface.magdl.StMagDl;
import com.valnomex.datainterface.sdcard.CredentialsManager;
import java.util.HashMap;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.bottom.RttnProgressTextView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadGrid;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadPreviewDialog;
import com.valnomex.reader.xform.XformBackgroundDialog;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformMainDialog;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.option.OptionData;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.library.R;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONObject;

import unnamed.DismissAnalyticsRunnable;
import unnamed.CancelAndFinishListener;
import unnamed.DialogCancelListener;
import unnamed.ArticleFetchHandler;
import unnamed.MagazineFetchHandler;
import unnamed.RunnableClickListener;
import unnamed.RunnableOnClickListener;
import unnamed.GcHandler;
import unnamed.ShowCreateAccountTracker;
import unnamed.ClearLoginLockRunnable;
import unnamed.ArticleTextmodeHotspotRunnable;
import unnamed.ArticleGalleryHotspotRunnable;
import unnamed.CustomArticleTextmodeRunnable;
import unnamed.CustomArticleGalleryRunnable;
import unnamed.LoginPopupRunnable;
import unnamed.CancelDialogListener;

/**
 * <p/>
 * Class: <b>StPo</b>
 * <p/>
 * Notes: Global fields. Any fields that are shared and accessed by multiple activity
 * contexts are consolidated into this class.
 */

public class StPo {
    private static final String TAG = "StPo";
    private LocalMag localMag;
    private FullPageSpreadGrid fullPageSpreadGrid;
    private PapNaviBar naviBar;
    public RttnProgressTextView progressBarHolder;
    private Activity currentActivity;
    public ReaderActivity readerActivity;
    private Handler mainHandler;
    public ReaderView readerView;
    /**
     * Stays null while no usable credentials are set; setLoggedInTokenAndUid assigns or clears it,
     * and it is passed as the token/uid to every download request built here.
     */
    private PapTokenUid loggedInPapTokenUid = null;
    private boolean reShowNavibar = true;
    private boolean readingArticle = false;
    /**
     * Tracked apart from tocDialog because hideTocDialog keeps the dialog object for reuse, so a
     * non-null tocDialog does not mean the dialog is on screen.
     */
    private boolean showingTocDialog = false;
    private XformTocDialog tocDialog = null;
    private boolean hasShownXformHelp = false;
    /**
     * Set to true by both fetch methods and to false by handlerMethodStartingThreadMsg, so it
     * stays true from a fetch request until its first starting message arrives.
     */
    public boolean haventCalledStartMethod = true;
    public String magId;
    public boolean mainActivityInStatis = false;
    /**
     * Stops doLoginIfNecessary from opening a second login dialog for a NotLoggedIn user; only
     * that method sets it here, and it stays true until other code clears it.
     */
    public boolean mLoginLock = false;

    /**
     * Starts as NotLoggedIn. loginGuest and loginUser set it before storing credentials, and empty
     * credentials turn it back to NotLoggedIn.
     */
    private LoggedInType loggedInType = LoggedInType.NotLoggedIn;

    /**
     * Holds Runnables that wait until a Sync event is triggered.
     */
    private Stack runnableStack = null;

    private FullPageSpreadPreviewDialog spreadPreviewDialog;
    public ArrayList magazineList;
    public XformFullSizeImageDialog xFormFullSizeDialog;
    private XformMainDialog xFormMainDialog;
    private XformBackgroundDialog xFormBackgroundDialog;

    /**
     * Formats a number with a dot between every three digits, counted from the right, for the heap
     * log line; for 1234567 the loop prepends 7,6,5, then ".4", and so on, giving "1.234.567".
     */
    private String appendPointsToNumber(long number) {
        String digits = number + "";
        int count = 0;
        String grouped = "";
        // Walks the digits backwards and inserts the dot before the fourth, seventh and later
        // digit; a number of three or fewer digits comes out unchanged, for example 512 gives
        // "512".
        for (int i = digits.length() - 1; i >= 0; i--) {
            if (count == 3) {
                grouped = "." + grouped;
                count = 0;
            }
            grouped = digits.charAt(i) + grouped;
            count++;
        }
        return grouped;
    }

    /**
     * The server is asked for a guest account only when both guest fields are empty and a network
     * is connected. Code 100 counts as success; any other answer shows the server message as a
     * toast.
     */
    private synchronized void checkGuestData(JSONObject loginObj) {
        // optString yields an empty string when the key is missing, so "never stored" and "stored
        // empty" are handled the same way.
        String guestToken = loginObj.optString("guestToken");
        String guestUid = loginObj.optString("guestUid");
        if (guestToken.equals("") && guestUid.equals("") && isOnline()) {
            StLog.log(TAG, "Receiving GuestAccount from server.");
            PapJson responseObj = ApiHlp.callApi("user/", "createGuestAccount");
            if (responseObj.getCode() == 100) {
                // Stores the new guest pair, which the next CredentialsManager.getJSON call, for
                // example the one in loginGuest, reads back.
                CredentialsManager.setGuest(responseObj.getJson().optString("token"), responseObj.getJson().optString("uid"));
            } else {
                StLog.log(TAG, "StPo failed to contact the server for a GuestAccount. Error code: " + responseObj.getCode());
                // A server that was not reached gave no message.
                if (responseObj.getJson() != null) showToast(responseObj.getJson().optString("message"), true);
            }
        }
    }

    /**
     * Called only lazily from getMainHandler, so each StPo creates at most one handler unless
     * setMainHandler replaces it.
     */
    private Handler generateNewMainHandler() {
        return new GcHandler(this);
    }

    /**
     * Runs for each page-progress message: it updates the progress percent, refreshes the spread
     * grid if it is open, and raises the on-screen pages to high quality when the processed page
     * belongs to the visible spread.
     */
    public final void handlerMethodDefaultThreadMsg(PageThreadMsg msg) {
        StLog.log("StPo Handler", msg.getMsg());
        progressBarHolder.setProgressPercent(msg.getPercentDone(), false);
        if (fullPageSpreadGrid != null) {
            fullPageSpreadGrid.reloadImgData();
        }
        // Rounds the current page down to the even left page of its spread; page 7 gives 6, page 6
        // stays 6.
        int reLeftReadingPage = (readerView.getPageNumber() % 2 == 0) ? readerView.getPageNumber() : readerView.getPageNumber() - 1;
        StLog.log("StPo", "StPo Log page numbers | threadMsg page: " + msg.getPageProcessed() + " | reader leftPage: " + reLeftReadingPage + " | math abs: " + Math.abs(msg.getPageProcessed() - reLeftReadingPage));
        // While the spread preview grid is open, only the grid is reloaded, and the reader view's
        // quality is left alone.
        if (fullPageSpreadGrid == null) {
            // A gap under 2 means the processed page sits next to the left page; with the reader
            // on page 5 (left page 4), a processed page 5 gives 1 and fires, while page 7 gives 3
            // and is ignored.
            if (Math.abs(msg.getPageProcessed() - reLeftReadingPage) < 2) {
                StLog.log("StPo", "StPo Log page numbers FIRE #1");
                // In landscape both pages of the spread are visible, so any nearby page counts; an
                // even processed page passes false as the first argument and an odd one passes
                // true.
                if (readerView.getRttnMatrix().isScreenLandscape()) {
                    StLog.log("StPo", "StPo Log page numbers FIRE #2");
                    if (msg.getPageProcessed() % 2 == 0) { //is the page a left page?
                        StLog.log("StPo", "StPo Log page numbers FIRE #6");
                        readerView.setLeftAndRightPageToHighQual(false, true);
                    } else {
                        StLog.log("StPo", "StPo Log page numbers FIRE #7");
                        readerView.setLeftAndRightPageToHighQual(true, true);
                    }
                } else {
                    // In portrait only the single page on screen matters, so a neighbour page that
                    // finished downloading changes nothing.
                    if (msg.getPageProcessed() != readerView.getPageNumber()) {
                        return;
                    }
                    //is the page a left page?
                    if (msg.getPageProcessed() % 2 == 0) {
                        readerView.setLeftAndRightPageToHighQual(false, true);
                    } else {
                        readerView.setLeftAndRightPageToHighQual(true, true);
                    }
                }
            }
        }
    }

    /**
     * Handles the message that a download has started. On the first such message for this StPo it
     * sets up the reader's page range and start page; on later ones it only swaps in the updated
     * LocalMag. After either path it updates the xform mode and the titles.
     */
    public final void handlerMethodStartingThreadMsg(PageThreadMsg msg) {
        haventCalledStartMethod = false;
        // If the number of pages still to download equals the last page number, nothing has been
        // fetched yet, so the log reads "Starting"; any smaller count means a resume.
        if (msg.getLocalMagazine().getPagesLeftToDl().size() == msg.getLocalMagazine().getLastPage()) {
            StLog.log("StPo Handler", "Starting download of the '" + msg.getLocalMagazine().getTitle() + "' magazine.");
        } else {
            StLog.log("StPo Handler", "Resuming download of the '" + msg.getLocalMagazine().getTitle() + "' magazine.");
        }
        // localMag is null only before the first starting message, unless setLocalMag cleared it,
        // so the reader is set up and moved to a page only once.
        if (localMag == null) {
            localMag = msg.getLocalMagazine();

            // An article that starts on a left page gets real start page 0 and one page fewer of
            // page data, and opens at page 0 whatever reading page is stored.
            if (msg.isArticleStartsOnLeftPage()) {
                readerView.setRealStartPage(0);
                readerView.setNewPageData(localMag.getLastPage() - 1);
                readerView.navigatePagesFromGallery(0);
            } else {
                readerView.setNewPageData(localMag.getLastPage());
                // In landscape an odd stored reading page is stepped back to its spread's left
                // page; reading page 9 opens at 8, while in portrait it opens at 9.
                if (localMag.getReadingPage() % 2 != 0 && readerView.getRttnMatrix().isScreenLandscape()) {
                    readerView.navigatePagesFromGallery(localMag.getReadingPage() - 1);
                } else {
                    readerView.navigatePagesFromGallery(localMag.getReadingPage());
                }
            }

            // The progress display is reset to 0 only when pages remain to download, so a fully
            // downloaded issue keeps its previous progress value.
            if (localMag.getPagesLeftToDl().size() > 0) {
                progressBarHolder.setProgressPercent(0, false);
            }
        } else {
            localMag = msg.getLocalMagazine();
        }

        //If the article/mag is an xform article, then enable the naviBar to display the xform buttons.
        if (XformData.doesMagazineHaveXform(getMagOrArtRemoteId()) == true) {
            naviBar.setXformMode(true);
        } else {
            naviBar.setXformMode(false);
            // Hotspots are only switched off here; turning them back on is left to other code.
            readerView.setHotspotsActive(false);
        }

        Ton.stAT().setMagazineTitle(localMag.getTitle());
        // The article title list is loaded with the magId field, not with getMagOrArtRemoteId.
        Ton.stAT().setArticleTitleList(XformData.getAllTextModeArticles(magId));
    }

    /**
     * A null or empty token or uid (for example guest credentials that were never stored) forces
     * NotLoggedIn and overrides whatever type the caller set just before, so callers must set
     * loggedInType first.
     */
    private void setLoggedInTokenAndUid(String token, String uid) {
        if (token == null || uid == null || token.equals("") || uid.equals("")) {
            loggedInPapTokenUid = null;
            StLog.log("Tried to login with a null token or uId! This is really bad.");
            loggedInType = LoggedInType.NotLoggedIn;
        } else {
            loggedInPapTokenUid = new PapTokenUid(token, uid);
            // The settings are fetched again only after a successful login, so they follow the
            // newly set account.
            Ton.stSettingsManager().reFetch();
        }
    }

    /**
     * Created on the first addRecentlyClosedMagazine call; until then, every check for a recent
     * close returns false.
     */
    private ArrayList recentlyClosedMagazineList = null;

    public void addRecentlyClosedMagazine(String magId) {
        if (recentlyClosedMagazineList == null) {
            recentlyClosedMagazineList = new ArrayList<String>();
        }
        // Duplicates are kept, so an id added twice answers true to two separate checks.
        recentlyClosedMagazineList.add(magId);
    }

    /**
     * The answer is one-shot: a true result removes one matching entry, so an id added once
     * answers true only on the first check.
     */
    public boolean didThisMagazineCloseRecently(String magId) {
        boolean isRecent = false;
        if (recentlyClosedMagazineList != null) {
            isRecent = recentlyClosedMagazineList.contains(magId);
            if (isRecent == true) {
                // remove the magId because we don't want to keep it forever
                recentlyClosedMagazineList.remove(magId);
            }
        }
        return isRecent;
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the neutral OK button is the
     * only way to close it; currentActivity must be set.
     */
    public void displayAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton(currentActivity.getResources().getString(R.string.stpo_ok), new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void displayFailedInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setMessage(currentActivity.getResources().getString(R.string.stpo_failed_internet));
        builder.setCancelable(false);
        builder.setNeutralButton(currentActivity.getResources().getString(R.string.stpo_ok), new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs the runnable right away for logged in users; otherwise shows the login dialog.
     */
    public void doLoginIfNecessary(Activity activity, Runnable successRunnable) {
        // Guests continue at once unless the settings ask to offer account creation on unlock. In
        // that case the login dialog gets the success runnable plus runnables for the guest and
        // create-account paths.
        if (getLoggedInType() == LoggedInType.Guest) {
            if (Ton.stSettingsManager().getShowCreateAccountOnProductUnlock()) {
                showLoginDialog(activity, successRunnable, new DismissAnalyticsRunnable(this), new ShowCreateAccountTracker(this));
            } else {
                successRunnable.run();
            }
        } else if (getLoggedInType() == LoggedInType.User) {
            successRunnable.run();
        } else {
            // For a user who is not logged in, the caller's successRunnable is not passed on; the
            // dialog gets a ClearLoginLockRunnable instead, and any further call is ignored while
            // the lock is set.
            if (mLoginLock == false) {
                mLoginLock = true;
                showLoginDialog(activity, new ClearLoginLockRunnable(this));
            }
        }
    }

    public void dumpTocDialog() {
        tocDialog = null;
    }

    /**
     * Besides dropping the dialog reference, it restores page quality: in portrait on an odd page
     * the first argument is true, and in any other case it is false.
     */
    public void dumpXformFullSizeDialog() {
        xFormFullSizeDialog = null;
        if (readerView != null) {
            if (!readerView.getRttnMatrix().isScreenLandscape() && readerView.getPageNumber() % 2 != 0) {
                readerView.setLeftAndRightPageToHighQual(true, false);
            } else {
                readerView.setLeftAndRightPageToHighQual(false, false);
            }
        }
    }

    /**
     * Closes both xform dialogs, then moves the reader to startPage and starts the text fade. If
     * readerView is null, only the dialogs are closed.
     */
    public void dumpXformMainDialog(int startPage) {
        if (xFormMainDialog != null) {
            xFormMainDialog.dismiss();
        }
        xFormMainDialog = null;
        if (xFormBackgroundDialog != null) {
            xFormBackgroundDialog.dismiss();
        }
        xFormBackgroundDialog = null;

        if (readerView != null) {
            readerView.navigatePagesFromGallery(startPage);
            getReaderView().initFadeOutTextString(false);
        }
    }

    /**
     * The dialog is built on the given activity, but its texts are read from currentActivity, so
     * both must be non-null; the OK listener gets the given activity.
     */
    public void externalStorageFailedAlert(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(currentActivity.getResources().getString(R.string.stpo_failed_storage));
        builder.setCancelable(false);
        builder.setNeutralButton(currentActivity.getResources().getString(R.string.stpo_ok), new CancelAndFinishListener(this, activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    public FullPageSpreadGrid getFullPageSpreadGrid() {
        return fullPageSpreadGrid;
    }

    public LocalMag getLocalMag() {
        return localMag;
    }

    public LoggedInType getLoggedInType() {
        return this.loggedInType;
    }

    /**
     * Returns the fixed key "article" while an article is read, otherwise the magazine's remote
     * id. It returns null when neither applies, and xform lookups then receive null.
     */
    public String getMagOrArtRemoteId() {
        String remoteId = null;
        if (readingArticle == true) {
            remoteId = "article";
        } else if (localMag != null) {
            remoteId = localMag.getRemoteId();
        }
        return remoteId;
    }

    /**
     * Created lazily, so the handler is built on the first call, wherever that call runs.
     */
    public Handler getMainHandler() {
        if (this.mainHandler == null) {
            mainHandler = generateNewMainHandler();
        }
        return this.mainHandler;
    }

    public PapNaviBar getNaviBar() {
        return naviBar;
    }

    public RttnProgressTextView getProgressBarHolder() {
        return progressBarHolder;
    }

    public ReaderActivity getReaderActivity() {
        return readerActivity;
    }

    public ReaderView getReaderView() {
        return readerView;
    }

    /**
     * Needs a current activity; it reads the density of the default display, not the size.
     */
    public int getScreenDPI() {
        DisplayMetrics metrics = new DisplayMetrics();
        getCurrentActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * Index 0 holds the display width and index 1 the height, in pixels, for the current
     * orientation.
     */
    public int[] getScreenSize() {
        int[] coordinates = new int[2];
        Display display = getCurrentActivity().getWindowManager()
                .getDefaultDisplay();
        coordinates[0] = display.getWidth();
        coordinates[1] = display.getHeight();
        return coordinates;
    }

    public int getScreenSmallestSide() {
        int[] coordinates = getScreenSize();
        int smallerSide;
        // On a 800x480 display this returns 480; when both sides are equal it returns the height,
        // which is the same value.
        if (coordinates[0] < coordinates[1]) {
            smallerSide = coordinates[0];
        } else {
            smallerSide = coordinates[1];
        }
        return smallerSide;
    }

    public FullPageSpreadPreviewDialog getSpreadPreviewDialog() {
        return spreadPreviewDialog;
    }

    public PapTokenUid getTokenUid() {
        return loggedInPapTokenUid;
    }

    /**
     * spreadPreviewDialog must be non-null here, unlike in hideFullPageSpreadPreviewOnPause.
     * Clearing fullPageSpreadGrid lets handlerMethodDefaultThreadMsg raise page quality again.
     */
    public void hideFullPageSpreadPreview(boolean resetDoubleBmpCntxRequired) {
        spreadPreviewDialog.dismiss();
        spreadPreviewDialog = null;
        fullPageSpreadGrid = null;
        System.gc();

        if (resetDoubleBmpCntxRequired) {
            // The same rule as in dumpXformFullSizeDialog: a portrait odd page passes true as the
            // first argument, and every other case passes false.
            if (!readerView.getRttnMatrix().isScreenLandscape() && readerView.getPageNumber() % 2 != 0) {
                readerView.setLeftAndRightPageToHighQual(true, false);
            } else {
                readerView.setLeftAndRightPageToHighQual(false, false);
            }
        }
    }

    /**
     * A null-safe version used while pausing; it never touches readerView, so it works after the
     * reader view is gone.
     */
    public void hideFullPageSpreadPreviewOnPause() {
        if (spreadPreviewDialog != null) {
            spreadPreviewDialog.dismiss();
        }
        spreadPreviewDialog = null;
        fullPageSpreadGrid = null;
        System.gc();
    }

    public void hideTocDialog(XformTocDialog xFormTocDialog, boolean resetDoubleBmpCntxRequired, int actualPageNumForNavigation) {
        showingTocDialog = false;
        // Uses the given dialog only if no dialog is stored, so the first dialog created by
        // showTocDialog stays in use across shows.
        if (tocDialog == null) {
            tocDialog = xFormTocDialog;
        }
        // Only the heavy data is freed; the dialog object is kept, and showTocDialog reloads the
        // data on the next show.
        tocDialog.dumpHeavyData();
        System.gc();
        // A negative page number means no navigation, and then only quality is restored on
        // request. Zero or more navigates to that page.
        if (actualPageNumForNavigation >= 0) {
            // In landscape the target is moved to its spread's left page; 13 becomes 12, and 12
            // stays 12.
            if (readerView.getRttnMatrix().isScreenLandscape() && actualPageNumForNavigation % 2 != 0) {
                actualPageNumForNavigation--;
            }

            readerView.navigatePagesFromGallery(actualPageNumForNavigation);
            getReaderView().initFadeOutTextString(false);
        } else {
            if (resetDoubleBmpCntxRequired) {
                if (!readerView.getRttnMatrix().isScreenLandscape() && readerView.getPageNumber() % 2 != 0) {
                    readerView.setLeftAndRightPageToHighQual(true, false);
                } else {
                    readerView.setLeftAndRightPageToHighQual(false, false);
                }
            }
        }
    }

    /**
     * Treats a display as too small when its shorter side is under 480 pixels; 320x480 gives 320
     * and returns true, while 480x800 gives 480 and returns false.
     */
    public boolean illegalResolution() {
        Display display = getCurrentActivity().getWindowManager()
                .getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        StLog.log("illegal: width: " + width + " | height: " + height);

        int minVal = Math.min(width, height);
        StLog.log("illegal: min val: " + minVal);
        boolean returnVal = false;
        if (minVal < 480) {
            returnVal = true;
        }
        return returnVal;
    }

    public boolean isAnyDialogShowing() {
        // The TOC is checked by flag, not by reference, because tocDialog stays set after hiding.
        // The xform background dialog is not part of the check.
        return spreadPreviewDialog != null || showingTocDialog || xFormFullSizeDialog != null || xFormMainDialog != null;
    }

    public boolean isHasShownXformHelp() {
        return hasShownXformHelp;
    }

    /**
     * With no current activity there is no context to query, so this reports offline.
     */
    public boolean isOnline() {
        if (getCurrentActivity() == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Requires an active network that is also connected; a network that is only present or
        // connecting counts as offline.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public boolean isReShowNavibar() {
        return reShowNavibar;
    }

    public boolean isReadingArticle() {
        return readingArticle;
    }

    /**
     * Both paths start the intent from currentActivity, which must be set.
     */
    public void launchReaderIntent(boolean isMagazine, String magOrArtId) {
        if (isMagazine == true) {
            Intent i = PapIntent.getReadMagazineIntent(currentActivity, magOrArtId);
            currentActivity.startActivity(i);
        } else {
            Intent i = PapIntent.getReadArticleIntent(currentActivity, magOrArtId);
            currentActivity.startActivity(i);
        }
    }

    public void logNativeHeapStatus() {
        long totalNativeHeapSize = Debug.getNativeHeapSize();
        long availNativeHeapSize = Debug.getNativeHeapFreeSize();
        // Both values go through appendPointsToNumber so the byte counts are grouped with dots in
        // the log.
        StLog.log(TAG, "StPo totalNativeHeapSize: " + appendPointsToNumber(totalNativeHeapSize) + " | availNativeHeapSize: " + appendPointsToNumber(availNativeHeapSize));
    }

    public synchronized void loginGuest() {
        JSONObject guestItem = CredentialsManager.getJSON();
        String token = guestItem.optString("guestToken");
        String uid = guestItem.optString("guestUid");

        // The type is set before the credentials because setLoggedInTokenAndUid turns it back to
        // NotLoggedIn when no guest pair is stored.
        loggedInType = LoggedInType.Guest;
        setLoggedInTokenAndUid(token, uid);
    }

    public synchronized void loginUser(String token, String uid) {
        // The entry is deleted before the new user is applied.
        PapHashData.deleteObject("lll3");
        loggedInType = LoggedInType.User;
        setLoggedInTokenAndUid(token, uid);
        CredentialsManager.setUser(token, uid);
    }

    /**
     * Startup login path. checkGuestData runs first so that a guest pair exists when the network
     * allows, and loginGuest then reads it from the same CredentialsManager store.
     */
    public synchronized void loginUserFromPapHash() {
        JSONObject loginJsonObj = CredentialsManager.getJSON();
        checkGuestData(loginJsonObj);
        String token = loginJsonObj.optString("userToken");
        String uid = loginJsonObj.optString("userUid");
        // Only when both user fields are empty does it fall back to the pair under
        // user_login_token and user_login_uid in the PapHashData map; if just one is empty,
        // loginUser runs and ends NotLoggedIn.
        if (token.equals("") && uid.equals("")) {
            HashMap userMap = PapHashData.loadHashMap();
            String oldToken = (String) userMap.get("user_login_token");
            String oldUid = (String) userMap.get("user_login_uid");
            if (oldToken != null && oldUid != null) {
                // Copies the pair found there into CredentialsManager and removes the map entries,
                // so the next start finds it in the normal store.
                CredentialsManager.setUser(oldToken, oldUid);
                PapHashData.removeEntrys("user_login_token", "user_login_uid");
                StLog.log(TAG, "StPo logging in as a user.");
                loginUser(oldToken, oldUid);
            } else {
                StLog.log(TAG, "StPo logging in as a guest.");
                loginGuest();
            }
        } else {
            StLog.log(TAG, "StPo logging in as a user.");
            loginUser(token, uid);
        }
    }

    /**
     * After the user is removed, the session falls back to the stored guest pair, or to
     * NotLoggedIn if there is none.
     */
    public synchronized void logoutUser() {
        CredentialsManager.removeUser();
        PapHashData.deleteObject("lll3");
        loginGuest();
    }

    /**
     * Builds the same request parameters the fetches use and calls continueDownloading(false) on
     * the returned thread. If getInstance returns null, nothing happens; readerActivity must be
     * non-null.
     */
    public void pauseMagazineFetch() {
        AsyncMagDLparams magDl = new AsyncMagDLparams();
        magDl.setRemoteId(magId);
        magDl.setMagazineDL(!isReadingArticle());
        magDl.setParentContext(readerActivity.getApplicationContext());
        magDl.setTokUid(loggedInPapTokenUid);
        AsyncMagDL thread = AsyncMagDL.getInstance(false, null, magDl);
        if (thread != null) {
            thread.continueDownloading(false);
        }
    }

    // Queues the pages firstSpreadPage to firstSpreadPage + 3 for download.
    public void pushSpreadForDownload(int firstSpreadPage) {
        // Does nothing without a reader activity, because the request needs its application
        // context.
        if (readerActivity != null) {
            AsyncMagDLparams magDl = new AsyncMagDLparams();
            magDl.setRemoteId(magId);
            magDl.setMagazineDL(!isReadingArticle());
            magDl.setParentContext(readerActivity.getApplicationContext());
            magDl.setTokUid(loggedInPapTokenUid);
            AsyncMagDL thread = AsyncMagDL.getInstance(false, null, magDl);
            if (thread != null) {
                // Pages are passed from the highest down, so firstSpreadPage is the last one
                // handed over; for 10 the calls go 13, 12, 11, 10.
                thread.modifyPagesToDl(false, firstSpreadPage + 3);
                thread.modifyPagesToDl(false, firstSpreadPage + 2);
                thread.modifyPagesToDl(false, firstSpreadPage + 1);
                thread.modifyPagesToDl(false, firstSpreadPage);
            }
        }
    }

    /**
     * The stack is created lazily and the runnables wait until runStackedRunnables is called.
     */
    public void runOnNextSynchronization(Runnable runnable) {
        if (this.runnableStack == null) {
            this.runnableStack = new Stack();
        }
        this.runnableStack.push(runnable);
    }

    public void runStackedRunnables() {
        if (runnableStack != null) {
            // Runs in last-in, first-out order and empties the stack: pushing A then B runs B then
            // A. A runnable that pushes another during the loop also gets run in the same call.
            while (!runnableStack.isEmpty()) {
                ((Runnable) runnableStack.pop()).run();
            }
        }
    }

    /**
     * The parameters are built first because getInstance needs them for the check below;
     * readerActivity must be non-null even when nothing is saved.
     */
    public void saveLocalMagReadingPage() {
        AsyncMagDLparams magDl = new AsyncMagDLparams();
        magDl.setRemoteId(magId);
        magDl.setMagazineDL(!isReadingArticle());
        magDl.setParentContext(readerActivity.getApplicationContext());
        magDl.setTokUid(loggedInPapTokenUid);

        // Saves only for a magazine with a loaded LocalMag and a logged-in token, and only when
        // getInstance returns null.
        if (readingArticle == false && localMag != null && loggedInPapTokenUid != null && AsyncMagDL.getInstance(false, null, magDl) == null) {
            PapDb papDb = new PapDb(readerActivity.getApplicationContext());
            // Holding the LocalMag lock keeps the page update and the write together with respect
            // to other code that locks the same LocalMag.
            synchronized (localMag) {
                localMag.setReadingPage(readerView.getPageNumber());
                StMagDl.writeCurrentMagToDbAndUpdateRemoteBookMark(papDb, localMag, loggedInPapTokenUid.getUid(), loggedInPapTokenUid.getToken());
            }
            // The database opened above is closed here on every path that opened it.
            papDb.closeDatabase();
        }
    }

    public void screenSizeFailedAlert(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(currentActivity.getResources().getString(R.string.stpo_failed_display_size));
        builder.setCancelable(false);
        builder.setNeutralButton(currentActivity.getResources().getString(R.string.stpo_ok), new CancelAndFinishListener(this, activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passing null clears the activity. A non-null activity also sets up the white-label data and
     * logs the app details.
     */
    public synchronized void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
        if (activity != null) {
            Ton.stWl().initWhiteLabel(activity);
            StLog.log(TAG, "StPo app_version: " + Ton.stWl().getAppVersionName() + " | package_name: " + Ton.stWl().getPackageName() + " | wl_id: " + Ton.stWl().getWhiteLabelId());
        }
    }

    public void setFullPageSpreadGrid(FullPageSpreadGrid fullPageSpreadGrid) {
        this.fullPageSpreadGrid = fullPageSpreadGrid;
    }

    public void setHasShownXformHelp(boolean hasShownXformHelp) {
        this.hasShownXformHelp = hasShownXformHelp;
    }

    public void setLocalMag(LocalMag localMag) {
        this.localMag = localMag;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setNaviBar(PapNaviBar naviBar) {
        this.naviBar = naviBar;
    }

    public void setProgressBarHolder(RttnProgressTextView progressBarHolder) {
        this.progressBarHolder = progressBarHolder;
    }

    public void setReShowNavibar(boolean reShowNavibar) {
        this.reShowNavibar = reShowNavibar;
    }

    public void setReaderActivity(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    public void setReaderView(ReaderView readerView) {
        this.readerView = readerView;
    }

    public void setReadingArticle(boolean readingArticle) {
        this.readingArticle = readingArticle;
    }

    /**
     * Ignored while no magazine is loaded.
     */
    public synchronized void setReadingPage(int page) {
        if (this.localMag != null) {
            this.localMag.setReadingPage(page);
        }
    }

    public void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton(currentActivity.getResources().getString(R.string.stpo_ok), new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Allows a yes/no prompt to occur before an action or event is triggered.
     *
     * @param title    of the confirmation box
     * @param msg      description or question to ask
     * @param yesTxt   text to use for the positive button
     * @param yesEvent runnable executed if the 'yes' option is clicked
     * @param noEvent  runnable executed if the 'no' option is clicked
     */
    public void showConfirmDialog(String title, String msg, String yesTxt, Runnable yesEvent, Runnable noEvent) {
        // The cancel button's text comes from the settings_cancel string, while the yes text is
        // passed in.
        new AlertDialog.Builder(this.getCurrentActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yesTxt, new RunnableClickListener(this, yesEvent)
                ).setNegativeButton(getCurrentActivity().getResources().getString(R.string.settings_cancel), new RunnableOnClickListener(this, noEvent)
        ).show();
    }

    /**
     * Does nothing until a magazine is loaded. Before the dialog opens it drops the visible spread
     * to low quality, starting from the left page: page 7 uses 6.
     */
    public void showFullPageSpreadPreview() {
        if (this.localMag != null) {
            readerView.setHQbooleansFalse();
            if (readerView.getPageNumber() % 2 != 0) {
                readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber() - 1);
            } else {
                readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber());
            }
            System.gc();
            spreadPreviewDialog = new FullPageSpreadPreviewDialog(this.readerActivity);

            // getFullPageSpreadGrid must be non-null once the dialog has been built. The adapter
            // gets true only when the reader's real start page is 0.
            if (this.readerView.getRealStartPage() == 0) {
                getFullPageSpreadGrid().initAdapter(true);
            } else {
                getFullPageSpreadGrid().initAdapter(false);
            }

            spreadPreviewDialog.show();
        }
    }

    /**
     * Shows the login popup
     */
    public void showLoginDialog(Activity activity, Runnable successRunnableOptional) {
        showLoginDialog(activity, successRunnableOptional, null);
    }

    public void showLoginDialog(Activity activity, Runnable successRunnableOptional, Runnable guestRunnableOptional) {
        showLoginDialog(activity, successRunnableOptional, guestRunnableOptional, null);
    }

    /**
     * Shows the login popup on the UI thread when online, otherwise an internet failure alert.
     */
    public void showLoginDialog(Activity activity, Runnable successRunnableOptional, Runnable guestRunnableOptional, Runnable createAccountRunnableOptional) {
        // Offline calls show the internet failure alert instead of the login dialog. The popup
        // runs on the current activity's UI thread, not through the activity argument.
        if (isOnline()) {
            Runnable r = new LoginPopupRunnable(this, activity, successRunnableOptional, guestRunnableOptional, createAccountRunnableOptional);

            Ton.get().getCurrentActivity().runOnUiThread(r);
        } else {
            displayFailedInternetAlert();
        }
    }

    /**
     * Offers up to five options but fills at most two: text mode always, and gallery only when the
     * article has at least one image. The empty slots go to OptionDialog as null.
     */
    public void showOptionDialogHotspotCustom(PojoHotspot hotspot, int textModeArticleId, int pageMatch) {
        PojoTextModeArticle textModeArticle = XformData.loadTextModeArticle(getMagOrArtRemoteId(), textModeArticleId);
        OptionData[] innerDlData = new OptionData[5];
        innerDlData[0] = new OptionData(getCurrentActivity().getResources().getString(R.string.rdr_option_textmode), new CustomArticleTextmodeRunnable(this, hotspot, textModeArticleId, pageMatch));
        StLog.log("TEST textModeArticle: " + textModeArticle);
        // textModeArticle is dereferenced here, so loadTextModeArticle must return an article for
        // this id.
        if (textModeArticle.getTmArtImages() != null && textModeArticle.getTmArtImages().length > 0) {
            innerDlData[1] = new OptionData(getCurrentActivity().getResources().getString(R.string.rdr_option_gallery), new CustomArticleGalleryRunnable(this, hotspot, textModeArticle));
        }
        OptionDialog innerDialog = new OptionDialog(getCurrentActivity(), innerDlData[0], innerDlData[1], innerDlData[2], innerDlData[3], innerDlData[4]);
        innerDialog.show();
    }


    public void showOptionDialogHotspotRegular(PojoHotspot hotspot, int textModeArticleId, int pageMatch) {
        showOptionDialogHotspotRegular(hotspot, getMagOrArtRemoteId(), textModeArticleId, pageMatch);
    }

    /**
     * The same options as the custom version, with the hotspot runnables and an explicit magazine
     * or article id.
     */
    public void showOptionDialogHotspotRegular(PojoHotspot hotspot, String magOrArtId, int textModeArticleId, int pageMatch) {
        PojoTextModeArticle textModeArticle = XformData.loadTextModeArticle(magOrArtId, textModeArticleId);
        OptionData[] innerDlData = new OptionData[5];
        innerDlData[0] = new OptionData(getCurrentActivity().getResources().getString(R.string.rdr_option_textmode), new ArticleTextmodeHotspotRunnable(this, hotspot, textModeArticleId, pageMatch));
        StLog.log("TEST textModeArticle: " + textModeArticle);
        if (textModeArticle.getTmArtImages() != null && textModeArticle.getTmArtImages().length > 0) {
            innerDlData[1] = new OptionData(getCurrentActivity().getResources().getString(R.string.rdr_option_gallery), new ArticleGalleryHotspotRunnable(this, hotspot, textModeArticle));
        }
        OptionDialog innerDialog = new OptionDialog(getCurrentActivity(), innerDlData[0], innerDlData[1], innerDlData[2], innerDlData[3], innerDlData[4]);
        innerDialog.show();
    }

    /**
     * Turns a string resource id into text via the current activity, then shows it like the string
     * version.
     */
    public void showToast(int msgId, boolean longDisplayer) {
        showToast(getCurrentActivity().getResources().getString(msgId),
                longDisplayer);
    }

    public void showToast(String msg, boolean longDisplayer) {
        int displayTime;
        // true selects Toast.LENGTH_LONG and false selects LENGTH_SHORT.
        if (longDisplayer) {
            displayTime = Toast.LENGTH_LONG;
        } else {
            displayTime = Toast.LENGTH_SHORT;
        }
        Toast.makeText(getCurrentActivity(), msg, displayTime).show();
    }

    public void showTocDialog(String magIdOfArticle) {
        showingTocDialog = true;
        // Creates the dialog on first use and afterwards reloads the data that hideTocDialog
        // freed.
        if (tocDialog == null) {
            tocDialog = new XformTocDialog(getCurrentActivity(), magIdOfArticle);
        } else {
            tocDialog.loadHeavyData();
        }
        tocDialog.show();
        readerView.setHQbooleansFalse();

        // After the dialog opens, the spread under it drops to low quality, starting from its left
        // page: page 9 uses 8.
        if (readerView.getPageNumber() % 2 != 0) {
            readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber() - 1);
        } else {
            readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber());
        }
    }

    /**
     * Display the Xform main dialog box.
     */
    public void showXformMainDialog(int textModeArticleId, int pageMatch, int animationType, boolean showHelpOverlay) {
        // With the help overlay, the spread drops to low quality and a background dialog opens
        // before the main one.
        if (showHelpOverlay == true) {
            if (readerView != null) {
                readerView.setHQbooleansFalse();
                if (readerView.getPageNumber() % 2 != 0) {
                    readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber() - 1);
                } else {
                    readerView.setLeftAndRightPageToLowQual(readerView.getPageNumber());
                }
            }
            xFormBackgroundDialog = new XformBackgroundDialog(getCurrentActivity());
            xFormBackgroundDialog.show();
        }

        if (xFormMainDialog != null) {
            xFormMainDialog.dismiss();
        }
        if (readerView != null) {
            // Without a reader view, the magId field is used as the id instead of
            // getMagOrArtRemoteId.
            xFormMainDialog = new XformMainDialog(getCurrentActivity(), getMagOrArtRemoteId(), textModeArticleId, pageMatch, true, animationType);
        } else {
            xFormMainDialog = new XformMainDialog(getCurrentActivity(), magId, textModeArticleId, pageMatch, true, animationType);
        }
        // The help overlay always uses animation 3; otherwise animationType 0 selects animation 2,
        // and any other value selects the base animation.
        if (showHelpOverlay == true) {
            xFormMainDialog.getWindow().getAttributes().windowAnimations = R.style.XformDialogAnimation3;
        } else {
            if (animationType == 0) {
                xFormMainDialog.getWindow().getAttributes().windowAnimations = R.style.XformDialogAnimation2;
            } else {
                xFormMainDialog.getWindow().getAttributes().windowAnimations = R.style.XformDialogAnimation;
            }
        }
        xFormMainDialog.show();
    }

    /**
     * Hides or shows the navigation bar and moves the progress view's bottom margin to match.
     * readerActivity, naviBar and progressBarHolder must all be set.
     */
    public synchronized void slideHiddenOverlay(boolean hide, boolean animated) {
        readerActivity.switchBgColors(hide);

        if (hide) {
            // Hide the overlay UI.

            naviBar.setHidden(true);

            // Without animation, the bar is only marked hidden, with no slide; the slide takes 200
            // ms.
            if (animated) {
                StAnim.slideOutFromBottom(naviBar, 200);
            }

            progressBarHolder.setBottomMargin(true);

        } else { // Show the overlay UI.

            naviBar.setHidden(false);

            if (animated) {
                StAnim.slideInFromBottom(naviBar, 200);
            }
            progressBarHolder.setBottomMargin(false);
        }
    }

    /**
     * Articles are fetched with no bookmark check and as a non-magazine download, and get their
     * own handler.
     */
    public void startArticleFetch(String remoteId) {
        haventCalledStartMethod = true;
        AsyncMagDLparams magDl = new AsyncMagDLparams();
        magDl.setRemoteId(remoteId);
        magDl.setCheckBookmark(false);
        magDl.setMagazineDL(false);
        magDl.setParentContext(readerActivity.getApplicationContext());
        magDl.setTokUid(loggedInPapTokenUid);
        AsyncMagDL.getInstance(true, new ArticleFetchHandler(this), magDl);
    }

    /**
     * Unlike pauseMagazineFetch or saveLocalMagReadingPage, the magazine-download flag is not set
     * here.
     */
    public void startMagazineFetch(String remoteId, boolean checkBookmark) {
        haventCalledStartMethod = true;
        AsyncMagDLparams magDl = new AsyncMagDLparams();
        magDl.setRemoteId(remoteId);
        magDl.setCheckBookmark(checkBookmark);
        magDl.setParentContext(readerActivity.getApplicationContext());
        magDl.setTokUid(loggedInPapTokenUid);
        AsyncMagDL.getInstance(true, new MagazineFetchHandler(this), magDl);
    }

    /**
     * The three login states: NotLoggedIn is the start value, Guest is set by loginGuest and User
     * by loginUser, and a missing token or uid falls back to NotLoggedIn.
     */
    public enum LoggedInType {
        Guest, User, NotLoggedIn
    }
}
