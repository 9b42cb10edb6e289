/*
 * Lazily builds one shared Sizes holding a scale factor taken from the current activity's screen:
 * the shorter side in pixels divided by 1080, halved when the isTablet resource is true.
 */
package com.valnomex.wl.global;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public class Sizes {

	private static Sizes instance = null;
	private float Size_Multiplier;
	public static synchronized Sizes get() {
		if (instance == null)
			instance = new Sizes();
		return instance;
	}

	public float getSizeMultiplier() {
		return Size_Multiplier;
	}

	private Sizes() {
        float width = Ton.get().getCurrentActivity().getResources().getDisplayMetrics().widthPixels;
        float height = Ton.get().getCurrentActivity().getResources().getDisplayMetrics().heightPixels;
        // Example: 720×1280 gives 720/1080 ≈ 0.667; a 1600×2560 tablet gives 1.481, halved to
        // 0.741.
        float mainSM= width <= height ? width / 1080 : height / 1080;
        if(Ton.get().getCurrentActivity().getResources().getBoolean(R.bool.isTablet))
            Size_Multiplier = mainSM / 2;
        else
            Size_Multiplier = mainSM;
	}

}
