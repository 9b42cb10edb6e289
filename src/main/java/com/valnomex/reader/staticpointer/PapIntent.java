/*
 * Builds Intents that open ReaderActivity, with the readingArticle flag saying whether the id
 * names an article or a magazine.
 */
package com.valnomex.reader.staticpointer;

import android.content.Context;
import android.content.Intent;

import com.valnomex.reader.view.ReaderActivity;

public class PapIntent {
    public static Intent getReadArticleIntent(Context con, String artId) {
        Intent intent = new Intent(con, ReaderActivity.class);
        intent.putExtra("readingArticle", true);
        // The article id also goes under the magId key, because ReaderActivity.handleIntent reads
        // the id only from magId.
        intent.putExtra("magId", artId);
        
        return intent;
    }
    
    public static Intent getReadMagazineIntent(Context con, String magId) {
        Intent intent = new Intent(con, ReaderActivity.class);
        intent.putExtra("readingArticle", false);
        intent.putExtra("magId", magId);
        
        return intent;
    }
}
