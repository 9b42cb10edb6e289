/*
 * Converts a parsed JSON reply into category wrappers and into the hotspot, text-mode article and
 * text-mode category value objects that PapJson hands out. Each public list method reads one
 * array, either "response" or "result"."categories", and maps each element through a private
 * per-item builder. The builders fill absent fields with defaults: -1 for numbers, null for
 * strings, and 1 for hotspot type and z_index. A null input or a missing array yields null rather
 * than an empty list.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.wl.global.StLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that provides a set of static methods to generate some of the returned variables
 * from {@link com.valnomex.datainterface.api.json.PapJson}
 *
 */
public class PapJsonStatic {
	/**
	 * Generate a category list independed of the calling instance of PapJson
	 * 
	 * @param obj The JSONObject
	 * @return ArrayList of category
	 */
	public static ArrayList generateCategoryList(JSONObject obj){
		// Returns null on null input or a missing "result" object or "categories" array. It also
		// returns null when any element is not an object, because the partly built list is
		// dropped.
		if(obj!=null){
			try{
				JSONObject result = obj.getJSONObject("result");
				JSONArray array = result.getJSONArray("categories");
				ArrayList categories = new ArrayList();
				
				for(int i=0; i<array.length(); i++){
					categories.add(new JsonCategory(array.getJSONObject(i)));
				}
				return categories;
			}
			catch(JSONException e){
				
			}
		}
		return null;
	}
	
	
	/**
	 * Generate a hotspot pojo, used in generate ArrayList method
	 * @param obj
	 * @return PojoHotspot
	 */
	private static PojoHotspot generatePojoHotspot(JSONObject obj){
		// Missing or non-numeric fields fall back to their defaults instead of throwing, so a
		// hotspot with no "width" gets -1 and one with no "type" gets 1; decimals are narrowed to
		// float.
		return new PojoHotspot(
				(float)obj.optDouble("x", -1),	
				(float)obj.optDouble("y", -1),
				obj.optInt("page", -1),
				obj.optInt("id", -1),
				obj.optInt("textmode_article_id", -1),
				obj.optInt("magazine_id", -1),
				(float)obj.optDouble("width", -1),
				(float)obj.optDouble("height", -1),
				obj.optString("name", null),
				obj.optInt("type", 1),
				obj.optInt("z_index", 1),
				obj.optString("link",null)
				);
		
	}
	
	
	public static ArrayList generatePojoHotspotList(JSONObject object){
		if(object == null)
			return null;
		JSONArray array;
		try{
			array = object.getJSONArray("response");
		}catch(JSONException e){
			return null;
		}
		
		
		ArrayList l = new ArrayList();
		// Unlike generateCategoryList, a bad element ends the loop but keeps what was already
		// built: for a "response" of [{..}, 7, {..}], the result holds only the first hotspot.
		try{
			for(int i=0; i<array.length(); i++){
				l.add(generatePojoHotspot(array.getJSONObject(i)));
			}
		}
		catch(JSONException e){
			
		}
		return l;
	}


	private static PojoTextModeArticle generatePojoTextModeArticle(JSONObject obj){
		JSONArray array = obj.optJSONArray("images");
		PojoTmArtImage imgs[] = null;
		
		ArrayList<PojoTmArtImage> l = new ArrayList<PojoTmArtImage>();
		
		// Entries of "images" that are not objects are skipped. imgs stays null when the key is
		// missing, the array is empty or no entry is an object; otherwise it holds the images in
		// array order.
		if(array!=null && array.length()>0){
			for(int i=0; i<array.length(); i++){
				JSONObject o = array.optJSONObject(i);
				if(o!=null){
					l.add(
							new PojoTmArtImage(
								o.optInt("id", -1),
									o.optInt("order", -1),
									o.optString("image_service", null),
									o.optString("thumb_service", null),
									o.optString("caption", null),
									o.optString("caption_title", null)
									)
										
					);
				}
			}
			if(l.size()>0){
				imgs = new PojoTmArtImage[l.size()];
				for(int i=0; i<l.size(); i++){
					imgs[i] = l.get(i);
				}
			}
			
		}
		
		if(imgs!=null){
			StLog.log("STATIC TEST", "STATIC TEST | "+imgs.length);
		}
		else{
			StLog.log("STATIC TEST", "STATIC TEST | array is NULL");
		}
		
		
		return new PojoTextModeArticle(
				obj.optInt("page",-1),
				obj.optInt("id",-1),
				obj.optInt("category_id",-1),
				obj.optInt("magazine_id",-1),
				obj.optString("title",null),
				obj.optString("description",null),
				imgs
				
		);
		
	}
	
	
	public static ArrayList generatePojoTextModeArticleList(JSONObject object){
		if(object == null)
			return null;
		JSONArray array;
		try{
			array = object.getJSONArray("response");
		}catch(JSONException e){
			return null;
		}
		
		
		ArrayList l = new ArrayList();
		try{
			for(int i=0; i<array.length(); i++){
				l.add(generatePojoTextModeArticle(array.getJSONObject(i)));
			}
		}
		catch(JSONException e){
			
		}
		return l;
	}
	
	
	/**
	 * Generate a pojo textmode category
	 * @param obj The jsonobject
	 * @return PojoTextModeCategory
	 */
	private static PojoTextModeCategory generatePojoTextModeCategory(JSONObject obj){
		JSONArray array = null;
		int ids[] = null;
		try{
			// A missing or non-array "textmode_article_ids" leaves ids null. Inside the array,
			// entries that are not numbers become -1, so [4, "x", 9] gives {4, -1, 9}.
			array = obj.getJSONArray("textmode_article_ids");
		}
		catch(JSONException e){
			
		}
		
		if(array != null){
			ids = new int[array.length()];
			for(int i=0; i<array.length(); i++){
				ids[i] = array.optInt(i,-1);
			}
		}
		
		return new PojoTextModeCategory(
				obj.optInt("id",-1),
				obj.optInt("magazine_id",-1),
				obj.optInt("order", -1),
				obj.optString("name",null),
				ids
				);
	}


	public static ArrayList generatePojoTextModeCategoryList(JSONObject object){
		if(object == null)
			return null;
		JSONArray array;
		try{
			array = object.getJSONArray("response");
		}catch(JSONException e){
			return null;
		}
		
		
		ArrayList l = new ArrayList();
		try{
			for(int i=0; i<array.length(); i++){
				l.add(generatePojoTextModeCategory(array.getJSONObject(i)));
			}
		}
		catch(JSONException e){
			
		}
		return l;
	}

}
