/*
 * Keeps small pieces of app data as Java-serialized files under the app's folder on external
 * storage. String settings live in one serialized HashMap file named "hm" in the pdhm folder. Each
 * entry call reloads that whole map, changes it and writes it back. Arbitrary objects are written
 * one file per header in the ofs folder. All methods are static and synchronized on the class, so
 * within one process a load-modify-save sequence is not interleaved with another call.
 */
package com.valnomex.datainterface.sdcard;

import android.os.Environment;

import com.valnomex.wl.global.StLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PapHashData {
    
    public final static String ANDROID_MARKET_SAVED_SIGNED_DATA = "android_market_saved_signed_data";
    public final static String ANDROID_MARKET_SAVED_SIGNATURE = "android_market_saved_signature";
    public final static String ANDROID_MARKET_SAVED_NONCE = "android_market_saved_nonce";
    public final static String ANDROID_MARKET_SAVED_MAGAZINEID = "android_market_saved_magazineId";
    
    public final static String MAG_ACT_LIB_LIST = "lll3";
    public final static String USER_EMAIL = "user_email";
    public final static String TELENOR_DEVICE = "telenor_device";
    public final static String CAT_FIND_ALL = "cat_find_all";
    
    public final static String HEADER_WEBVIEW = "header_webview";
    
    public final static String LAST_READ_ARTICLE = "last_art";
    
    /**
     * Every method in this class sets this flag to true, and nothing here sets it back.
     */
    public static boolean lockObject = false;
    
    /**
     * Builds <external storage>/Android/data/<PKG_NAME>/files/pdhm/<filename>; passing "" yields
     * the directory itself, which callers create with mkdirs before writing.
     */
    private static synchronized File getFilePath(String filename) {
        lockObject = true;
        File sdCard = Environment.getExternalStorageDirectory();
        return new File(sdCard.getAbsolutePath() + File.separatorChar + "Android"+ File.separatorChar +
                "data"+ File.separatorChar + PackageConst.PKG_NAME + File.separatorChar +
                "files"+ File.separatorChar + "pdhm"+ File.separatorChar + filename);
    }
    
    /**
     * Same layout as getFilePath but under the ofs folder, so saved objects never share a file
     * with the entry map "hm".
     */
    public static synchronized File getObjectFilePath(String filename) {
        lockObject = true;
        File sdCard = Environment.getExternalStorageDirectory();
        return new File(sdCard.getAbsolutePath() + File.separatorChar + "Android"+ File.separatorChar +
                "data"+ File.separatorChar + PackageConst.PKG_NAME + File.separatorChar +
                "files"+ File.separatorChar + "ofs"+ File.separatorChar + filename);
    }
    
    /**
     * Probes writability by creating the pdhm directory, serializing a Boolean to "writetest" and
     * deleting it again. Returns true only if the write threw nothing and the file then existed. A
     * missing directory after mkdirs gives false without an attempt.
     */
    public static synchronized boolean makeSureExternalStorageWorks() {
        boolean externalStorageSuccess = false;
        lockObject = true;
        
        File writeDir = getFilePath("");
        writeDir.mkdirs();
        if(writeDir.exists()) {
            File writePath = getFilePath("writetest");
            ObjectOutputStream oos = null;
            
            try {
                FileOutputStream fos = new FileOutputStream(writePath);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(new Boolean(true));
                
                externalStorageSuccess = true;
            } catch (Exception e) {
                StLog.log("PapDataHashMap", "PapDataHashMap save ERROR: " + e.getMessage());
                externalStorageSuccess = false;
            } finally {
                try {
                    if(oos != null)   oos.close();
                } catch (IOException ex) { }
            }
            
            // The probe file is removed only on success; if it vanished despite a clean write, the
            // storage is treated as not working.
            if (externalStorageSuccess) {
                if (writePath.exists()) {
                    writePath.delete();
                } else {
                    externalStorageSuccess = false;
                }
            }
        }
        
        return externalStorageSuccess;
    }
    
    // default object save and load
    
    public static synchronized boolean saveObject(Object serObj, String header) {
        boolean externalStorageSuccess = false;
        lockObject = true;
        
        File writeDir = getObjectFilePath("");
        writeDir.mkdirs();
        if(writeDir.exists()) {
            File writePath = getObjectFilePath(header);
            ObjectOutputStream oos = null;
            
            try {
                FileOutputStream fos = new FileOutputStream(writePath);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(serObj);
                
                externalStorageSuccess = true;
            } catch (Exception e) {
                StLog.log("PapDataHashMap", "PapDataHashMap object save ERROR: " + e.getMessage());
                externalStorageSuccess = false;
            } finally {
                try {
                    if(oos != null)   oos.close();
                } catch (IOException ex) { }
            }
        }
        
        return externalStorageSuccess;
    }
    
    /**
     * Returns null both when no file exists for header and when reading fails, so callers cannot
     * tell the two apart. The stream is KnownClassesInputStream constructed with no extra classes,
     * unlike loadHashMap.
     */
    public static synchronized Object loadObject(String header) {
        Object retObject = null;
        lockObject = true;
        
        File writePath = getObjectFilePath(header);
        if(writePath.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            
            try {
                fis = new FileInputStream(writePath);
                ois = new KnownClassesInputStream(fis);
                retObject = ois.readObject();
            } catch (Exception e) {
                StLog.log("PapDataHashMap", "PapDataHashMap object load ERROR: " + e.getMessage());
            } finally {
                try {
                    if(ois != null)   ois.close();
                    if(fis != null)   fis.close();
                } catch (IOException ex) { }
            }
        }
        
        return retObject;
    }
    
    /**
     * Reports whether the file is absent afterwards, so deleting a header that was never saved
     * also returns true.
     */
    public static synchronized boolean deleteObject(String header) {
        lockObject = true;
        File writePath = getObjectFilePath(header);
        writePath.delete();
        return !writePath.exists();
    }
    
    // entry store and load
    
    public static synchronized boolean putEntrys(String... entrys) {
        lockObject = true;
        if(entrys.length == 0 || entrys.length%2 != 0) {
            return false;
        }
        
        HashMap hashMap = loadHashMap();
        for(int i = 0; i < entrys.length; i += 2)
            hashMap.put(entrys[i], entrys[i+1]);
        return saveHashMap(hashMap);
    }
    
    /**
     * Loads the map, drops each listed key and saves once; keys that are not present are ignored.
     * With no arguments it returns false without touching the file.
     */
    public static synchronized boolean removeEntrys(String... entrys) {
        lockObject = true;
        if(entrys.length == 0) {
            return entrys.length != 0;
        }
        
        HashMap hashMap = loadHashMap();
        for(int i = 0; i < entrys.length; i ++)
            hashMap.remove(entrys[i]);
        return saveHashMap(hashMap);
    }
    
    /**
     * Collects the keys beginning with start and then delegates to removeEntrys, which loads and
     * saves the map again itself. If nothing matches, the empty array makes the result false.
     */
    public static synchronized boolean removeEntryStartingWith(String start) {
        lockObject = true;
        HashMap hashMap = loadHashMap();
        
        ArrayList<String> toRemove = new ArrayList<String>();
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if(((String) pairs.getKey()).startsWith(start)) {
                toRemove.add((String) pairs.getKey());
            }
            
            it.remove();
        }
        
        return removeEntrys((String[]) toRemove.toArray(new String[toRemove.size()]));
    }
    
    /**
     * Returns null when the key is absent or when the map file is missing or unreadable, since
     * loadHashMap then yields an empty map.
     */
    public static synchronized String getEntry(String entry) {
        lockObject = true;
        
        HashMap hashMap = loadHashMap();
        return (String) hashMap.get(entry);
    }
    
    /**
     * Reads an indexed list stored as start+"0", start+"1" and onward, stopping at the first
     * missing index. With keys art0, art1 and art3, the result holds two values, and art3 is never
     * reached.
     */
    public static synchronized String[] getEntries(String start) {
        lockObject = true;
        
        HashMap hashMap = loadHashMap();
        
        ArrayList<String> retList = new ArrayList<String>();
        int i = 0;
        Object val = null;
        while((val = hashMap.get(start+i)) != null) {
            retList.add((String) val);
            i ++;
        }
        
        return (String[]) retList.toArray(new String[retList.size()]);
    }
    
    /**
     * Replaces the whole "hm" file with the given map. It is private so entries change only
     * through the load-modify-save methods above.
     */
    private static synchronized boolean saveHashMap(HashMap hashMap) {
        boolean externalStorageSuccess = false;
        lockObject = true;
        
        File writeDir = getFilePath("");
        writeDir.mkdirs();
        if(writeDir.exists()) {
            File writePath = getFilePath("hm");
            ObjectOutputStream oos = null;
            
            try {
                FileOutputStream fos = new FileOutputStream(writePath);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(hashMap);
                
                externalStorageSuccess = true;
            } catch (Exception e) {
                StLog.log("PapDataHashMap", "PapDataHashMap save ERROR: " + e.getMessage());
                externalStorageSuccess = false;
            } finally {
                try {
                    if(oos != null)   oos.close();
                } catch (IOException ex) { }
            }
        }
        
        return externalStorageSuccess;
    }
    
    /**
     * Never returns null. A missing file, a read error or content that is not a HashMap all give a
     * new empty map, so callers can put into the result directly.
     */
    public static synchronized HashMap loadHashMap() {
        lockObject = true;
        
        HashMap retHashmap = null;
        
        File writePath = getFilePath("hm");
        if(writePath.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            
            try {
                fis = new FileInputStream(writePath);
                // Passes HashMap.class to KnownClassesInputStream; the instanceof check below
                // still rejects any other object that is read.
                ois = new KnownClassesInputStream(fis, HashMap.class);
                Object retObj = ois.readObject();
                
                if(retObj instanceof HashMap)
                    retHashmap = (HashMap) retObj;
            } catch (Exception e) {
                StLog.log("PapDataHashMap", "PapDataHashMap load ERROR: " + e.getMessage());
                retHashmap = null;
            } finally {
                try {
                    if(ois != null)   ois.close();
                    if(fis != null)   fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        if(retHashmap == null)
            retHashmap = new HashMap();
        
        return retHashmap;
    }
    
}
