/*
 * Wraps one parsed JSON reply and its integer code, and turns the reply's "response" member into
 * typed objects on request. A single article or magazine is read when "response" is an object, and
 * lists are read when it is an array. Article, magazine and publisher lists are built once and
 * then served from their own caches. Category, hotspot and text-mode lists are rebuilt by
 * PapJsonStatic on every call. setJson must run before any getter that reads json.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.wl.global.StLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PapJson {
	/**
	 * Filled lazily by getArticleList and null until a build succeeds; setJson does not clear it,
	 * so a filled list is kept after the JSON object is replaced.
	 */
	private ArrayList cacheArticleList;
	private ArrayList cacheMagazineList; // is set when extraction is performed for the first time
	private ArrayList cachePublisherList;
	private int code;
	private JSONObject json;
	
	/**
	 * optJSONObject does not throw, so JsonArticle receives null when "response" is missing or is
	 * not an object.
	 */
	public JsonArticle getArticle(){
		return new JsonArticle(this.json.optJSONObject("response"));
	}
	
	public ArrayList getArticleList(){
		if(this.cacheArticleList!=null){
			return this.cacheArticleList;
		}
		else{
			StLog.log("cacheArticleList", "cacheArticleList IS NULL, generating new data...");
			// If "response" is not an array or any element is not an object, the exception is
			// swallowed before the cache is assigned, so this returns null and the next call tries
			// again.
			try{
				JSONArray array = this.json.getJSONArray("response");
				
				ArrayList l = new ArrayList();
				for(int i=0; i<array.length(); i++){
					l.add(new JsonArticle(array.getJSONObject(i)));
				}
				this.cacheArticleList = l;
			}
			catch(JSONException e){
				
			}
			return this.cacheArticleList;
		}
	}
	
	
	public ArrayList getCategoryList(){
		return PapJsonStatic.generateCategoryList(this.json);
	}
	
	public int getCode(){
		return this.code;
	}
	
	public ArrayList getHotspotList(){
		return PapJsonStatic.generatePojoHotspotList(this.json);
	}
	
	public JSONObject getJson(){
		return this.json;
	}
	
	public JsonMagazine getMagazine(){
		return new JsonMagazine(this.json.optJSONObject("response"));
	}
	
	
	public ArrayList getMagazineList(){
		if(this.cacheMagazineList!=null){
			return this.cacheMagazineList;
		}
		else{
			StLog.log("cacheMagazineList", "cacheMagazineList IS NULL, generating new data...");
			try{
				JSONArray array = this.json.getJSONArray("response");
				
				ArrayList l = new ArrayList();
				for(int i=0; i<array.length(); i++){
					StLog.log("cacheMagazineList", "cacheMagazineList adding magazine at index: "+i);
					l.add(new JsonMagazine(array.getJSONObject(i)));
				}
				this.cacheMagazineList = l;
			}
			catch(JSONException e){
				StLog.log("cacheMagazineList", "cacheMagazineList JSONException: "+e.getMessage());
			}
			return this.cacheMagazineList;
		}
	}
	
	
	public ArrayList getPublisherList(){
		if(this.cachePublisherList!=null){
			return this.cachePublisherList;
		}
		else{
			StLog.log("cachePublisherList", "cachePublisherList IS NULL, generating new data...");
			try{
				JSONArray array = this.json.getJSONArray("response");
				
				ArrayList l = new ArrayList();
				for(int i=0; i<array.length(); i++){
					l.add(new JsonPublisher(array.getJSONObject(i)));
				}
				this.cachePublisherList = l;
			}
			catch(JSONException e){
				
			}
			return this.cachePublisherList;
		}
	}
	
	public ArrayList getTextModeArticleList(){
		return PapJsonStatic.generatePojoTextModeArticleList(this.json);
	}
	
	public ArrayList getTextModeCategoryList(){
		return PapJsonStatic.generatePojoTextModeCategoryList(this.json);
	}
	
	public void setCode(int code){
		this.code = code;
	}
	
	public void setJson(JSONObject json){
		this.json = json;
	}
	
	
}
