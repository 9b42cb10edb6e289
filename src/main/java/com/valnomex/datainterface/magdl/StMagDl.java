package com.valnomex.datainterface.magdl;

import android.content.ContentValues;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.db.LocalMag;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.FailSafeInputStream;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MagSyncTask;

public class StMagDl {

	private static final String TAG="StMagDl";

	//generate page thread msg
	public static PageThreadMsg genPageThreadMsg(int msgType, LocalMag localMagazine, String msg,
			int pageProcessed, int percentDone, boolean articleStartsOnLeftPage){
		PageThreadMsg pageThreadMsg = new PageThreadMsg();
		pageThreadMsg.setMsgType(msgType);
		pageThreadMsg.setLocalMagazine(localMagazine);
		pageThreadMsg.setMsg(msg);
		pageThreadMsg.setPageProcessed(pageProcessed);
		pageThreadMsg.setPercentDone(percentDone);
		pageThreadMsg.setArticleStartsOnLeftPage(articleStartsOnLeftPage);
		return pageThreadMsg;
	}
	
	//comma separated list of the pages left to download, "NONE" if empty
	private static String generatePagesLeftToDlString(LocalMag localMagazine){
		String pagesLeftToDlString = "";
		if(localMagazine.getPagesLeftToDl().size() == 0){
			pagesLeftToDlString = "NONE";
		}else{
			for(int i=0; i<localMagazine.getPagesLeftToDl().size(); i++){
				pagesLeftToDlString += localMagazine.getPagesLeftToDl().get(i) + ",";
			}
		}
		return pagesLeftToDlString;
	}
	
	//get all pages to download for the first time
	public static ArrayList getAllPagesLeftToDownload(int totalPages, boolean isZeroIndexed){

		ArrayList pagesLeftToDownload = new ArrayList();
		
		if(isZeroIndexed){
			for(int i=0; i<totalPages; i++){
				pagesLeftToDownload.add(i);
			}
		}else{
			for(int i=1; i<=totalPages; i++){
				pagesLeftToDownload.add(i);
			}
		}

		return pagesLeftToDownload;
		
	}
								
	//return the full page image URL for a page
	private static String getFullPageImgUrl(JSONObject magJSONObj, int pageNumber){
										
		String imageURL = null;						
										
		try {
													
			imageURL = magJSONObj.getJSONObject("image_service").optString(""+pageNumber, null);
			StLog.log(TAG, "StMagDl json image_service" + magJSONObj.getJSONObject("image_service"));
												
		} catch (JSONException e) {											
			e.printStackTrace();										
		} 								
									
		return imageURL;
										
	}
											
	//return MagId Remote API response
	public static JsonMagazine getRemoteMagazineObject(String magId){

		PapJson magIdApiResponse = ApiHlp.callApi("magazine/", "findById", 
				Ton.get().getTokenUid(), "id", magId, "withAllPageUrls", "true");				

		if(magIdApiResponse.getCode() == 100){

			//test for pulling the Magazine JSON Obj out
			try{ 
				StLog.log(TAG, "StMagDlJSONz" + "\n" + magIdApiResponse.getMagazine().getJson().toString(4));
			}
			catch(JSONException e){
				StLog.log(TAG, "StMagDlJSONz" + "\n" + " ERROR: " + e.getMessage() );
			}
			
			//return 						
			return magIdApiResponse.getMagazine();

		}else{
			//error
			StLog.log(TAG, "StMagDl ERROR CODE, magIdApiResponse.getCode(): " + magIdApiResponse.getCode());
			//return
			return null;

		}

	}

