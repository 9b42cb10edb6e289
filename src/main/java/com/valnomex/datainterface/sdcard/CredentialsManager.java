/*
 * Keeps a user pair and a guest pair of token and uid in one JSON object, saved as a serialized
 * String in a file named credentials in the current activity's files folder. Each update reads the
 * whole object through getJSON, changes the keys for the chosen CredentialsType and writes it all
 * back through saveJSON. Every method is synchronized on the class, so these read-change-write
 * steps cannot interleave. When the file is missing or unreadable, getJSON gives an empty object,
 * so the next save holds only the new keys.
 */
package com.valnomex.datainterface.sdcard;

import android.os.Environment;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import unnamed.CredentialsType;

public class CredentialsManager {

	private static final String fileName = "credentials";
	
	public static synchronized JSONObject getJSON(){
		
		File file = new File(getFolderPath(), fileName);
		// Credentials that were kept on shared storage before are moved into the app's own folder.
		File sharedFile = new File(Environment.getExternalStoragePublicDirectory(".Valnomex"+File.separatorChar+PackageConst.PKG_NAME), fileName);
		// The move runs only when the app-folder file is missing, so an existing copy there is
		// never overwritten; a failed move is logged and loading goes on.
		if(!file.exists() && sharedFile.exists()){
			try{
				FileUtils.moveFile(sharedFile, file);
			}catch(IOException e){
				StLog.log("CredentialManager", "Move ERROR: " + e.getMessage() );
			}
		}
		
		if(file.exists()){
			FileInputStream fis = null;
			ObjectInputStream is = null;
			try{
				fis = new FileInputStream(file);
				is = new KnownClassesInputStream(fis);
				// The file holds one String, the JSON text written by saveJSON; any read or parse
				// error falls through to the empty object at the end.
				String s = (String)is.readObject();
				return new JSONObject(s);
			}catch(Exception e){
				StLog.log("CredentialManager", "Load ERROR: " + e.getMessage() );
			}finally{
				try{
					if(is != null) is.close();
					if(fis != null) fis.close();
				}catch(IOException ioe){
					//ignored
				}
			}
		}
		return new JSONObject();
	}
	
	public static synchronized boolean removeUser(){
		return removeCredentials(CredentialsType.USER);
	}
	
	private static synchronized boolean removeCredentials(CredentialsType credentialsType){
		boolean success = true;
		JSONObject json = getJSON();
		
		try{
			switch(credentialsType){
			case USER:{
				json.remove("userToken");
				json.remove("userUid");
				break;			
			}case GUEST:{
				json.remove("guestToken");
				json.remove("guestUid");
			}break;
			}
			
		}catch(Exception e){
			StLog.log("CredentialManager", "Update ERROR: " + e.getMessage() );
			success = false;
		}	

		// A failed edit returns false without writing; otherwise the result is whether the save
		// worked.
		return success ? saveJSON(json) : success;
	}
	
	public static synchronized boolean setUser(String token, String uid){
		return updateJSON(CredentialsType.USER, token, uid);
	}
	
	public static synchronized boolean setGuest(String token, String uid){
		return updateJSON(CredentialsType.GUEST, token, uid);
	}	
	
	private static synchronized boolean updateJSON(CredentialsType credentialsType, String token, String uid){
		boolean success = true;
		JSONObject json = getJSON();
		
		try{
			switch(credentialsType){
			case USER:{
				json.put("userToken", token);
				json.put("userUid", uid);
				break;			
			}case GUEST:{
				json.put("guestToken", token);
				json.put("guestUid", uid);
			}break;
			}
			
		}catch(Exception e){
			StLog.log("CredentialManager", "Update ERROR: " + e.getMessage() );
			success = false;
		}
		
		return success ? saveJSON(json) : success;
	}
	
	private static synchronized boolean saveJSON(JSONObject json){
		boolean didSave = true;
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		File folder = getFolderPath();
		// The result of mkdirs is ignored and the exists check decides instead; a null json or a
		// missing folder returns false with nothing written.
		folder.mkdirs();
		if(folder.exists() && json != null){
			try{
				File file = new File(folder, fileName);
				// Each save replaces the whole file with the full object.
				fos= new FileOutputStream(file);
				os = new ObjectOutputStream(fos);
				os.writeObject(json.toString());

			}catch(Exception e){
				StLog.log("CredentialManager", "Save ERROR: " + e.getMessage() );
				didSave = false;
			}finally{
				try{
					if(os != null) os.close();
					if(fos != null) fos.close();
				}catch(IOException ioe){
					// An error while closing also returns false, even if writeObject itself
					// succeeded.
					didSave = false;
				}			
			}
		}else{
			didSave = false;
		}
		
		return didSave;
	}
	
	private static synchronized File getFolderPath(){
		return Ton.get().getCurrentActivity().getFilesDir();
	}
	
}
