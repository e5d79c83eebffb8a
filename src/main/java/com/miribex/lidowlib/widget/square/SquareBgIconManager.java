/*
 * Keeps a fixed, ordered list of background choices (two colors, a blur entry and a set of asset
 * images) and exposes it through the WBManager interface. The list is filled once, in the
 * constructor, by the private builder, which uses the initAssetItem overloads to create each
 * entry. Lookups read this list by index or by name. Instances can be made directly or shared
 * through a lazily created static instance.
 */
package com.miribex.lidowlib.widget.square;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class SquareBgIconManager implements WBManager{

	public static final int BASAIC = 0xff00;
	public static final int OTHER = 0xff01;
	
	/**
	 * Created on first call to getSigletonInstance and then kept for the process.
	 */
	private static SquareBgIconManager instance = null;
	
	private Context mContext;
	
    List<WBRes> resList = new ArrayList<WBRes>();
    
    /**
     * The list is complete when the constructor returns, so getCount and getRes are usable at
     * once.
     */
    public SquareBgIconManager(Context context)
    {
    	mContext = context;
    	CreatImageResList();
    }
	
    /**
     * The first caller's context is the one kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static SquareBgIconManager getSigletonInstance(Context context)
    {
    	if(instance == null)
    	{
    		instance = new SquareBgIconManager(context);
    	}
    	
    	return instance;
    }
    
    /**
     * Image entry whose icon and full image are both read from assets.
     */
    protected WBImageRes initAssetItem(String nameString, WBImageRes.FitType scaleType, String iconFileName, String imageFileName)
    {
    	WBImageRes item = new WBImageRes();
        item.setContext(mContext);
        item.setName(nameString);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(scaleType);
        return item;
    }
    
    /**
     * Image entry whose full-image location type is chosen by the caller, while the icon still
     * comes from assets; it also sets the manager name and new flag, which the other image
     * overload does not.
     */
    protected WBImageRes initAssetItem(String nameString, WBImageRes.FitType scaleType, String iconFileName, String value,  WBRes.LocationType locationtype,  boolean isNew)
    {
    	WBImageRes item = new WBImageRes();
        item.setContext(mContext);
        item.setName(nameString);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        
        item.setImageFileName(value);
        item.setImageType(locationtype);
        
        item.setManagerName("ImageManager");
        item.setIsNewValue(isNew);
        item.setScaleType(scaleType);
        
        return item;
    }
    
    /**
     * Solid-color entry holding only a name and a color value.
     */
    protected WBColorRes initAssetItem(String nameString, int colorvalue)
    {
    	WBColorRes item = new WBColorRes();
        item.setContext(mContext);
        item.setName(nameString);
        item.setColorValue(colorvalue);
        return item;
    }
    
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		return resList.get(index);
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		
		for(int i=0;i<resList.size();i++)
		{
			WBRes r = resList.get(i);
			if(r.getName().compareTo(name) == 0)
			{
				res = r;
				break;
			}
		}
		
		return res;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
	
    /**
     * Insertion order is the display order: white, black, blur, bg_04 to bg_20, then bg_01 to
     * bg_03, 23 entries in all.
     */
    private void CreatImageResList() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        resList.clear();
        resList.add(initAssetItem("white", Color.WHITE));
        resList.add(initAssetItem("black", Color.BLACK));
        // The blur entry has an empty image file; SquareSubBarBgView recognizes it by the name
        // "blur" and reports it separately from image entries.
        resList.add(initAssetItem("blur", WBImageRes.FitType.TITLE, "bg/img_common_blur.png", ""));
        
        resList.add(initAssetItem("bg_04", WBImageRes.FitType.SCALE, "bg/icon/bg_004.jpg", "bg/img/bg_004.jpg"));
        resList.add(initAssetItem("bg_05", WBImageRes.FitType.SCALE, "bg/icon/bg_005.jpg", "bg/img/bg_005.jpg"));
        resList.add(initAssetItem("bg_06", WBImageRes.FitType.SCALE, "bg/icon/bg_006.jpg", "bg/img/bg_006.jpg"));
        resList.add(initAssetItem("bg_07", WBImageRes.FitType.SCALE, "bg/icon/bg_007.jpg", "bg/img/bg_007.jpg"));
        resList.add(initAssetItem("bg_08", WBImageRes.FitType.SCALE, "bg/icon/bg_008.jpg", "bg/img/bg_008.jpg"));

        resList.add(initAssetItem("bg_09", WBImageRes.FitType.SCALE, "bg/icon/bg_009.jpg", "bg/img/bg_009.jpg"));

        resList.add(initAssetItem("bg_10", WBImageRes.FitType.SCALE, "bg/icon/bg_010.jpg", "bg/img/bg_010.jpg"));
        resList.add(initAssetItem("bg_11", WBImageRes.FitType.SCALE, "bg/icon/bg_011.jpg", "bg/img/bg_011.jpg"));
        resList.add(initAssetItem("bg_12", WBImageRes.FitType.SCALE, "bg/icon/bg_012.jpg", "bg/img/bg_012.jpg"));
        resList.add(initAssetItem("bg_13", WBImageRes.FitType.SCALE, "bg/icon/bg_013.jpg", "bg/img/bg_013.jpg"));
        resList.add(initAssetItem("bg_14", WBImageRes.FitType.SCALE, "bg/icon/bg_014.jpg", "bg/img/bg_014.jpg"));
        resList.add(initAssetItem("bg_15", WBImageRes.FitType.SCALE, "bg/icon/bg_015.jpg", "bg/img/bg_015.jpg"));
        resList.add(initAssetItem("bg_16", WBImageRes.FitType.SCALE, "bg/icon/bg_016.jpg", "bg/img/bg_016.jpg"));
        resList.add(initAssetItem("bg_17", WBImageRes.FitType.SCALE, "bg/icon/bg_017.jpg", "bg/img/bg_017.jpg"));
        resList.add(initAssetItem("bg_18", WBImageRes.FitType.SCALE, "bg/icon/bg_018.jpg", "bg/img/bg_018.jpg"));
        resList.add(initAssetItem("bg_19", WBImageRes.FitType.SCALE, "bg/icon/bg_019.jpg", "bg/img/bg_019.jpg"));
        resList.add(initAssetItem("bg_20", WBImageRes.FitType.SCALE, "bg/icon/bg_020.jpg", "bg/img/bg_020.jpg"));
        
        resList.add(initAssetItem("bg_01", WBImageRes.FitType.SCALE, "bg/icon/bg_001.jpg", "bg/img/bg_001.jpg"));
        resList.add(initAssetItem("bg_02", WBImageRes.FitType.SCALE, "bg/icon/bg_002.jpg", "bg/img/bg_002.jpg"));
        resList.add(initAssetItem("bg_03", WBImageRes.FitType.SCALE, "bg/icon/bg_003.jpg", "bg/img/bg_003.jpg"));
    }
}
