/*
 * Builds eight gradient presets once, in the constructor, and serves them through the WBManager
 * lookups by position or by exact name. Each preset takes its colours from GradientColos by index,
 * so reordering or resizing that table changes or breaks the presets.
 */
package com.miribex.lidowlib.resource.manager;

import android.content.Context;

import com.miribex.lidowlib.resource.res.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * Gradient colour presets for the colour-filter screen, plus the colour table of its colour panel.
 * A preset whose third colour is -1 is a two-colour gradient (see GradientBitmapCreator).
 */
public class GradientManager implements WBManager {

	/**
	 * Colours offered by ColorOptionPanelView, in grid order. Pure white is left out: as -1 it would
	 * read as "no third colour".
	 */
	public static int[] GradientColos = new int[] {
			0xFFFF4E50, 0xFFFC913A, 0xFFF9D423, 0xFFEDE574,
			0xFFE1F5C4, 0xFF8BC34A, 0xFF2ECC71, 0xFF1ABC9C,
			0xFF00BCD4, 0xFF3498DB, 0xFF2C3E91, 0xFF9B59B6,
			0xFFE91E63, 0xFFFF8FB1, 0xFF795548, 0xFFFAFAFA,
			0xFFBDC3C7, 0xFF34495E, 0xFF000000, 0xFFFFC0CB };

	private Context mContext;
	private List<GradientRes> resList = new ArrayList<GradientRes>();

	public GradientManager(Context context) {
		mContext = context;
		resList.add(initItem("gradient_1", GradientColos[0], GradientColos[2], -1, 0.6f, 0, false));
		// Arguments run colour1, colour2, colour3, alpha, rotate, loop: gradient_2 blends
		// GradientColos[9] into GradientColos[12] at alpha 0.6, rotated 45, and its third colour
		// of -1 makes it two-colour.
		resList.add(initItem("gradient_2", GradientColos[9], GradientColos[12], -1, 0.6f, 45, false));
		// A real third colour, GradientColos[8], makes this one of the two three-colour presets,
		// with gradient_6.
		resList.add(initItem("gradient_3", GradientColos[1], GradientColos[11], GradientColos[8], 0.5f, 90, false));
		resList.add(initItem("gradient_4", GradientColos[7], GradientColos[3], -1, 0.5f, 0, true));
		resList.add(initItem("gradient_5", GradientColos[13], GradientColos[10], -1, 0.7f, 135, false));
		resList.add(initItem("gradient_6", GradientColos[5], GradientColos[2], GradientColos[0], 0.5f, 0, true));
		resList.add(initItem("gradient_7", GradientColos[14], GradientColos[16], -1, 0.6f, 180, false));
		resList.add(initItem("gradient_8", GradientColos[18], GradientColos[15], -1, 0.4f, 270, false));
	}

	/**
	 * Copies each argument unchanged into a new GradientRes bound to the stored context, without
	 * checking ranges.
	 */
	private GradientRes initItem(String name, int color1, int color2, int color3, float alpha, int rotate, boolean loop) {
		GradientRes res = new GradientRes();
		res.setContext(mContext);
		res.setName(name);
		res.setColor1(color1);
		res.setColor2(color2);
		res.setColor3(color3);
		res.setAlpha(alpha);
		res.setRotate(rotate);
		res.setLoopFlag(loop);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
