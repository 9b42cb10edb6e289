/*
 * Stores text-mode articles, category lists, ordered article ID lists, hotspot lists and an
 * article start page on external storage as Java-serialized objects. Each path helper builds a
 * path from external storage, PackageConst.FILES_DIR, a magazine ID and a subfolder (textmode,
 * tmcategory, hotspot, or article/sp), creating the folder and returning null if it still does not
 * exist. All reads go through loadObject, which only resolves classes named under java. or
 * com.valnomex., and all writes go through saveObject. saveTextModeArticleFiles writes the
 * "orderedlistpagesort" list that getNextPrevTextModeArticle pages through, and
 * saveTextModeCategoryList writes "orderedlist" just before "category".
 */
package com.valnomex.datainterface.sdcard;

import android.os.Environment;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.wl.global.StLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.TextModeCategoryComparator;
import unnamed.TextModeArticleComparator;

/**
 * 	Load and save text mode and hotspot data to SD card
 */
public class XformData {
	/*----------	Class vars and consts	----------*/
	private static final String			TAG								= XformData.class.getSimpleName(),
																		ARTICLE_DIR								= "article";
	/**
	 * Holds the very list passed to the last saveTextModeArticleFiles call; that list is sorted in
	 * place there, so this field sees it in comparator order.
	 */
	private static ArrayList<PojoTextModeArticle>			mTextModeArticles				= null;
	/**
	 * Set to true by most loaders and savers here; no method in this class sets it back to false.
	 */
	public static boolean				lockObject								= false;
	
	/*----------	API Methods	----------*/
	
	public synchronized static boolean doesMagazineHaveXform(String magazineId) {
		// Only checks for the textmode folder and never creates it, but getMagTextModeArticlePath
		// does create it, so after any loadTextModeArticle call this returns true even when no
		// article files exist.
		lockObject											= true;
		
		File sdCard											= Environment.getExternalStorageDirectory();
		// FILES_DIR is concatenated directly between the storage root and the magazine ID, so it
		// has to carry its own leading and trailing separators.
		File textModeDir									= new File(
																	sdCard.getAbsolutePath()
																	+ PackageConst.FILES_DIR
																	+ magazineId
																	+ File.separatorChar
																	+ "textmode"
																	+ File.separatorChar);
		
		return textModeDir.exists();
	}
	
	/**
	 * @param magazineId
	 * @return null if the text mode directory does not exist
	 */
	public synchronized static ArrayList<PojoTextModeArticle> getAllTextModeArticles(String magazineId) {
		
		lockObject					= true;
		
		File sdCard					= Environment.getExternalStorageDirectory();
		File textModeDir			= new File(
												sdCard.getAbsolutePath()
												+ PackageConst.FILES_DIR
												+ magazineId
												+ File.separatorChar
												+ "textmode"
												+ File.separatorChar);
		if (!textModeDir.exists()) { return null; }
		
		File[] files				= textModeDir.listFiles();
		
		ArrayList<PojoTextModeArticle> textModeArticles	= new ArrayList<PojoTextModeArticle>();
		
		for (int i = 0; i < files.length; i++) {
			// Files come in listFiles order, not sorted; a file that fails to deserialize adds a
			// null entry rather than being skipped.
			textModeArticles.add((PojoTextModeArticle) loadObject(files[i]));
		}
		
		return textModeArticles;
	}
	
	/**
	 * Not per magazine: ARTICLE_DIR takes the place of the magazine ID, giving .../article/sp/sp,
	 * shared by every magazine.
	 */
	private static File getArtStartPagePath() {
		File sdCard 												= Environment.getExternalStorageDirectory();
		File startPageDir 											= new File(
																		sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ ARTICLE_DIR + File.separatorChar
																		+ "sp" + File.separatorChar);
		if (!startPageDir.exists()) { startPageDir.mkdirs(); }
		// The second check catches a mkdirs failure, so callers get null instead of a path into a
		// missing folder.
		if (!startPageDir.exists()) { return null; }
		
		File spPath 												= new File(sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ ARTICLE_DIR
																		+ File.separatorChar
																		+ "sp"
																		+ File.separatorChar
																		+ "sp");

		return spPath;
	}
	
