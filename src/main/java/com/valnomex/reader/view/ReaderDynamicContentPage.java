/*
 * Declares a dynamic-content page type with a raw list field, a content setter and a synchronized
 * drawPages taking canvas, offsets, zoom and two page indexes.
 */
package com.valnomex.reader.view;

import android.graphics.Canvas;

import java.util.ArrayList;

public class ReaderDynamicContentPage {

    ArrayList mWebViews;
    
    public ReaderDynamicContentPage(ReaderView readerView) {
    }

    public void setDynamicContent(ArrayList dynCont){
        for(Object dC: dynCont) {
        }
    }

    
    public synchronized void drawPages(Canvas c, float x, float y, float zoom, int readingIndex, int index) {

    }
}
