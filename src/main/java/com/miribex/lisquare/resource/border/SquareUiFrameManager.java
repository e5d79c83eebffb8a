/*
 * Builds a fixed catalogue of eleven asset-backed WBImageRes entries and serves them through
 * WBManager by index or by name. Positions 0 and 1 are "b00" and "border_shadow", which are the
 * two names FrameIconAdapter handles in special ways. "b00" has empty image and icon paths.
 * "border_shadow" has only the icon frame/shadow.png. Positions 2 to 10 are border1 to border9,
 * each with image frame/N.png and icon frame/N_icon.png. A second builder makes TBorderRes entries
 * with edge, corner, inset and caption settings.
 */
package com.miribex.lisquare.resource.border;

import android.content.Context;

import com.miribex.lib.border.EResType;
import com.miribex.lib.border.TBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class SquareUiFrameManager implements WBManager {
	List<WBImageRes> resList = new ArrayList<WBImageRes>();

	public SquareUiFrameManager(Context context) {
		WBImageRes tr;
		// Empty image and icon paths; FrameIconAdapter draws only its base image for this name.
		tr = init(context, "b00", "", "");
		resList.add(tr);

		WBImageRes tr_shadow;
		// No image file, only an icon. FrameIconAdapter fills white, draws this icon, then insets
		// its base image by 7 pixels.
		tr_shadow = init(context, "border_shadow", "", "frame/shadow.png");
		resList.add(tr_shadow);

		// Each numbered border pairs a full image frame/N.png with a thumbnail frame/N_icon.png.
		WBImageRes b1 = init(context, "border1", "frame/1.png",
				"frame/1_icon.png");
		resList.add(b1);

		WBImageRes b2 = init(context, "border2", "frame/2.png",
				"frame/2_icon.png");
		resList.add(b2);

		WBImageRes b3 = init(context, "border3", "frame/3.png",
				"frame/3_icon.png");
		resList.add(b3);

		WBImageRes b4 = init(context, "border4", "frame/4.png",
				"frame/4_icon.png");
		resList.add(b4);

		WBImageRes b5 = init(context, "border5", "frame/5.png",
				"frame/5_icon.png");
		resList.add(b5);

		WBImageRes b6 = init(context, "border6", "frame/6.png",
				"frame/6_icon.png");
		resList.add(b6);

		WBImageRes b7 = init(context, "border7", "frame/7.png",
				"frame/7_icon.png");
		resList.add(b7);

		WBImageRes b8 = init(context, "border8", "frame/8.png",
				"frame/8_icon.png");
		resList.add(b8);

		WBImageRes b9 = init(context, "border9", "frame/9.png",
				"frame/9_icon.png");
		resList.add(b9);

	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Position 0 is b00, 1 is border_shadow, 2 to 10 are border1 to border9; any other value
		// throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String fileName) {
		// Linear scan for an exact name match; returns the first hit or null. A null fileName
		// throws NullPointerException from compareTo.
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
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
	 * Attaches the context and marks both the icon and the image as asset-located; an empty path
	 * is stored as given.
	 */
	private WBImageRes init(Context context, String name, String imagePath,
			String iconPath) {
		WBImageRes imageRes = new WBImageRes();
		imageRes.setContext(context);
		imageRes.setName(name);
		imageRes.setIconType(LocationType.ASSERT);
		imageRes.setIconFileName(iconPath);
		imageRes.setImageFileName(imagePath);
		imageRes.setImageType(LocationType.ASSERT);
		return imageRes;
	}

	/**
	 * Same mapping as FrameIconManager's builder, but it also sets the context and a caption from
	 * showText; px1/py1/px2/py2 become the inner insets in that order.
	 */
	private TBorderRes borderresItem(Context context, String name, String icon,
			String left, String right, String top, String bottom,
			String leftTopCornor, String rightTopCornor,
			String leftBottomCornor, String rightBottomCornor, int px1, int py1,
			int px2, int py2, String showText) {
		TBorderRes border = new TBorderRes(context);
		border.setContext(context);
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
		border.setShowText(showText);

		return border;

	}
}