	/**
	 * Path of the hotspot list file for a page
	 * 
	 * @param magazineId
	 * @param page
	 * @return null if the hotspot directory does not exist and could not be created
	 */
	private static File getMagHotspotPath(String magazineId, String page) {									
		// The page string becomes the file name, so page 3 of a magazine is stored at
		// .../<magazineId>/hotspot/3.
		File sdCard 												= Environment.getExternalStorageDirectory();
		File hotspotDir 											= new File(
																		sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ magazineId + File.separatorChar
																		+ "hotspot" + File.separatorChar);
		if (!hotspotDir.exists()) { hotspotDir.mkdirs(); }
		if (!hotspotDir.exists()) { return null; }
		
		File hotspotPath 											= new File(sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ magazineId
																		+ File.separatorChar
																		+ "hotspot"
																		+ File.separatorChar
																		+ page);

		return hotspotPath;
	}
	
	/**
	 * The article ID string becomes the file name, one file per article under the textmode folder.
	 */
	private static File getMagTextModeArticlePath(String magazineId, String textModeArticleId) {
		File sdCard 												= Environment.getExternalStorageDirectory();
		File textModeDir 										= new File(
																		sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ magazineId + File.separatorChar
																		+ "textmode" + File.separatorChar);
		if (!textModeDir.exists()) { textModeDir.mkdirs(); }
		if (!textModeDir.exists()) { return null; }
		
		File articlePath 											= new File(sdCard.getAbsolutePath()
																		+ PackageConst.FILES_DIR
																		+ magazineId
																		+ File.separatorChar
																		+ "textmode"
																		+ File.separatorChar
																		+ textModeArticleId);

		return articlePath;
	}
	
	/**
	 * Used with the file names "category", "orderedlist" and "orderedlistpagesort", all kept in
	 * the same tmcategory folder.
	 */
	private static File getMagTextModeCategoryPath(String magazineId, String fileName) {
		File sdCard = Environment.getExternalStorageDirectory();
		
		File categoryListDir = new File(sdCard.getAbsolutePath()
				+ PackageConst.FILES_DIR
				+ magazineId + File.separatorChar
				+ "tmcategory" + File.separatorChar);
		if (!categoryListDir.exists()) { categoryListDir.mkdirs(); }
		if (!categoryListDir.exists()) { return null; }
		
		File categoryPath = new File(sdCard.getAbsolutePath()
				+ PackageConst.FILES_DIR
				+ magazineId
				+ File.separatorChar
				+ "tmcategory"
				+ File.separatorChar
				+ fileName);

		return categoryPath;
	}

	/**
	 * Uses the article sort order from "orderedlistpagesort", not the category order.
	 */
	public synchronized static PojoTextModeArticle getNextPrevTextModeArticle(String magazineId, int currentArticleId, boolean next) {
		PojoTextModeArticle	nextPrevArticle			= null;
		int[] orderedIds									= loadTextModeOrderedPageList(magazineId);
		
		for (int i = 0; orderedIds != null && i < orderedIds.length; i++) {
			// With orderedIds {12, 7, 30} and current 7, next gives j = 2 and loads 30, previous
			// gives j = 0 and loads 12; previous from 12 gives j = -1, which the range check
			// rejects, so null is returned.
			int j = next ? i + 1 : i - 1;
			if (orderedIds[i] == currentArticleId && j >= 0 && j < orderedIds.length) {
				// The loop keeps running after a match, so if an ID appears twice the neighbour of
				// its last occurrence wins.
				nextPrevArticle = loadTextModeArticle(magazineId, orderedIds[j]);
			}
		}
		
		return nextPrevArticle;
	}
	
	/**
	 * Load hotspots for page 
	 * 
	 * <p>Page is input page addressed by system (eg 1:st page of magazine is page zero, if x-form page numbering
	 * system starts with one we need to add +1 / 2:nd page will be = 1 and so on)</p>
	 *
	 * @param magazineId
	 * @param page - page number; for article files it is added to the stored article start page
	 * @param isArticleFile 
	 * @return returns any hotspots or null if none exits, a zero result is valid (empty with no hotspots on page)
	 */
	public synchronized static ArrayList<PojoHotspot> loadHotspotsForPage(String magazineId, int page, boolean isArticleFile) {
		ArrayList<PojoHotspot> hotspotList 								= null;
		
		lockObject											= true;
		
		/*
		 * If no article start page is stored, nothing is loaded
		 */
		if (isArticleFile) {
			// A missing or unreadable start page skips loading entirely and returns null.
			Integer articleListStartPage							= loadArticleStartPage();
			
			if (articleListStartPage != null) {
				// Article pages are offset by the stored start page: start page 10 and page 2 read
				// the file named 12.
				int runningPageNum									= articleListStartPage + page;
				// ARTICLE_DIR stands in for the magazine ID here, so magazineId is ignored for
				// article files.
				File hotspotFilePath 								= getMagHotspotPath(ARTICLE_DIR, runningPageNum +"");
				
				if (hotspotFilePath != null) {
					hotspotList = (ArrayList<PojoHotspot>) loadObject(hotspotFilePath);
				}
			}
		} else {
			File hotspotFilePath 								= getMagHotspotPath(magazineId, page +"");
			
			if (hotspotFilePath != null) {
				hotspotList = (ArrayList<PojoHotspot>) loadObject(hotspotFilePath);
			}
		} 

		return hotspotList;
	}
	