	//return a thumb URL for a page
	private static String getThumbPageUrl(JSONObject magJSONObj, int pageNumber, int wantedMaxSize){

		String thumbURL = null;
		
		try {
			
			thumbURL = magJSONObj.getJSONObject("thumb_service").optString(""+pageNumber, null);
			StLog.log(TAG, "StMagDl json thumb_service" + magJSONObj.getJSONObject("thumb_service"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return thumbURL;
		
	}

	//removes a page from the download queue, or moves it to the front of the queue
	public static synchronized void modifyPagesToDl(LocalMag localMagazine, boolean finishedPage, int pageNumberTryingToDl){
		
		if(localMagazine != null && localMagazine.getPagesLeftToDl() != null){
			
			if(finishedPage){
				//removes the finished page from the queue
				localMagazine.getPagesLeftToDl().remove(Integer.valueOf(pageNumberTryingToDl));
			}else{
				//make sure that the page still present and not already first / less then 0 means not present
				if(localMagazine.getPagesLeftToDl().indexOf(pageNumberTryingToDl) > 0){
					//takes the page out of its place in the queue
					localMagazine.getPagesLeftToDl().remove(Integer.valueOf(pageNumberTryingToDl));
					//moves that item to be first in the cue
					localMagazine.getPagesLeftToDl().add(0, pageNumberTryingToDl);
				}
			}
			
		}
	
	}
	
	//downloads and saves an article full page image, unless already saved
	public static boolean saveFailSafeRemoteArtFullPageLocal(String remote_id, JSONObject magJSONObj, int pageNumber, int remoteFirstPageNumber, boolean shifted){
		
		File localFileLocation = SdStorageScramble.getMagFullImgPath("article", ""+pageNumber);
		boolean isPageSaved = localFileLocation.exists();
		FailSafeInputStream failSafeInputStreamObject = null;

		if(!isPageSaved){
			
			try {
				
				if(shifted){
					failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( 
							getFullPageImgUrl(magJSONObj, ((remoteFirstPageNumber + 1) + pageNumber) ) );
				}else{
					failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( 
							getFullPageImgUrl(magJSONObj, (remoteFirstPageNumber + pageNumber) ) );				
				}

				//save if/when data returned
				if(failSafeInputStreamObject != null)
					isPageSaved = (SdStorageScramble.saveEncodedFileFromFailSafeIs(localFileLocation, failSafeInputStreamObject));
				
			} catch (Exception e) {
				//by default will return fail
			}
			
		}
		
		return isPageSaved;

	}

	//downloads and saves a magazine full page image, unless already saved
	public static boolean saveFailSafeRemoteMagFullPageLocal(PapTokenUid tokenUidParams, String remote_id, JSONObject magJSONObj, int pageNumber){
		
		File localFileLocation = SdStorageScramble.getMagFullImgPath(remote_id, ""+pageNumber);
		boolean isPageSaved = localFileLocation.exists();
		FailSafeInputStream failSafeInputStreamObject = null;

		if(!isPageSaved){
			
			try {
				
				failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( getFullPageImgUrl(magJSONObj, pageNumber) );

				//save if/when data returned
				if(failSafeInputStreamObject != null)
					isPageSaved = (SdStorageScramble.saveEncodedFileFromFailSafeIs(localFileLocation, failSafeInputStreamObject));
				
			} catch (Exception e) {
				//by default will return fail
			}
			
		}
		
		return isPageSaved;

	}
	
	//downloads and saves a thumb page image, unless already saved
	public static boolean saveFailSafeRemoteThumbPageLocal(String remote_id, int pageNumber, int remoteFirstPageNumber, JSONObject magJSONObj, boolean fetchArt, boolean shifted){
		
		boolean isPageSaved = false;

		try {
			
			FailSafeInputStream failSafeInputStreamObject = null;
			
			//we will be fetching ART thumb
			if(fetchArt){
				
				File localFileLocation = SdStorageScramble.getMagThumbImgPath("article", ""+pageNumber);
				isPageSaved = localFileLocation.exists();
				
				if(!isPageSaved){

					if(shifted){
						failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( 
								getThumbPageUrl(magJSONObj, ((remoteFirstPageNumber + 1) + pageNumber),0) );
					}else{
						failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( 
								getThumbPageUrl(magJSONObj, (remoteFirstPageNumber + pageNumber),0) );						
					}
					
					
					//save if/when data returned
					if(failSafeInputStreamObject == null)
						isPageSaved = false;
					else
						isPageSaved = (SdStorageScramble.saveEncodedFileFromFailSafeIs(localFileLocation,failSafeInputStreamObject));
					
				}
				
			}else{
				
				File localFileLocation = SdStorageScramble.getMagThumbImgPath(remote_id, ""+pageNumber);
				isPageSaved = localFileLocation.exists();
				
				if(!isPageSaved){
					
					failSafeInputStreamObject = ValnomexApi.getFailSafeServerStreamCloudFront( getThumbPageUrl(magJSONObj, pageNumber, 0) );
					
					//save if/when data returned
					if(failSafeInputStreamObject == null)
						isPageSaved = false;
					else
						isPageSaved = (SdStorageScramble.saveEncodedFileFromFailSafeIs(localFileLocation,failSafeInputStreamObject));
					
				}
				
			}
			
		
		} catch (Exception e) {
			isPageSaved = false;
		}
		
		return isPageSaved;

	}

	//writes current Mag Info to local DB
	public static void writeCurrentMagToDbAndUpdateRemoteBookMark(PapDb dataBase, LocalMag localMagazine, String uid, String token){
		
		long magDbEntryId = -1;
		
		//check if we have ANY entry for that magazine in the DB
		int magazineEntryCount = dataBase.searchEntrysInTable("magazine", "remote_id", localMagazine.getRemoteId());
		
		//update existing entry, else insert a new one
		if(magazineEntryCount > 0){ //LOCAL
			ContentValues magUpdateValues = new ContentValues();
			magUpdateValues.put("remote_id", localMagazine.getRemoteId());
			magUpdateValues.put("title", localMagazine.getTitle());
			magUpdateValues.put("last_page", localMagazine.getLastPage());
			magUpdateValues.put("toc_page", localMagazine.getTocPage());
			magUpdateValues.put("reading_page", localMagazine.getReadingPage());
			magUpdateValues.put("pages_left_to_dl", generatePagesLeftToDlString(localMagazine));
			//update DB entry
			long magDbEntryCount = dataBase.updateEntrys("magazine", "remote_id", localMagazine.getRemoteId(), magUpdateValues);
			StLog.log("writeCurrentMagToDb()", "updated " + magDbEntryCount + " entrys");
		}else{
			ContentValues magInsertValues = new ContentValues();
			magInsertValues.put("remote_id", localMagazine.getRemoteId());
			magInsertValues.put("title", localMagazine.getTitle());
			magInsertValues.put("last_page", localMagazine.getLastPage());
			magInsertValues.put("toc_page", localMagazine.getTocPage());
			magInsertValues.put("reading_page", localMagazine.getReadingPage());
			magInsertValues.put("pages_left_to_dl", generatePagesLeftToDlString(localMagazine));
			//create DB entry
			magDbEntryId = dataBase.insertEntry("magazine", magInsertValues);
			StLog.log("writeCurrentMagToDb()", "inserted at id " + magDbEntryId);
		}
		
		//Update REMOTE
		new Thread(new MagSyncTask(localMagazine)).start();
		
		//Update HASH
		PapHashData.putEntrys("magUpdatedTime: " + localMagazine.getRemoteId(), "" + System.currentTimeMillis(), 
				"magazine_bookmark: " + localMagazine.getRemoteId(), "" + localMagazine.getReadingPage());

	}
		
}
