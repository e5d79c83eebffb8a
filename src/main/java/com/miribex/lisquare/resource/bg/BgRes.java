/*
 * Background resource that adds a CACHE location, read straight from a file-system path, to the
 * image resource it extends, and carries download bookkeeping fields. The icon and image lookups
 * check for CACHE first and decode the named file themselves; other location types go to the
 * superclass or to asset loading. The path, directory, download flags and material id are only
 * stored and returned here; no method in this class reads them.
 */
package com.miribex.lisquare.resource.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * 背景资源类
 *
 */
public class BgRes extends WBImageRes{

	 private String contentUriPath;//内容服务器路径
	 private String contentFilePath;//本地文件路径
	 private String contentDownFilePath;//下载文件路径
	 private String contentDirectory;//素材目录
	 private boolean isDownloadRes = true;// 是否是下载背景
	 private boolean isDownloading = false;// 是否是正在下载
	 private int materialID = 0; //下载时候的id
	
	/**
	 * A CACHE image is decoded at full resolution from the path held in the image file name. Any
	 * other type is left to the superclass.
	 */
	public Bitmap getLocalImageBitmap(){
			if(imageType == LocationType.CACHE){
				return getCacheBitmap(context,this.getImageFileName(), 1);
			}
			return super.getLocalImageBitmap();
		}
	/**
	 * Results come back through the listener rather than a return value.
	 */
	public void getImageBitmap(Context context,OnResImageLoadListener mResImageLoaderListener) {
		// A null type only reports failure, because none of the branches below match null.
		if(imageType == null){
			if(mResImageLoaderListener != null){
				mResImageLoaderListener.onImageLoadFaile();
			}
		}
		
		// RES and ASSERT both load imageFileName through the assets helper, so a RES entry must
		// also exist as an asset path. Nothing is decoded when no listener is given.
		if(imageType == LocationType.RES){
			if(mResImageLoaderListener != null){
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),imageFileName);
				mResImageLoaderListener.onImageLoadFinish(bmp);
			}
		}else if(imageType == LocationType.ASSERT){
			if(mResImageLoaderListener != null){
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),imageFileName);
				mResImageLoaderListener.onImageLoadFinish(bmp);
			}
		}
		else if(imageType == LocationType.CACHE){
			// Unlike the asset branches, the file is decoded even when no listener is given.
			Bitmap bmp = getCacheBitmap(context,this.getImageFileName(), 1);
			if(mResImageLoaderListener != null){
				mResImageLoaderListener.onImageLoadFinish(bmp);
			}
		}
	}
	
	
	@Override
	public Bitmap getIconBitmap(){
    	// A missing icon name short-circuits before the type check, so a CACHE icon with no name
    	// never touches the file system.
    	if(this.getIconFileName() == null){
    		return null;
    	}
		if(getIconType() == LocationType.CACHE){
			return getCacheBitmap(context,this.getIconFileName(), 1);
		}
		return super.getIconBitmap();
	}
    
    /**
     * Opens fileName as a file-system path. Failure to open or read gives null with a
     * printed stack trace. A sampleSize of 1 keeps full resolution; 2 would halve each side.
     */
    private Bitmap getCacheBitmap(Context context,String fileName, int sampleSize) {
		Bitmap image = null;
		// try-with-resources closes the stream even when decoding throws or returns early.
		try (InputStream is = new FileInputStream(fileName)) {
			if (is != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// ARGB_8888 stores 4 bytes per pixel, so a 1000 x 1000 file decodes to about 4 MB.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// decodeStream gives null for data it cannot decode, which callers see exactly
				// like a read failure.
				image = BitmapFactory.decodeStream(is, null, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public boolean isDownloadRes() {
		return isDownloadRes;
	}

	public void setIsDownloadRes(boolean isDownloadRes) {
		this.isDownloadRes = isDownloadRes;
	}

	public int getMaterialId() {
		return materialID;
	}

	public void setMaterialId(int materialID) {
		this.materialID = materialID;
	}

	
	public String getContentUriPath() {
		return contentUriPath;
	}

	public void setContentUriPath(String contentUriPath) {
		this.contentUriPath = contentUriPath;
	}

	
	public String getContentFilePath() {
		return contentFilePath;
	}

	public void setContentFilePath(String contentFilePath) {
		this.contentFilePath = contentFilePath;
	}

	
	public String getContentDownFilePath() {
		return contentDownFilePath;
	}

	public void setContentDownFilePath(String contentDownFilePath) {
		this.contentDownFilePath = contentDownFilePath;
	}

	
	public String getContentDirectory() {
		return contentDirectory;
	}

	public void setContentDirectory(String contentDirectory) {
		this.contentDirectory = contentDirectory;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}
	
}