	/**
	 * Returns null both for a missing file and for any failure while reading, including a class
	 * rejected by the filter below.
	 */
	private synchronized static Object loadObject(File filePath) {

		Object loadedObject					= null;
		
		if (filePath.exists()) {
			ObjectInputStream objectInputStream		= null;
			try {

				// The anonymous subclass screens every class named in the stream before it is
				// loaded, so only the allowed name prefixes can be instantiated.
				objectInputStream = new ObjectInputStream(new FileInputStream(filePath)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isStoredClassName(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						for (String interfaceName : interfaces) {
							if (!isStoredClassName(interfaceName)) {
								throw new InvalidClassException(interfaceName, "Unexpected class in stored data");
							}
						}
						return super.resolveProxyClass(interfaces);
					}
				};

				loadedObject = objectInputStream.readObject();
			} catch (Exception ex) {
				StLog.log("PapDataHashMap", "PapDataHashMap object load ERROR: " + ex.getMessage());
			} finally {
				if (objectInputStream != null) {
					try { objectInputStream.close(); } catch (IOException ex) {  }
				}
			}
		}
		return loadedObject;
	}
	
	/**
	 * Array descriptors are unwrapped first: "[I" strips to "I", a one-character primitive code,
	 * and is accepted; "[Ljava.lang.Integer;" strips to "java.lang.Integer" and is accepted;
	 * "[[Lfoo.Bar;" becomes "foo.Bar" and is rejected.
	 */
	private static boolean isStoredClassName(String name) {
		String className = name;
		if (className.startsWith("[")) {
			while (className.startsWith("[")) { className = className.substring(1); }
			if (className.length() == 1) { return true; }
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		// The com.valnomex. prefix is what lets the stored Pojo types through; the java. prefix
		// covers ArrayList and Integer.
		return className.startsWith("java.") || className.startsWith("com.valnomex.");
	}
	
	/**
	 * Load article start page from file
	 * 
	 * @return the stored start page, or null if none could be loaded
	 */
	public synchronized static Integer loadArticleStartPage() {								
		
		lockObject							= true;
		
		File artStartPagePath				= getArtStartPagePath();
		
		// Reads the shared start page file, so the value is the same for every magazine.
		Integer startPage					= (artStartPagePath == null)
												? null
												: (Integer) loadObject(artStartPagePath);
		
		return startPage;
	}

	public synchronized static PojoTextModeArticle loadTextModeArticle(String magazineId, int textModeArticleId) {	
		
		lockObject						= true;
		
		PojoTextModeArticle artFromFile	= null;
		
		// Looking up the path also creates the magazine's textmode folder if it was missing.
		File articleFilePath			= getMagTextModeArticlePath(magazineId, textModeArticleId +"");
		artFromFile						= (articleFilePath == null) ? null : (PojoTextModeArticle) loadObject(articleFilePath);
		
		return artFromFile;
	}
	
	public synchronized static ArrayList<PojoTextModeCategory> loadTextModeCategoryList(String magazineId) {
		
		lockObject										= true;
		
		ArrayList<PojoTextModeCategory> categoryList	= null;
		
		// Reads the category list as saveTextModeCategoryList left it, already sorted by
		// TextModeCategoryComparator.
		File categoryFilePath							= getMagTextModeCategoryPath(magazineId, "category");
		categoryList									= (categoryFilePath == null) ? null : (ArrayList<PojoTextModeCategory>) loadObject(categoryFilePath);
		
		return categoryList;
	}

	/**
	 * Load ordered list of article ID's
	 * 
	 * <p>This is used to page through text mode articles in order</p>
	 * 
	 * @param magazineId
	 * @return article ID's in category order, or null if none are stored
	 */
	public synchronized static int[] loadTextModeOrderedList(String magazineId) {
		
		lockObject										= true;
		int[] arrayResult								= null;
		
		// "orderedlist" holds article IDs flattened from the sorted categories, so this order
		// follows categories, not article sort order.
		File categoryFilePath							= getMagTextModeCategoryPath(magazineId, "orderedlist");
		
		if (categoryFilePath != null) {
			ArrayList<Integer> loadArrayList = (ArrayList<Integer>) loadObject(categoryFilePath);

			if (loadArrayList != null
					&& loadArrayList.size() != 0) {
				arrayResult = new int[loadArrayList.size()]; 
				for (int i = 0; i < loadArrayList.size(); i++) {
					arrayResult[i] = loadArrayList.get(i);
				}
			} else {
				// An empty list is treated the same as a missing one: it is logged and null is
				// returned.
				StLog.assertLog("loadArrayList == null || loadArrayList.size() == 0");
			}
		} else {
			StLog.assertLog("categoryFilePath == null");
		}
		
		return arrayResult;
	}
	
	/**
	 * Article ID's in the order they were sorted when saved
	 * 
	 * @param magazineId
	 * @return article ID's, or null if none are stored
	 */
	public synchronized static int[] loadTextModeOrderedPageList(String magazineId) {
		lockObject										= true;
		
		int[] arrayResult								= null;
		
		// Unlike loadTextModeOrderedList, a missing or empty list returns null without logging.
		File categoryFilePath							= getMagTextModeCategoryPath(magazineId, "orderedlistpagesort");
		
		if (categoryFilePath != null) {
			ArrayList<Integer> loadArrayList = (ArrayList<Integer>) loadObject(categoryFilePath);

			if (loadArrayList != null
					&& loadArrayList.size() != 0) {
				arrayResult = new int[loadArrayList.size()]; 
				for (int i = 0; i < loadArrayList.size(); i++) {
					arrayResult[i] = loadArrayList.get(i);
				}
			}
		}
		
		return arrayResult;
	}
	
	/**
	 * Written to the shared article/sp/sp file, so a later save replaces the start page for every
	 * magazine.
	 */
	public synchronized static boolean saveArticleStartPage(Integer pageNumber) {

		lockObject									= true;
		
		boolean saved								= false;
		
		File artStartPagePath						= getArtStartPagePath();
		if (artStartPagePath != null) {
			saved									= saveObject(pageNumber, artStartPagePath);
		}
		
		return saved;
	}
	
	/**
	 * @param magazineId
	 * @param pageNum
	 * @param pageList
	 * @return true if saved
	 */
	private synchronized static boolean saveHotspotsForPage(String magazineId, int pageNum, ArrayList<PojoHotspot> pageList) {
		lockObject									= true;
		
		boolean saved								= false;
		
		// The page number becomes the file name, matching the lookup in loadHotspotsForPage.
		File hotspotFilePath 						= getMagHotspotPath(magazineId, pageNum +"");
		if (hotspotFilePath != null) {
			saved = saveObject(pageList, hotspotFilePath);
		}
		
		return saved;
	}
	
	/**
	 * Writes straight to the target file with no temporary file; the object graph must be
	 * serializable, otherwise the exception is caught, logged and false is returned.
	 */
	private synchronized static boolean saveObject(Object object, File filePath) {

		boolean isSaved						= true;
		
		ObjectOutputStream objectOutputStream = null;
		try {
			
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath));
			
			objectOutputStream.writeObject(object);

		} catch (Exception ex) {
			StLog.log("PapDataHashMap", "PapDataHashMap object save ERROR: " + ex.getMessage());
			isSaved = false;
		} finally {
			if (objectOutputStream != null) {
				try { objectOutputStream.close(); } catch (IOException ioEx) {  }
			}
		}
		
