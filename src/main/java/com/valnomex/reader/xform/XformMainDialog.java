/*
 * Fullscreen translucent dialog that shows one text-mode article. The constructor stores the
 * article id, magazine id and page, then inflates the layout, links the gallery to the scroll view
 * and starts XformMainArticleLoadTask with this dialog. textModeArticle starts null and is public
 * so it can be filled from outside. loadDataInBrowser copes with it still being null, but
 * loadExtraMaterial dereferences it straight away. Back press hands a possibly adjusted page
 * number to Ton.dumpXformMainDialog.
 */
package com.valnomex.reader.xform;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.XformMainArticleLoadTask;

/**
 * THIS IS THE Main dialog popup.
 * 
 *
 */
public class XformMainDialog extends Dialog
{
	/**
	 * Null until assigned from outside; loadExtraMaterial calls getTmArtImages on it without a
	 * check, so it must be set first.
	 */
	public PojoTextModeArticle textModeArticle;
	
	public String magazineId;
	public int textModeArticleId;
	/**
	 * Passed back on back press, after being made even in landscape.
	 */
	private int pageNumber;

	//Main Constructor
	public XformMainDialog(Context context, String magazineId, int textModeArticleId, int pageNumber, boolean noLocalXformData, int animationType)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.magazineId = magazineId;
		this.textModeArticleId = textModeArticleId;
		this.pageNumber = pageNumber;
		textModeArticle = null;
		// All fields are assigned before initActivity runs, so they already hold their values when
		// the load task is created with this dialog.
		initActivity();
	}
	
	private void initActivity()
	{
		//set layout and get views
		setContentView(R.layout.xform_activity);
		//here we set the parent scrollView which will be ignored if necessary
		XformScrollView xformScroller = (XformScrollView)findViewById(R.id.xFormScroller);
		((XformGallery)findViewById(R.id.xFormImageHolder)).setParentScrollView(xformScroller);
		//load article asynchronously
		new XformMainArticleLoadTask(this).execute();
	}
	
	/**
	 * Looks the views up again on each call and wires the web view's parent scroll view before
	 * loading content. It then substitutes the article description into the HTML template, or
	 * shows a fallback text when no article is set.
	 */
	public final void loadDataInBrowser()
	{
		//here we set the parent scrollView which will be ignored if necessary
		XformScrollView xformScroller = (XformScrollView)findViewById(R.id.xFormScroller);
		XformWebview xformWebview = (XformWebview)findViewById(R.id.xFormWebView);
		xformWebview.parentScrollView = xformScroller;
		
		//here we check if the android settings allow swipe between articles
		xformWebview.detectsSwipe(Ton.stSettingsManager().getSwipeBetweenTextmodeArticles());
		if (textModeArticle != null)
		{
			String htmlTemplate = readHtmlTemplate();
            // String.replace swaps every occurrence of the placeholder; a null description would
            // throw a NullPointerException here.
            htmlTemplate = htmlTemplate.replace("%article%",textModeArticle.getDescription());           
            xformWebview.loadStringData(htmlTemplate);
		}
		else
		{
			xformWebview.loadStringData("Article is NULL!");
		}
	}
	
	/**
	 * Copies the raw resource one byte at a time into a memory buffer, and toString decodes it
	 * with the platform default charset. If an IOException occurs, whatever was read so far is
	 * returned.
	 */
	private String readCss()
	{
		InputStream ins = getContext().getResources().openRawResource(R.raw.android_css);
	    ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		int i;
		try
		{
			i = ins.read();
			while (i != -1)
			{
				baOs.write(i);
				i = ins.read();
			}
			ins.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return baOs.toString();
	}
	
	private String readHeadCss()
	{
		InputStream ins = getContext().getResources().openRawResource(R.raw.android_header_css);
	    ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		int i;
		try
		{
			i = ins.read();
			while (i != -1)
			{
				baOs.write(i);
				i = ins.read();
			}
			ins.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return baOs.toString();
	}
	
	/**
	 * Same byte-by-byte copy as readCss, applied to the HTML template that loadDataInBrowser fills
	 * in.
	 */
	private String readHtmlTemplate()
	{
		InputStream ins = getContext().getResources().openRawResource(R.raw.html_template);
	    ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		int i;
		try
		{
			i = ins.read();
			while (i != -1)
			{
				baOs.write(i);
				i = ins.read();
			}
			ins.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return baOs.toString();
	}
	
	private String readJS()
	{
		InputStream ins = getContext().getResources().openRawResource(R.raw.android_js);
	    ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		int i;
		try
		{
			i = ins.read();
			while (i != -1)
			{
				baOs.write(i);
				i = ins.read();
			}
			ins.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return baOs.toString();
	}
	
	/**
	 * Null images hide the gallery. Otherwise one dot is created per image, a loading placeholder
	 * is shown and the first image's data goes to the view. The gallery then gets the view and the
	 * whole array. An empty array throws ArrayIndexOutOfBoundsException at index 0.
	 */
	public void loadExtraMaterial()
	{
		XformGallery xformGallery = (XformGallery)findViewById(R.id.xFormImageHolder);
		
		//if there are no extra images we hide the holder
		if (textModeArticle.getTmArtImages() == null)
		{
			xformGallery.setVisibility(View.GONE);
		}
		else //if there is some extra material
		{
			XformGalleryDotHolder xformDotHolder = (XformGalleryDotHolder)findViewById(R.id.xFormDotBar);
			xformDotHolder.initDots(textModeArticle.getTmArtImages().length);
			xformGallery.setDotHolder(xformDotHolder);
			
			XformGalleryImage xformImage = (XformGalleryImage)findViewById(R.id.xFormImage);
			Drawable defPic = getContext().getResources().getDrawable(R.drawable.rdr_loading_img_icon);
			// The placeholder is set before updateViewData, so the view shows something until the
			// real image arrives.
			xformImage.setImageDrawable(defPic);
			xformImage.updateViewData(textModeArticle.getTmArtImages()[0]);
			
			xformGallery.setVisibility(View.VISIBLE);
			xformGallery.setImageView(xformImage);
			xformGallery.setImageDataArray(textModeArticle.getTmArtImages());
		}
	}
	
	/**
	 * super.onBackPressed is not called, so closing is left to Ton. In landscape an odd page is
	 * stepped back to its even partner: page 7 becomes 6. In portrait, or with no reader view, 7
	 * stays 7.
	 */
	@Override
	public void onBackPressed()
	{
		//if we are in landscape mode both pages have been read
		if(Ton.get().getReaderView() != null)
			if(Ton.get().getReaderView().getRttnMatrix().isScreenLandscape())
				if(pageNumber % 2 != 0)
					pageNumber --;
		
		Ton.get().dumpXformMainDialog(pageNumber);
	}
}
