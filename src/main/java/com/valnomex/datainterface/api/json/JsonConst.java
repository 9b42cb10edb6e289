/*
 * Holds the JSON key names read from server objects, grouped by the kind of object they belong to.
 * Values repeat across groups, for example id and name. The group chosen shows which object a key
 * is read from; it does not change the string.
 */
package com.valnomex.datainterface.api.json;

public class JsonConst {

    /**
     * Keys for magazine objects, also used by JsonArticle, JsonCategory and JsonPublisher for
     * shared fields such as id, name and description. JsonMagazine reads ownership from the
     * literal is_owned and reads price_info and product_id as literals, so changing OWNS_MAGAZINE,
     * PRICE_INFO or PRODUCT_ID does not change what it reads.
     */
    public static class Magazine {

        public static final String ANDROID_PRODUCT_ID = "android_product_id";
        public static final String ARTICLE_ID = "article_id";
        public static final String DESCRIPTION = "description";
        public static final String END_PAGE = "end_page";
        public static final String HAS_READ = "has_read";
        public static final String ID = "id";
        public static final String IMAGE_SERVICE = "image_service";
        public static final String NAME = "name";
        public static final String OVERLAY_SERVICE = "overlay_service";
        public static final String OWNS_MAGAZINE = "owns_magazine";
        public static final String PAGE_HEIGHT = "page_height";
        public static final String PAGE_WIDTH = "page_width";
        public static final String PRICE = "price";
        public static final String PRICE_INFO = "price_info";
        public static final String PRODUCT_ID = "product_id";
        public static final String PUBLISHER = "publisher";
        public static final String PUBLISHER_ID = "publisher_id";
        public static final String SPREAD_PAGE = "spread_page";
        public static final String START_PAGE = "start_page";
        public static final String THUMB_SERVICE = "thumb_service";
        public static final String TOC_PAGE = "toc_page";
    }

    /**
     * Keys for text-mode article objects; JsonArticle reads its magazine id with MAGAZINE_ID from
     * this group.
     */
    public static class TextModeArticle {

        public static final String CATEGORY_ID = "category_id";
        public static final String CAPTION = "caption";
        public static final String CAPTION_TITLE = "caption_title";
        public static final String DESCRIPTION = "description";
        public static final String ID = "id";
        public static final String IMAGES = "images";
        public static final String IMAGE_SERVICE = "image_service";
        public static final String MAGAZINE_ID = "magazine_id";
        public static final String ORDER = "order";
        public static final String PAGE = "page";
        public static final String THUMB_SERVICE = "thumb_service";
        public static final String TITLE = "title";
    }

    /**
     * Keys for text-mode category objects; ID, NAME and ORDER share their string values with the
     * other groups.
     */
    public static class TextModeCategory {

        public static final String ID = "id";
        public static final String MAGAZINE_ID = "magazine_id";
        public static final String NAME = "name";
        public static final String ORDER = "order";
        public static final String TEXTMODE_ARTICLE_IDS = "textmode_article_ids";

    }

    /**
     * Keys for hotspot objects, including the position and size fields X, Y, WIDTH, HEIGHT and
     * Z_INDEX.
     */
    public static class Hotspot {
        public static final String HEIGHT = "height";
        public static final String ID = "id";
        public static final String LINK = "link";
        public static final String MAGAZINE_ID = "magazine_id";
        public static final String NAME = "name";
        public static final String PAGE = "page";
        public static final String TEXTMODE_ARTICLE_ID = "textmode_article_id";
        public static final String TYPE = "type";
        public static final String WIDTH = "width";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String Z_INDEX = "z_index";

    }

}
