/*
 * Runs one background download of a magazine or a single article and reports each step to a
 * listener on the UI thread. getInstance keeps at most one task per key in the static dlPool and
 * starts it. doInBackground first builds currentMag, from the database or the remote API for a
 * magazine and from the API for an article. It then fetches a full page and a thumb for each
 * pending page, with up to three tries each, and publishes a progress message per saved page.
 * Done, failed and paused messages drop the task from dlPool, so a later getInstance call starts a
 * new task.
 */
package com.valnomex.datainterface.magdl;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.JsonDynamicContent;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.db.LocalMag;
import com.valnomex.datainterface.db.PapDb;
import java.util.HashMap;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.staticpointer.StRemote;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IdleDlListener;

public class AsyncMagDL
extends AsyncTask<Void, PageThreadMsg, Void>
{
	// <Params, Progress, Result>
	
	public interface AsyncMagInterface {
		
		/**
		 * Called on the UI thread from onProgressUpdate with each message the task publishes,
		 * including start, done, failed and paused ones.
		 */
		public void onProgressDL( PageThreadMsg pageThreadMsg );
		
	}
	
	private static final String TAG = "AsyncMagDL";
	/**
	 * Remote JSON of the magazine or article, passed to every page and thumb save; null for a
	 * magazine restored from the database until doInBackground fetches it again.
	 */
	private JSONObject jsonObject;
	/**
	 * Holds the download state (last page, pages still pending, reading page, title); the pending
	 * list shrinks as pages are saved.
	 */
	private LocalMag currentMag;
	/**
	 * Stop flag read between pages; once cleared by continueDownloading(false) it stays false
	 * until reloadInterAndParam sets it back.
	 */
	private boolean keepDownloading = true;
	/**
	 * Set by initArtDl when the article begins on an even page, and passed to the page, thumb and
	 * message helpers.
	 */
	private boolean articleZeroBased = false;		
	private AsyncMagInterface mInterface;
	/**
	 * Replaced by reloadInterAndParam while running, so the pool key and flags read later come
	 * from the newest caller.
	 */
	private AsyncMagDLparams paramObj;
	/**
	 * Article start page minus one, e.g. 4 for an article on pages 5 to 8.
	 */
	private int articleStartPage;
	
	/* running downloads, one per magazine/article,
	 * keyed by genKeyString (remoteId, or "art" + remoteId for articles),
	 * read and changed only under the class lock, as the static synchronized methods take it
	 * */
	private static HashMap dlPool= new HashMap();	

	
	
	/**
	 * Tasks come only from getInstance, which registers them in dlPool.
	 */
	private AsyncMagDL(AsyncMagInterface mInterface, AsyncMagDLparams paramObj)
	{
		super();
		
		this.mInterface = mInterface;
		this.paramObj = paramObj;
	}
	

	/**
	 * Magazines and articles share dlPool, so the "art" prefix keeps an article from colliding
	 * with a magazine of the same id.
	 */
	private static String genKeyString(AsyncMagDLparams paramObj)
	{
		return (paramObj.isMagazineDL()) ? paramObj.getRemoteId() : "art" + paramObj.getRemoteId();
	}
	
	
	/**
	 * Reads the stored magazine and returns the share of its pages already fetched, e.g. last page
	 * 40 with 10 pending gives 30/40*100 = 75; a magazine missing from the database gives 0.
	 */
	public static synchronized int getDownloadedPercent(Context context, String remoteId)
	{				
		PapDb papDb = new PapDb( context );			
		LocalMag mag = papDb.getLocalMagFromDb( remoteId );		
		papDb.closeDatabase();
		return (mag != null) ? ((int)(
				((double)(mag.getLastPage()
				-
				mag.getPagesLeftToDl().size())
				/
				mag.getLastPage())
			* 100)) : 0;	
	}

	
	/**
	 * Same formula as the Context overload, applied to a LocalMag already in hand.
	 */
	public static synchronized int getDownloadedPercent(LocalMag mag)
	{
		return (mag != null) ? ((int)(
				((double)(mag.getLastPage()
				-
				mag.getPagesLeftToDl().size())
				/
				mag.getLastPage())
			* 100)) : 0;	
	}
	
	
	/**
	 * With startDl false this only looks up the running task for the key and may return null. With
	 * startDl true a missing task is created, stored and executed, while a running one is kept and
	 * handed the new listener and params, which also undoes a pending stop.
	 */
	public static synchronized AsyncMagDL getInstance(boolean startDl, AsyncMagInterface mInterface, AsyncMagDLparams paramObj)
    {
    	
		String keyString = genKeyString(paramObj);
		
		AsyncMagDL instance = (AsyncMagDL) dlPool.get(keyString);
		
    	if (startDl && instance == null)
    	{		
    		dlPool.put(keyString, new AsyncMagDL(mInterface, paramObj));
    		instance = (AsyncMagDL) dlPool.get(keyString);
    		
    		instance.execute();
    	}    	
    	
    	else if (startDl && instance != null)
    	{
    		// a download for this key is already running: hand it the new listener and params
    		instance.reloadInterAndParam(mInterface, paramObj);
    	}
    	    	
        return instance;
    }

	
	
	
	/**
	 * Opens the database, reads the magazine row and closes it again; null when the id is not
	 * stored.
	 */
	public static synchronized LocalMag getLocalMag(Context parentContext, String remoteId) 
	{		
		PapDb papDb = new PapDb( parentContext );
		LocalMag currentMag = papDb.getLocalMagFromDb( remoteId );
		papDb.closeDatabase();
		return currentMag;
	}
		
	
	/**
	 * Fetches a magazine's text-mode articles and, when there are some, their categories, saving
	 * both under the magazine id. Returns true on code 100 with articles and categories saved, and
	 * on code 101, which saves nothing; an empty list, a failed category call or any other code
	 * gives false.
	 */
	private static boolean getTextModeArticleData(String remoteId)
	{		
		boolean keepRunning = true;
		
		PapJson textModeArticleResponse = ApiHlp.callApi("textModeArticle/", "findByMagazineId", Ton.get().getTokenUid(), "id",
				remoteId, "withTextModeArticleImages", "1");

		if (textModeArticleResponse.getCode() == 100)
		{
			ArrayList textModeArticleList = textModeArticleResponse.getTextModeArticleList();

			if (textModeArticleList != null && textModeArticleList.size() > 0)
			{
				StLog.log(TAG, "AsyncMagDL textModeArticleList size: " + textModeArticleList.size());
				XformData.saveTextModeArticleFiles(remoteId, textModeArticleList);
				
				PapJson textModeArticleCategoryResponse = ApiHlp.callApi("textModeArticleCategory/", "findByMagazineId", Ton.get().getTokenUid(), "id",
						remoteId);
				
				if (textModeArticleCategoryResponse.getCode() == 100)
				{
					StLog.log(TAG, "AsyncMagDL TEXT_MODE_ARTICLE_CATEGORY JSON string: " + textModeArticleCategoryResponse.getJson().toString());
					
					ArrayList textModeCategoryList = textModeArticleCategoryResponse.getTextModeCategoryList();
					
					XformData.saveTextModeCategoryList(remoteId, textModeCategoryList);						
				}
				else
				{
					StLog.log(TAG, "AsyncMagDL TEXT_MODE_ARTICLE_CATEGORY response code: " + textModeArticleCategoryResponse.getCode());
					keepRunning = false;
				}				
			}
			else
			{
				StLog.log(TAG, "AsyncMagDL textModeArticleList magazineId: " + remoteId);
				StLog.log(TAG, "AsyncMagDL textModeArticleList is null or empty");
				keepRunning = false;
			}
		}
		else if (textModeArticleResponse.getCode() == 101)
		{
			// DO NOTHING
		}
		else
		{
			keepRunning = false;
		}
		return keepRunning;
	}
	
	
	
	/**
	 * Builds currentMag for one article, its page count being end minus start plus one, e.g. pages
	 * 5 to 8 give 4. Returns false on a non-100 response, a failed xform setup or when the dirs
	 * cannot be made; on success the id is stored as the last saved article.
	 */
	private boolean initArtDl()
	{
		StLog.log(TAG, "Fetching ReaderArticleResponse...");

		PapJson artIdApiResponse = ApiHlp.callApi("article/", "findById", Ton.get().getTokenUid(), "id", paramObj.getRemoteId() );
		
		StLog.log(TAG, "ReaderArticleResponse recieved.");

		StLog.log(TAG, "artIdApiResponse.getCode() = " + artIdApiResponse.getCode());
		
		if (artIdApiResponse.getCode() != 100)
		{
			StLog.log(TAG, "ERROR: artIdApiResponse.getCode() = " + artIdApiResponse.getCode());			
			return false;
		}
		else
		{
			jsonObject = artIdApiResponse.getArticle().getJson();
			
			int lastPage =
				(artIdApiResponse.getArticle().jEndPage() - artIdApiResponse.getArticle().jStartPage())
				 + 1;
			
			articleStartPage = (artIdApiResponse.getArticle().jStartPage() - 1);


			StLog.log(TAG, "AsyncMagDL artIdApiResponse.getArticle().jStartPage(): " + artIdApiResponse.getArticle().jStartPage());

			
			currentMag = new LocalMag();
			currentMag.setLastPage(lastPage);
			
			// An even start page marks the article zero based with reading page 0; an odd one
			// starts reading at page 1.
			if (artIdApiResponse.getArticle().jStartPage() % 2 == 0)
			{
				currentMag.setPagesLeftToDl(
						StMagDl.getAllPagesLeftToDownload( lastPage, true ) );			
				currentMag.setReadingPage(0);
				
				articleZeroBased = true;
			}
			else
			{
				currentMag.setPagesLeftToDl(
						StMagDl.getAllPagesLeftToDownload( lastPage, false ) );			
				currentMag.setReadingPage(1);
			}
			
			currentMag.setRemoteId(paramObj.getRemoteId());
			currentMag.setTitle( artIdApiResponse.getArticle().jName() );
			
			/*
			 * The last saved article is registered permanently using PapHashData.
			 * If the article's thumb marker exists, it is fully downloaded.
			 * Otherwise, if this is not the last saved article, the article dir is deleted.
			 */
			if (SdStorageScramble.getMagThumbImgPath("article", "art" + paramObj.getRemoteId()).exists())
			{
				currentMag.getPagesLeftToDl().clear();
			}
			else
			{
				String artId = (String) PapHashData.loadObject("last_art");
				
				// All articles share the "article" dir, so when a different article was saved last
				// that dir is cleared first.
				if (artId == null || !artId.equals(paramObj.getRemoteId()))
				{
					SdStorageScramble.deleteFileOrDir(SdStorageScramble.getMagFilePath("article"));
				}
				
				if (!initArtXform())
					return false;
				
				// Either way the saved value is the first page when it is even, e.g. start 6 saves
				// 6, and one less when odd, e.g. start 5 saves 4.
				if (articleZeroBased)
					XformData.saveArticleStartPage(articleStartPage + 1);
				else
					XformData.saveArticleStartPage(articleStartPage);
			}
			
			boolean dirsExist = SdStorageScramble.ensureMagazineDirsExists( "article" );
			
			StLog.log(TAG, "AsyncMagDL dirsExist: " + dirsExist);
			
			if (!dirsExist)
			{
				return false;
			}
			else
			{
				PapHashData.saveObject(paramObj.getRemoteId(), "last_art");
			}
		}
		
		return true;
	}
	
	
	
	/**
	 * Loads the article's hotspots and, when there are any, marks currentMag as text mode and
	 * saves hotspot, text-mode article and category files under "article". Code 100 without
	 * hotspots and any code above 100 still return true; a code below 100 returns false and stops
	 * the article download.
	 */
	private boolean initArtXform()
	{
		currentMag.setTextModeMag(false); // for Article

		PapJson hotspotResponse = ApiHlp.callApi("hotspot/", "findByArticleId", Ton.get().getTokenUid(), "id", paramObj.getRemoteId());
		
		StLog.log(TAG, "AsyncMagDL | artId: " + paramObj.getRemoteId() + " | responseCode: " + hotspotResponse.getCode());
		

		if (hotspotResponse.getCode() == 100)
		{
			ArrayList hotspotList = hotspotResponse.getHotspotList();
			
			
			if (hotspotList != null && hotspotList.size() > 0)
			{
				currentMag.setTextModeMag(true); //for Article

				XformData.savePageHotspotPageFiles("article", hotspotList);

				PapJson textModeArticleResponse = ApiHlp.callApi("textModeArticle/", "findByArticleId", Ton.get().getTokenUid(), "id",
						paramObj.getRemoteId(), "withTextModeArticleImages", "1");

				if (hotspotResponse.getCode() == 100)
				{
					ArrayList textModeArticleList = textModeArticleResponse.getTextModeArticleList();

					if (textModeArticleList != null && textModeArticleList.size() > 0)
					{
						StLog.log(TAG, "AsyncMagDL textModeArticleList size: " + textModeArticleList.size());
						XformData.saveTextModeArticleFiles("article", textModeArticleList);

						// Article
						PapJson textModeArticleCategoryResponse = ApiHlp.callApi("textModeArticleCategory/", "findByArticleId", Ton.get().getTokenUid(), "id",
								paramObj.getRemoteId());

						if (textModeArticleCategoryResponse.getCode() == 100)
						{
							ArrayList textModeCategoryList = textModeArticleCategoryResponse.getTextModeCategoryList();

							XformData.saveTextModeCategoryList("article", textModeCategoryList);
						}
						else
						{
							StLog.log(TAG, "AsyncMagDL TEXT_MODE_ARTICLE_CATEGORY response code: " + textModeArticleCategoryResponse.getCode());
						}
					}
					else
					{
						StLog.log(TAG, "AsyncMagDL textModeArticleList is null or empty");
					}
				}
				else
				{
					return false;
				}
			}
		}
		else if (hotspotResponse.getCode() > 100)
		{
			StLog.log(TAG, "AsyncMagDLresponse code above 100: " + hotspotResponse.getCode());

		}
		else
		{
			StLog.log(TAG, "AsyncMagDLresponse code below ZERO: " + hotspotResponse.getCode());
			return false;
		}


		return true;
	}
	
	
	
	/**
	 * Uses the stored magazine when the database has it, else builds a new LocalMag from the
	 * remote JSON with all pages pending, reading page 1, its dynamic content and hotspot data.
	 * The database handle is closed on each return path.
	 */
	private boolean initMagDl()
	{				
		PapDb papDb = new PapDb( paramObj.getParentContext() );
		
		currentMag = papDb.getLocalMagFromDb( paramObj.getRemoteId() );
		
		if (currentMag == null)
		{	
			StLog.log(TAG, "AsyncMagDLFetching magIdApiResponse...");
			
			
			JsonMagazine jsonMagObject = StMagDl.getRemoteMagazineObject( paramObj.getRemoteId() );

			if (jsonMagObject == null
					||
				jsonMagObject.getJson() == null)
			{
				StLog.log(TAG, "AsyncMagDLERROR: jsonMagObject is NULL");
				papDb.closeDatabase();
				return false;
			}
			else
			{
				jsonObject = jsonMagObject.getJson();
				
				currentMag = new LocalMag();
				currentMag.setLastPage(jsonObject.optInt("end_page"));
				currentMag.setPagesLeftToDl(
						StMagDl.getAllPagesLeftToDownload(
								jsonObject.optInt("end_page"), false ) );			
				currentMag.setReadingPage(1);
				currentMag.setRemoteId( paramObj.getRemoteId() );
				currentMag.setTitle( jsonMagObject.jName() );
				currentMag.setTocPage( jsonObject.optInt("toc_page") );

				
				JSONArray jDynamicContentArr = jsonMagObject.jDynamicContent();
				
				if (jDynamicContentArr != null)
				{				
					ArrayList<JsonDynamicContent> dcList = new ArrayList<JsonDynamicContent>();
									
					// null entries of the array are skipped
					for (int i=0; i<jDynamicContentArr.length(); i++)
					{
						JSONObject obj = jDynamicContentArr.optJSONObject( i );					
						if (obj != null)
						{
							dcList.add( new JsonDynamicContent(obj) );
						}
					}
					currentMag.setDynamicContent(dcList);
				}
				
				
				currentMag.setTextModeMag(false);
				
				PapJson hotspotResponse = ApiHlp.callApi("hotspot/", "findByMagazineId", Ton.get().getTokenUid(), "id", paramObj.getRemoteId());

				// A code above 100 is logged and the download goes on without hotspots; only a
				// code below 100 fails.
				if (hotspotResponse.getCode() == 100)
				{
					ArrayList hotspotList = hotspotResponse.getHotspotList();

					if (hotspotList != null && hotspotList.size() > 0)
					{
						currentMag.setTextModeMag(true);
						XformData.savePageHotspotPageFiles(paramObj.getRemoteId(), hotspotList);

						getTextModeArticleData(paramObj.getRemoteId());
					}
					else
					{
						StLog.log(TAG, "AsyncMagDL hotspotList NULL or empty.");
					}
				}
				else if (hotspotResponse.getCode() > 100)
				{
					StLog.log(TAG, "AsyncMagDLhotspotResponse.getCode() above 100: " + hotspotResponse.getCode());
				}
				else
				{
					StLog.log(TAG, "AsyncMagDLhotspotResponse.getCode() below ZERO: " + hotspotResponse.getCode());
					
					papDb.closeDatabase();
					return false;
				}
			}
		}
		else
		{
			// currentMag was valid already,
			// refresh the xform data when the bookmark is checked
			if (paramObj.isCheckBookmark())
			{
				PapJson hotspotResponse = ApiHlp.callApi("hotspot/", "findByMagazineId", Ton.get().getTokenUid(), "id", paramObj.getRemoteId());

				if (hotspotResponse.getCode() == 100)
				{
					ArrayList hotspotList = hotspotResponse.getHotspotList();

					if (hotspotList != null && hotspotList.size() > 0)
					{
						XformData.savePageHotspotPageFiles(paramObj.getRemoteId(), hotspotList);
						
						getTextModeArticleData(paramObj.getRemoteId());
					}
				}
			}
			
			// For a stored magazine the text-mode flag comes from the xform files on storage, not
			// from a hotspot call.
			currentMag.setTextModeMag(XformData.doesMagazineHaveXform( paramObj.getRemoteId() ));
		}
		
		
		// The reading page moves to the most recent remote bookmark, then the other page of that
		// spread and the bookmarked page are passed with finishedPage false, e.g. page 7 passes 6
		// then 7, page 8 passes 9 then 8.
		if (paramObj.isCheckBookmark())
		{		
			currentMag.setReadingPage( StRemote.getMostRecentBookmark( paramObj.getRemoteId(), currentMag.getReadingPage() ) );
			
			if (currentMag.getReadingPage() % 2 == 0)
			{
				StMagDl.modifyPagesToDl( currentMag, false, currentMag.getReadingPage() + 1 );
			}
			else
			{
				StMagDl.modifyPagesToDl( currentMag, false, currentMag.getReadingPage() - 1 );
			}

			StMagDl.modifyPagesToDl( currentMag, false, currentMag.getReadingPage() );
		}
		
		// The analytics event goes out only while no page has been fetched, so a resumed download
		// does not send it again.
		if (getDownloadedPercent() == 0)
		{
			Ton.stAT().sendDebug(new EventBuilder("Magazine Downloaded", "Name").setLabel(currentMag.getTitle()).build() );
		}
		
		if (!SdStorageScramble.ensureMagazineDirsExists( paramObj.getRemoteId() ))
		{
			papDb.closeDatabase();
			return false;
		}
	
		papDb.closeDatabase();
		
		return true;
	}
	
	
	
	/**
	 * Returns true while any task is in dlPool; with stopThem it also clears each one's stop flag,
	 * which takes effect between pages, and tasks leave the pool only when they post a final
	 * message.
	 */
	public static synchronized boolean isAnyDLrunning(boolean stopThem)
	{
		if (dlPool.values().iterator().hasNext())
		{
			if (stopThem)
			{
				Iterator<AsyncMagDL> adlIterator = dlPool.values().iterator();
				while (adlIterator.hasNext())
				{
					AsyncMagDL adl = adlIterator.next();
					adl.continueDownloading( false );
				}
			}
			
			return true;
		}
		else
			return false;
	}
	

	
	
	
	/**
	 * Takes pages from the head of the pending list until it is empty or a stop is requested. Each
	 * page needs a full image and a thumb; three failed tries of either return false at once with
	 * that page still pending, while a stop returns true.
	 */
	private boolean loopThroughPagesToDownload()
	{
		double pageDl = currentMag.getLastPage() - currentMag.getPagesLeftToDl().size();
		double pages = currentMag.getLastPage();
		boolean fail = false;

		while (currentMag.getPagesLeftToDl().size() > 0)
		{
			int page = (int) currentMag.getPagesLeftToDl().get(0);

			if (paramObj.isMagazineDL())
			{
				// fail stays true only when all three tries failed; a success resets it and leaves
				// the loop.
				for (int i=0; i<3; i++)
				{
					if (StMagDl.saveFailSafeRemoteMagFullPageLocal(paramObj.getTokUid(), paramObj.getRemoteId(), jsonObject, page))
					{
						fail = false;
						break;
					}
					else
					{
						fail = true;
					}
				}

				if (fail)
				{
					StLog.log(TAG, "AsyncMagDL full pages failed.");
					return false;
				}
			}
			else
			{
				for (int i=0; i<3; i++)
				{
					if (StMagDl.saveFailSafeRemoteArtFullPageLocal(paramObj.getRemoteId(), jsonObject, page, articleStartPage, articleZeroBased))
					{
						fail = false;
						break;
					}
					else
					{
						fail = true;
					}
				}

				if (fail)
				{
					StLog.log(TAG, "AsyncMagDL full pages failed.");
					return false;
				}
			}

			if (paramObj.isMagazineDL())
			{
				for (int i=0; i<3; i++)
				{
					if (StMagDl.saveFailSafeRemoteThumbPageLocal(paramObj.getRemoteId(), page, 0, jsonObject, false, false))
					{
						fail = false;
						break;
					}
					else
					{
						fail = true;
					}
				}

				if (fail)
				{
					StLog.log(TAG, "AsyncMagDL thumb pages failed.");
					return false;
				}
			}
			else
			{
				for (int i=0; i<3; i++)
				{
					if (StMagDl.saveFailSafeRemoteThumbPageLocal(paramObj.getRemoteId(), page, articleStartPage, jsonObject, true, articleZeroBased))
					{
						fail = false;
						break;
					}
					else
					{
						fail = true;
					}
				}

				if (fail)
				{
					StLog.log(TAG, "AsyncMagDL thumb pages failed.");
					return false;
				}
			}

			// Removing the page only after both images are saved keeps a stop or failure from
			// dropping an unsaved page.
			StMagDl.modifyPagesToDl( currentMag, true, page );

			if (!continueDownloading(true))
			{
				StLog.log(TAG, "AsyncMagDLSTOP downloading pages");
				break;
			}

			pageDl = currentMag.getLastPage() - currentMag.getPagesLeftToDl().size();
			// Progress counts pages no longer pending, e.g. last page 40 with 9 pending gives
			// 31/40*100 = 77.
			int progress = (int)((pageDl/pages) * 100);

			sendPageThreadMsg( PageThreadMsg.MSG_DEFAULT, currentMag, "Processed page " + page + " | " + progress + "% done", page, progress );

			StLog.log(TAG, "AsyncMagDLpages left to download " + currentMag.getPagesLeftToDl().size());
		}
		
		return true;
	}
	
	
	
	/**
	 * Used by getInstance when a task for the same key is already running, so the new caller gets
	 * the messages and a previous stop is undone.
	 */
	private synchronized void reloadInterAndParam(AsyncMagInterface mInterface, AsyncMagDLparams paramObj)
	{
		this.mInterface = mInterface;
		this.paramObj = paramObj;
		
		keepDownloading = true;
	}
	
	
	private void sendPageThreadMsg(int type, LocalMag localMag, String message, int page, int progress )
	{
		// finish, error and stop messages release this task's slot in the pool
		if (type == PageThreadMsg.MSG_DONE
			||
			type == PageThreadMsg.MSG_FAILED
			||
			type == PageThreadMsg.MSG_PAUSED)
		{
			synchronized( AsyncMagDL.class )
			{
				dlPool.remove( genKeyString( paramObj ) );
			}
		}	
		
		
		
		// publishProgress hands the message to onProgressUpdate on the UI thread, which passes it
		// to whichever listener is set at that moment.
		publishProgress( new PageThreadMsg[] {
				StMagDl.genPageThreadMsg( type, localMag, message, page, progress, articleZeroBased   ) } );
	}
	
	
	
	
	/**
	 * Same formula for this task's currentMag; 0 before setup has set it.
	 */
	public synchronized int getDownloadedPercent()
	{
		if (currentMag != null)
		return (int)(
				((double)(currentMag.getLastPage()
				-
				currentMag.getPagesLeftToDl().size())
				/
				currentMag.getLastPage())
			* 100);
		else
			return 0;
	}
	
	
	
	
	
	public synchronized LocalMag getLocalMag()
	{
		return currentMag;
	}
	
	
	/**
	 * Passes a page to StMagDl.modifyPagesToDl for this task's currentMag under this task's lock.
	 */
	public synchronized void modifyPagesToDl( boolean finishedPage, int page )
	{
		StMagDl.modifyPagesToDl( currentMag, finishedPage, page );
	}
	
	
	
	// breaking DL
	public synchronized boolean continueDownloading( boolean continueDownloading )
	{
		// With false the flag is cleared and the listener swapped for an IdleDlListener bound to
		// this task, so later messages no longer reach the previous listener; with true the flag
		// is only read.
		if (!continueDownloading)
		{
			this.keepDownloading = false;
			
			mInterface = new IdleDlListener(this);
			
			return keepDownloading;
		}
		else
			return keepDownloading;
	}
	
	


	

	// thread stuff
    
    @Override
    protected Void doInBackground(Void... params) {
    	
    	// this method is executed on a SEPARATE THREAD,
    	// progress goes to the UI through publishProgress()
    	
    	if (!continueDownloading(true))
    	{
    		// told to stop before it ran: the stop message frees its slot in the pool
    		sendPageThreadMsg( PageThreadMsg.MSG_PAUSED, null, "", 0, 0 );
    		return null;
    	}
    	
		
    	// Setup must succeed before any message other than a failed one is sent, since the steps
    	// below read currentMag.
    	if (paramObj.isMagazineDL())
    	{
    		if (!initMagDl())
			{
				sendPageThreadMsg( PageThreadMsg.MSG_FAILED, null, "Downloader failed to download magazine/article", 0 , 0 );
				return null;
			}
    	}
    	else
    	{
    		if (!initArtDl())
			{
				sendPageThreadMsg( PageThreadMsg.MSG_FAILED, null, "Downloader failed to download magazine/article", 0 , 0 );
				return null;
			}
    	}
		
		// jsonObject is null only for a magazine restored from the DB. Without it, pages cannot be
		// fetched, so the task posts a start message at 100% and frees its own slot, since a start
		// message does not release it.
		if (currentMag.getPagesLeftToDl().size() > 0
				&& jsonObject == null)
		{
			// A magazine restored from the database has no JSON yet, so it is fetched again here
			// before any page can be requested.
			JsonMagazine jsonMagObject = StMagDl.getRemoteMagazineObject( paramObj.getRemoteId() );

			if (jsonMagObject != null)
				jsonObject = jsonMagObject.getJson();

			if (jsonObject == null)
			{				
				synchronized( AsyncMagDL.class )
				{
					dlPool.remove( genKeyString( paramObj ) );
				}				
				
				// Only a start message at 100% goes out here, so no done, failed or paused message
				// follows in this run.
				sendPageThreadMsg( PageThreadMsg.MSG_START, currentMag, "Downloader failed to fetch thumbservice, continuing offline mode", 0, 100 );
				return null;
			}
			else
				sendPageThreadMsg( PageThreadMsg.MSG_START, currentMag, "Starting download of the '" + currentMag.getTitle()+ "' magazine.", 0, 0 );
		}
		else
			sendPageThreadMsg( PageThreadMsg.MSG_START, currentMag, "Starting download of the '" + currentMag.getTitle() + "' magazine.", 0
					, (currentMag.getPagesLeftToDl().size() == 0) ? 100 : 0 );

		// With nothing pending the run ends with a done message at 100%.
		if (currentMag.getPagesLeftToDl().size() == 0)
		{
			// we just want to finish any process while passing a 100 percent message
			// to the UI layer.
			sendPageThreadMsg( PageThreadMsg.MSG_DONE, currentMag, "Magazine is done downloading!", 0, 100 );
		}
		else if (!continueDownloading(true))
		{
			// this task was told to stop before downloading any page
			sendPageThreadMsg( PageThreadMsg.MSG_PAUSED, null, "", 0, 0 );
		}
		else
		{
			// A stop also returns true, so the pages still pending decide between done and paused
			// below.
			if (loopThroughPagesToDownload())
			{
				synchronized( dlPool )
				{				
					// Magazine state goes to the database before the final message, for a finished
					// and a paused download alike.
					if (paramObj.isMagazineDL())
					{
						PapDb papDb = new PapDb(paramObj.getParentContext());
						
						synchronized( currentMag )
						{
							StMagDl.writeCurrentMagToDbAndUpdateRemoteBookMark(papDb, currentMag, paramObj.getTokUid().getUid(), paramObj.getTokUid().getToken());
						}						
						
						papDb.closeDatabase();
					}
					else
					{
						// The marker read by initArtDl is written only when every article page
						// arrived.
						if (currentMag.getPagesLeftToDl().size() == 0)
						{
							// marker file: the article is fully downloaded
							ByteArrayInputStream is = null;
							try {
								is = new ByteArrayInputStream("article".getBytes("UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							SdStorageScramble.saveEncodedFileFromIs(
									SdStorageScramble.getMagThumbImgPath("article", "art" + paramObj.getRemoteId()), is );
						}
					}

					if (currentMag.getPagesLeftToDl().size() == 0)
					{
						sendPageThreadMsg( PageThreadMsg.MSG_DONE, currentMag, "Magazine is done downloading!", 0, 100 );
					}
					else
					{
						sendPageThreadMsg( PageThreadMsg.MSG_PAUSED, null, "", 0, 0 );						
					}
					
				}
			}
			else
			{
				synchronized( dlPool )
				{
					if (paramObj.isMagazineDL())
					{
						// write into the DB before the error message removes this task from the pool
						PapDb papDb = new PapDb(paramObj.getParentContext());

						synchronized( currentMag )
						{
							StMagDl.writeCurrentMagToDbAndUpdateRemoteBookMark(papDb, currentMag, paramObj.getTokUid().getUid(), paramObj.getTokUid().getToken());
						}
						papDb.closeDatabase();
					}

					// The failed message also drops the task from dlPool, allowing a retry through
					// getInstance.
					sendPageThreadMsg( PageThreadMsg.MSG_FAILED, null, "Downloader failed to download magazine/article", 0 , 0 );
					
					return null;
				}
			}
		}

        
        return null;
    }

    
    
    /**
     * sendPageThreadMsg publishes one message per call, so only values[0] is forwarded.
     */
    @Override
    protected void onProgressUpdate( PageThreadMsg... values) {
        mInterface.onProgressDL( values[0] );
    }


    
    @Override
    protected void onPostExecute(Void result) {
    	// results are sent to the UI layer as progress messages
    }
    
    
    /**
     * Swaps the listener without touching the stop flag or params, unlike reloadInterAndParam.
     */
    public synchronized void reloadListenerInterface( AsyncMagInterface mInterface )
    {
    	this.mInterface = mInterface;
    }
    
    
    


}
