/*
 * Hosts the full-screen text-mode article screen: it inflates the layout, links the image gallery
 * to the scroll view that wraps it, and starts a TextModeArticleLoadTask built with this activity.
 * The public methods loadDataInBrowser and loadExtraMaterial read the public textModeArticle
 * field, filling the web view with a self-contained HTML page and the gallery with the article's
 * images. The activity registers itself with Ton on create and on resume, and XformGallery reads
 * that registered activity when it opens the full-size image dialog.
 */
package com.valnomex.reader.xform;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.TextModeArticleLoadTask;

public class XformActivity extends Activity {

    private static final String TAG = "XformActivity";

    /**
     * Null right after onCreate. loadDataInBrowser falls back to a placeholder when it is null,
     * but loadExtraMaterial reads its images without a null check, so an article must be assigned
     * before that call.
     */
    public PojoTextModeArticle textModeArticle;

    /**
     * Creates a standard white vertical gradraint.
     */
    private GradientDrawable getGradientDrawableBg() {
        int[] colors = {0xFFFFFFFF, 0xFFEEEEEE};
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    /**
     * Inits the main activity.
     */
    private void initActivity() {
        // The layout must be set before any findViewById call below, which would otherwise find no
        // views.
        setContentView(R.layout.xform_activity);
        XformScrollView xformScroller = (XformScrollView) findViewById(R.id.xFormScroller);
//        Attach the XformScrollView to the XformGallery
        XformGallery gallery = (XformGallery)findViewById(R.id.xFormImageHolder);
        // XformGallery calls setIgnoreInput on this scroll view from its touch handler without a
        // null check, so the link is made right after inflation, before the window can receive
        // touches.
        gallery.setParentScrollView(xformScroller);
        new TextModeArticleLoadTask(this).execute();
    }

    public final void loadDataInBrowser() {
        XformWebview webview = (XformWebview) findViewById(R.id.xFormWebView);
        if (textModeArticle != null) {
            // One HTML document holds the CSS and JavaScript raw resources inlined in its head, a
            // text-size control labelled from a string resource, and the article description
            // inserted as raw HTML inside the article div. The whole string goes to the web view
            // in one call.
            String content = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0;\"" +
                    "><style>" + readCss() + "</style>" + "<script>" + readJS()
                    + "</script></head><body><div class=\"padding\"><div id=\"textsize\"" + ">" +
                    getResources().getString(R.string.rdr_xform_textsize)
                    + ": <span>A<em>+</em></span> <span>A<em>-</em></span></div>" +
                   "<div id=\"article\">" + textModeArticle.getDescription() + "</div></body></html>";
           webview.loadStringData(content);
        } else {
            webview.loadStringData("Article is NULL!");
        }
    }

    private String readCss() {
        // Copies the raw CSS resource into memory one byte at a time, and toString decodes the
        // bytes with the platform default charset. If a read fails, the stack trace is printed and
        // whatever was read so far, possibly nothing, is returned, so the page is still built.
        InputStream inputStream = getResources().openRawResource(R.raw.android_css);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    private String readHeadCss() {
        InputStream inputStream = getResources().openRawResource(R.raw.android_header_css);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    private String readJS() {
        // Same byte-by-byte copy as readCss, for the JavaScript inlined into the page's script
        // element.
        InputStream inputStream = getResources().openRawResource(R.raw.android_js);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    public void loadExtraMaterial() {
        XformGallery gallery = (XformGallery) findViewById(R.id.xFormImageHolder);
        // A null image array hides the gallery entirely, so the page shows no empty image area.
        if (textModeArticle.getTmArtImages() == null) {
            gallery.setVisibility(View.GONE);
        } else {
            XformGalleryDotHolder dotBar = (XformGalleryDotHolder) findViewById(R.id.xFormDotBar);
            // One dot per image. Both the dot bar and the first image use index 0, so the array
            // must hold at least one entry.
            dotBar.initDots(textModeArticle.getTmArtImages().length);
            gallery.setDotHolder(dotBar);
            XformGalleryImage currImage = (XformGalleryImage) findViewById(R.id.xFormImage);
            // The loading icon is set before updateViewData binds the first image's captions and
            // creates its fetch task.
            currImage.setImageDrawable(getResources().getDrawable(R.drawable.rdr_loading_img_icon));
            currImage.updateViewData(textModeArticle.getTmArtImages()[0]);
            gallery.setVisibility(View.VISIBLE);
            gallery.setImageView(currImage); // Used for the gallery slide animation
            gallery.setImageDataArray(textModeArticle.getTmArtImages()); // Used to pass to the big image dialog.
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // ----------------------------------------------------------------------------------------- //
    // -------------------------------------------------------------------------- Android Events //
    // ----------------------------------------------------------------------------------------- //

    /**
     * Android activity lifecycle event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // XformGallery uses the activity registered here as the context for its full-size image
        // dialog.
        Ton.get().setCurrentActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared so that both loaders see no article until one is assigned after this point.
        textModeArticle = null;

        initActivity();
    }

    /**
     * Android activity lifecycle event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Android activity lifecycle event
     */
    @Override
    public void onResume() {
        super.onResume();
        StLog.log(TAG, "XformActivity RESUMED");
        // Registered again on resume so Ton points back to this activity after another activity
        // has been in front.
        Ton.get().setCurrentActivity(this);
    }
}
