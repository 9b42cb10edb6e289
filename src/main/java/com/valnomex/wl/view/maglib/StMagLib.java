/*
 * Copies the fields of one JsonMagazine into a new MagDvlData and links it to the main library
 * view; the group view uses it to build each magazine item in its paired rows.
 */
package com.valnomex.wl.view.maglib;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.wl.view.maglib.list.MagDvlData;

public class StMagLib {

  public static MagDvlData genMagDvlData(JsonMagazine jMag, MagLibMainView superParent) {
    MagDvlData magData = new MagDvlData();
    magData.setParentView(superParent);
    magData.setMagId(jMag.jId());
    magData.setTitle(jMag.jName());
    magData.setThumbService(jMag.jsonThumbURL());
    magData.setImageService(jMag.jImageService());
    magData.setXformCapable(jMag.jXformCapable());
    magData.setOwnsMag(jMag.jOwnsMagazine());
    magData.setProductId(jMag.jProductId());
    magData.setAndroidProductId(jMag.jAndroidProductId());
    magData.setPriceInfo(jMag.jPriceInfo());
    return magData;
  }

}