		return isSaved;
	}

	/**
	 * Split hotspots by page and save one file per page
	 * 
	 * @param magazineId
	 * @param pageList
	 * @return false if the list is null or empty
	 */
	public synchronized static boolean savePageHotspotPageFiles(String magazineId, ArrayList<PojoHotspot> pageList) {
		
		if (pageList == null
				|| pageList.size() == 0) {
			
			return false;
		}
		
		lockObject								= true;
		
		// for each page >> hotspot collection
		// >> save in SDCard
		ArrayList<PojoHotspot> runningPageList 	= new ArrayList<PojoHotspot>();
		// Hotspots are grouped by runs of equal page values, so the input has to be ordered by
		// page: pages [1, 1, 2, 1] write page 1 with two hotspots, then page 2, then overwrite
		// page 1 with only the last hotspot.
		int runningPage							= pageList.get(0).getPage();
		
		for (int i = 0; i < pageList.size(); i++) {
			
			/* Page changed: save the hotspots collected for the previous page */
			if (runningPage != pageList.get(i).getPage()) {
				
				// Clearing after the save works because saveObject has already serialized the list
				// to disk before it returns.
				saveHotspotsForPage(magazineId, runningPage, runningPageList);
				runningPageList.clear();
			}
			
			runningPage = pageList.get(i).getPage();
			runningPageList.add(pageList.get(i));
		}
		/*
		 * Save the hotspots of the last page
		 */
		if (runningPageList.size() > 0) {
			saveHotspotsForPage(magazineId, runningPage, runningPageList);
		}
		
		// Returns true for any non-empty input, whatever the outcome of the individual page saves.
		return true;
	}

	private synchronized static boolean saveTextModeArticle(String magazineId, PojoTextModeArticle textModeArticle) {	
		lockObject										= true;
		
		boolean saved									= false;
		
		File articleFilePath							= getMagTextModeArticlePath(magazineId, textModeArticle.getId() +"");
		if (articleFilePath != null) {
			saved = saveObject(textModeArticle, articleFilePath);
		}
		
		return saved;
	}
	/**
	 * Save every article to its own file, then save the sorted list of article ID's
	 * 
	 * @param magazineId
	 * @param articles
	 * @return false if an article could not be saved
	 */
	public synchronized static boolean saveTextModeArticleFiles(String magazineId, ArrayList<PojoTextModeArticle> articles) {
		mTextModeArticles	= articles;
		
		boolean saved					= false;
		// Each article goes to its own file named by its ID; the first failure returns false,
		// leaving earlier article files written and no ordered list saved.
		for (int i = 0; i < articles.size(); i++) {
			saved = saveTextModeArticle(magazineId, articles.get(i));
			if (!saved) { return saved; }
		}
		/*
		 * Sort array >> save list of article Id's
		 */
		Collections.sort(articles, new TextModeArticleComparator());
		
		/*
		 * Write ordered list of article ID's for fast paging
		 */
		ArrayList<Integer> pageList = new ArrayList<Integer>();
		// The articles list was sorted in place just above, so the caller's list and
		// mTextModeArticles are reordered and the IDs here follow TextModeArticleComparator order.
		for (int i = 0; i < articles.size(); i++) {
			pageList.add(articles.get(i).getId());
		}
		File orderedListFilePath 												= getMagTextModeCategoryPath(magazineId, "orderedlistpagesort");
		XformData.saveObject(pageList, orderedListFilePath);
		
		// Returns true once every article file is written, whatever the outcome of the
		// ordered-list write.
		return true;
	}
	
	public synchronized static boolean saveTextModeCategoryList(String magazineId, ArrayList<PojoTextModeCategory> categories) {
		
		lockObject										= true;
		
		boolean saved									= false;
		
		File categoryFilePath							= getMagTextModeCategoryPath(magazineId, "category");
		if (categoryFilePath != null) {

			// Sorting first makes the "orderedlist" written next and the saved category file share
			// the same order; the returned result reflects only the category file write.
			Collections.sort(categories, new TextModeCategoryComparator());
			XformData.saveTextModeOrderedList(magazineId, categories);
			saved = saveObject(categories, categoryFilePath);
		}
		
		return saved;
	}
	
	public synchronized static boolean saveTextModeOrderedList(String magazineId, ArrayList<PojoTextModeCategory> categories) {
		lockObject									= true;
		
		boolean saved								= false;
		
		File categoryFilePath						= getMagTextModeCategoryPath(magazineId, "orderedlist");
		if (categoryFilePath != null) {
			
			/* Get articles from categories */
			ArrayList<Integer> saveArrayList		= new ArrayList<Integer>();
			// Flattens article IDs in category order: categories with {4, 9}, an empty array and
			// {2} give [4, 9, 2]; null or empty ID arrays are skipped and duplicates are kept.
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).getTextModeArticleIds() != null
						&& categories.get(i).getTextModeArticleIds().length > 0) {
					for (int j = 0; j < categories.get(i).getTextModeArticleIds().length; j++) {
						saveArrayList.add(categories.get(i).getTextModeArticleIds()[j]);
					}
				}
			}
			
			saved = saveObject(saveArrayList, categoryFilePath);
		} else {
			saved = false;
		}
		
		return saved;
	}
}
