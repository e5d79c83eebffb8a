/*
 * Builds a fixed catalogue of eleven asset-backed TBorderRes entries and serves them through
 * WBManager by index or by name. The first entry, "b00", has only an icon path, empty edge and
 * corner paths, and zero insets. Entries b01 to b10 each point at nine files under
 * border/borderNN/: an icon, four edge images and four corner images. Their four inner insets come
 * from row NN-1 of borderArray. Order in resList is b00, b01, …, b10, and positions are used as
 * indices.
 */
package com.miribex.lisquare.resource.border;

import android.content.Context;

import com.miribex.lib.border.EResType;
import com.miribex.lib.border.TBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class FrameIconManager implements WBManager {
	List<TBorderRes> resList = new ArrayList<TBorderRes>();
	/**
	 * Each row is {innerPx, innerPy, innerPx2, innerPy2} for border number row+1; e.g. row 0
	 * {20,30,20,30} goes to b01, and the ten rows cover b01 to b10.
	 */
	public static final int[][] borderArray = new int[][] { { 20, 30, 20, 30 },
			{ 14, 14, 14, 14 }, { 8, 8, 8, 8 }, { 10, 4, 10, 4 },
			{ 4, 4, 4, 4 }, { 15, 15, 15, 15 }, { 40, 40, 40, 40 },
			{ 80, 70, 80, 70 }, { 28, 28, 28, 28 }, { 30, 30, 30, 30 } };

	public FrameIconManager(Context context) {
		TBorderRes tr;
		// Entry with no edge or corner images and all insets zero.
		tr = borderresItem(context, "b00", "border/border00/icon.png", "", "",
				"", "", "", "", "", "", 0, 0, 0, 0);
		resList.add(tr);

		// Zero-pads the number to two digits: "0"+"1" gives "01", so the name is "b01" and the
		// folder is "border/border01/".
		String perfix = "0";
		String resIds = perfix + String.valueOf(1);
		int px1 = borderArray[0][0];
		int py1 = borderArray[0][1];
		int px2 = borderArray[0][2];
		int py2 = borderArray[0][3];
		tr = borderresItem(context, "b" + resIds, "border/border" + resIds
				+ "/icon.png", "border/border" + resIds + "/l.png",
				"border/border" + resIds + "/r.png", "border/border" + resIds
						+ "/t.png", "border/border" + resIds + "/b.png",
				"border/border" + resIds + "/l-t.png", "border/border" + resIds
						+ "/r-t.png", "border/border" + resIds + "/l-b.png",
				"border/border" + resIds + "/r-b.png", px1, py1, px2, py2);
		resList.add(tr);

		resIds = perfix + String.valueOf(2);
		px1 = borderArray[1][0];
		py1 = borderArray[1][1];
		px2 = borderArray[1][2];
		py2 = borderArray[1][3];
		tr = borderresItem(context, "b" + resIds, "border/border" + resIds
				+ "/icon.png", "border/border" + resIds + "/l.png",
				"border/border" + resIds + "/r.png", "border/border" + resIds
						+ "/t.png", "border/border" + resIds + "/b.png",
				"border/border" + resIds + "/l-t.png", "border/border" + resIds
						+ "/r-t.png", "border/border" + resIds + "/l-b.png",
				"border/border" + resIds + "/r-b.png", px1, py1, px2, py2);
		resList.add(tr);

		resIds = perfix + String.valueOf(3);
		px1 = borderArray[2][0];
		py1 = borderArray[2][1];
		px2 = borderArray[2][2];
		py2 = borderArray[2][3];
		tr = borderresItem(context, "b" + resIds, "border/border" + resIds
				+ "/icon.png", "border/border" + resIds + "/l.png",
				"border/border" + resIds + "/r.png", "border/border" + resIds
						+ "/t.png", "border/border" + resIds + "/b.png",
				"border/border" + resIds + "/l-t.png", "border/border" + resIds
						+ "/r-t.png", "border/border" + resIds + "/l-b.png",
				"border/border" + resIds + "/r-b.png", px1, py1, px2, py2);
		resList.add(tr);

		// Covers 4 to 10. The prefix is reset on each pass so that only i<10 gets a "0": 4 gives
		// "04" and 10 gives "10". Row i-1 is used, so i=10 takes row 9 {30,30,30,30}.
		for (int i = 4; i < 11; i++) {
			perfix = "";
			if (i < 10) {
				perfix = "0";
			}
			resIds = perfix + String.valueOf(i);
			px1 = borderArray[i - 1][0];
			py1 = borderArray[i - 1][1];
			px2 = borderArray[i - 1][2];
			py2 = borderArray[i - 1][3];
			tr = borderresItem(context, "b" + resIds, "border/border" + resIds
					+ "/icon.png", "border/border" + resIds + "/l.png",
					"border/border" + resIds + "/r.png", "border/border"
							+ resIds + "/t.png", "border/border" + resIds
							+ "/b.png", "border/border" + resIds + "/l-t.png",
					"border/border" + resIds + "/r-t.png", "border/border"
							+ resIds + "/l-b.png", "border/border" + resIds
							+ "/r-b.png", px1, py1, px2, py2);
			resList.add(tr);
		}

	}

	/**
	 * Builds a plain image resource with a name and an asset icon; fitType is not applied to the
	 * item.
	 */
	protected WBImageRes initAssetItem(String name, FitType fitType,
			String iconFileName) {
		WBImageRes item = new WBImageRes();
		item.setName(name);
		item.setIconFileName(iconFileName);
		item.setIconType(LocationType.ASSERT);
		return item;
	}

	@Override
	public int getCount() {

		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {

		// Positions run 0 to 10; any other value makes the list throw IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String fileName) {
		// Linear scan for an exact name match; returns the first hit or null. A null fileName
		// throws NullPointerException from String.compareTo.
		TBorderRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			TBorderRes r = resList.get(i);
			if (r.getName().compareTo(fileName) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String path) {

		// Reports false for every path.
		return false;
	}

	/**
	 * Marks resource, icon and image as asset-located and maps px1/py1/px2/py2 to the inner insets
	 * in that order.
	 */
	private TBorderRes borderresItem(Context context, String name, String icon,
			String left, String right, String top, String bottom,
			String leftTopCornor, String rightTopCornor,
			String leftBottomCornor, String rightBottomCornor, int px1, int py1,
			int px2, int py2) {
		TBorderRes border = new TBorderRes(context);
		border.setResType(EResType.ASSET);
		border.setName(name);
		border.setIconFileName(icon);
		border.setIconType(LocationType.ASSERT);
		border.setImageType(LocationType.ASSERT);
		border.setLeftUri(left);
		border.setRightUri(right);
		border.setTopUri(top);
		border.setBottomUri(bottom);

		border.setLeftTopCornorUri(leftTopCornor);
		border.setLeftBottomCornorUri(leftBottomCornor);
		border.setRightTopCornorUri(rightTopCornor);
		border.setRightBottomCornorUri(rightBottomCornor);

		border.setInnerPx(px1);
		border.setInnerPy(py1);

		border.setInnerPx2(px2);
		border.setInnerPy2(py2);

		return border;

	}
}
