package com.valnomex.datainterface.api.json;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Value object for json dynamic content objects.
 */
public class JsonDynamicContent {
    private float  mX;
    private float  mY;
    private float  mWidth;
    private float  mHeight;
    private String mId;
    private String mName;
    private String mType;
    private String mUrl;
    private String mLink;
    private String mClickCallback;
    private boolean mAllowClickthrough;
    private int mPage;

    /**
     * Creates a new Dynamic Content object from one dynamic_content entry.
     */
    public JsonDynamicContent(JSONObject jsonObject) {
        mX = (float) jsonObject.optDouble("x", 0.0);
        mY = (float) jsonObject.optDouble("y", 0.0);
        mWidth = (float) jsonObject.optDouble("width", 0.0);
        mHeight = (float) jsonObject.optDouble("height", 0.0);

        mId =  jsonObject.optString("id", "-1");
        mName =  jsonObject.optString("name", "");
        mType = jsonObject.optString("placement_type", "");
        mUrl = jsonObject.optString("url", "");
        mLink = jsonObject.optString("link", "");
        mClickCallback = jsonObject.optString("click_callback", "");
        mAllowClickthrough = valueOfString(jsonObject.optString("allow_clickthrough", "false"), false);
        mPage = jsonObject.optInt("page", 0);
    }

    /**
     * Get the x coordinate of the content.
     * @return X coordinate
     */
    public float getX() {
        return mX;
    }

    /**
     * Get the y coordinate of the content.
     * @return Y coordinate
     */
    public float getY() {
        return mY;
    }


    /**
     * Width of content.
     * @return float
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Height of content.
     * @return float
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * ID of dynamic content.
     * @return String
     */
    public String getId() {
        return mId;
    }

    /**
     * Name of the dynamic content.
     * @return String
     */
    public String getName() {
        return mName;
    }

    /**
     * Placement type of dynamic content.
     * @return String
     */
    public String getType() {
        return mType;
    }

    /**
     * Url of the content.
     * @return String
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Link of the content.
     * @return String
     */
    public String getLink() {
        return mLink;
    }

    /**
     * Click callback of the content.
     * @return String
     */
    public String getClickCallback() {
        return mClickCallback;
    }

    /**
     * Page on which this content is placed.
     * @return Page
     */
    public int getPage() {
        return mPage;
    }

    /**
     * Returns value of given string as boolean value.
     * @param string String to be handled.
     * @param fallbackValue boolean to be returned if string is of an unsupported format.
     * @return boolean value
     */
    private static boolean valueOfString(final String string, final boolean fallbackValue) {
        final boolean rValue;

        if (string.equals("1") || string.toLowerCase().equals("true")) {
            rValue = true;
        } else if (string.equals("0") || string.toLowerCase().equals("false")) {
            rValue = false;
        } else {
            rValue = fallbackValue;
        }

        return rValue;
    }

    /**
     * True if clickthrough is allowed for the content.
     * @return boolean
     */
    public boolean getAllowClickthrough() {
        return mAllowClickthrough;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        result.append( this.getClass().getName() );
        result.append( " Object {" );
        result.append(newLine);
        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for ( Field field : fields  ) {
            result.append("  ");
            try {
                result.append( field.getName() );
                result.append(": ");
                //requires access to private field:
                result.append( field.get(this) );
            } catch ( IllegalAccessException ex ) {
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }
}
