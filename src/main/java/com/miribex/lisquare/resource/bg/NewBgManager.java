/*
 * Fixed catalogue of backgrounds built entirely in the constructor: nineteen asset-backed image
 * entries, each pairing a small icon file with its full image file. Eighteen use FitType.TITLE and
 * one uses FitType.SCALE. Items are reached through the WBManager methods, by insertion index or
 * by name; NewBgAdapter reads them by index, so the order here is the order shown to the user.
 */
package com.miribex.lisquare.resource.bg;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class NewBgManager implements WBManager{

	
	private Context mContext;
	private List<WBRes> resList = new ArrayList<WBRes>();
	
	public NewBgManager(Context context){
		mContext = context;
		resList.clear();

		// Paths are relative to the assets folder. Names should stay unique, because
		// getRes(String) returns the first match.
		resList.add(initAssetItem("basic_main_1", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_1.png", "bg/basic/basic_main_1.png"));
		resList.add(initAssetItem("basic_main_2", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_2.png", "bg/basic/basic_main_2.png"));
		resList.add(initAssetItem("basic_main_3", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_3.png", "bg/basic/basic_main_3.png"));
		resList.add(initAssetItem("basic_main_4", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_4.png", "bg/basic/basic_main_4.png"));
		resList.add(initAssetItem("basic_main_5", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_5.png", "bg/basic/basic_main_5.png"));
		resList.add(initAssetItem("basic_main_6", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_6.png", "bg/basic/basic_main_6.png"));
		resList.add(initAssetItem("basic_main_7", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_7.png", "bg/basic/basic_main_7.png"));
		resList.add(initAssetItem("basic_main_8", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_8.png", "bg/basic/basic_main_8.png"));
		resList.add(initAssetItem("basic_main_9", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_9.png", "bg/basic/basic_main_9.png"));
		resList.add(initAssetItem("basic_main_10", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_10.png", "bg/basic/basic_main_10.png"));
		resList.add(initAssetItem("basic_main_11", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_11.png", "bg/basic/basic_main_11.png"));
		resList.add(initAssetItem("basic_main_12", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_12.png", "bg/basic/basic_main_12.png"));
		resList.add(initAssetItem("basic_main_13", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_13.png", "bg/basic/basic_main_13.png"));
		resList.add(initAssetItem("basic_main_14", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_14.png", "bg/basic/basic_main_14.png"));
		resList.add(initAssetItem("basic_main_15", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_15.png", "bg/basic/basic_main_15.png"));
		resList.add(initAssetItem("basic_main_16", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_16.png", "bg/basic/basic_main_16.png"));
		resList.add(initAssetItem("basic_main_17", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_17.png", "bg/basic/basic_main_17.png"));
		resList.add(initAssetItem("basic_main_18", WBImageRes.FitType.TITLE, "bg/basic/basic_icon_18.png", "bg/basic/basic_main_18.png"));
		
		// This is the only entry that uses SCALE and JPEG files.
		resList.add(initAssetItem("basic_018", WBImageRes.FitType.SCALE, "bg/basic/basic_18_i.jpg", "bg/basic/basic_18.jpg"));
	}
	
	/**
	 * Both icon and image are marked ASSERT, so BgRes passes icon loading to the superclass and
	 * decodes the image through the assets helper. Labels are turned on with white text.
	 */
	protected BgRes initAssetItem(String name, WBImageRes.FitType type, String iconName, String imageName) {
		BgRes item = new BgRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setScaleType(type);
		
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		
		return item;
	}
	
	/**
	 * Builds a color entry labelled from its one-based index: index 1 gives "C0" and index 12
	 * gives "C11". The constructor never calls it, so the catalogue holds no color entries.
	 */
	protected WBColorRes initItem(String name, int colorId, int index){
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		
		item.setColorID(colorId);
		
		item.setShowText("C" + (index - 1));
		
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		
		return item;
	}
	
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// An out-of-range position throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Linear scan for an exact name match, where compareTo returning 0 means the strings are
		// equal. Returns null when nothing matches, and throws NullPointerException for a null
		// name.
		WBRes res = null;
		for(int i = 0;i<resList.size();i++){
			WBRes r = resList.get(i);
			if(r.getName().compareTo(name) == 0){
				res = r;
				break;
			}
		}
		
		return res;
	}

	@Override
	public boolean isRes(String name) {

		// Returns false for every name.
		return false;
	}
	
}
