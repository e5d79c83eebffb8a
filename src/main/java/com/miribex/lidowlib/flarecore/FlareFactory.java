/*
 * Builds a flare group from rootPath + "flareinfo.xml" in the app assets, so rootPath needs its
 * trailing separator: "flares/a/" reads "flares/a/flareinfo.xml". The root element's type
 * attribute picks a line or discrete group, and each flare element's location, image, rotate and
 * alpha children become one FlareElement. Bitmaps are cached in imageMap by path, so flares naming
 * the same image within one call share a bitmap. Any parsing error or unknown type yields null.
 */
package com.miribex.lidowlib.flarecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.miribex.lisquare.application.LisquareApplication;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.aurona.lib.bitmap.BitmapUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlareFactory {
	private Context context = null;
	private Map<String, Bitmap> imageMap = null;
	private String rootPath = null;
	
	/**
	 * A fresh imageMap is made per call; on success it stays filled until the next call, while on
	 * failure or an unknown type it is cleared and set to null.
	 */
	public FlareGroup creatFlareGroup(Context context, String rootPath) {

		FlareGroup flareGroup = null;
		this.context = context;
		this.rootPath = rootPath;
		if (imageMap != null) {
			imageMap.clear();
		}
		imageMap = new HashMap<String, Bitmap>();
		// Exceptions from opening or parsing the file, or from the helpers below, are caught here,
		// so one malformed flare makes the whole call return null.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(context.getAssets().open(this.rootPath + "flareinfo.xml"));
			Element root = dom.getDocumentElement();
			String type = root.getAttribute("type");
			if (type.equals("line")) {
				return creatLineFlareGroup(root);
			}
			if (type.equals("discrete")) {
				return creatDiscreteFlareGroup(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (imageMap != null) {
			imageMap.clear();
		}
		imageMap = null;
		return flareGroup;
	}
	
	private LineFlareGroup creatLineFlareGroup(Element root) {
		LineFlareGroup lineFlareGroup = new LineFlareGroup();
		// getElementsByTagName returns every flare descendant in document order, not only direct
		// children.
		NodeList flareElements = root.getElementsByTagName("flare");
		for (int i = 0; i < flareElements.getLength(); i++) {
			Element flareElement = (Element)flareElements.item(i);
			// Defaults when a child is absent: an empty rect at 0, no image, rotate 0 and alpha
			// 255.
			RectF locationRect = new RectF();
			Bitmap image = null;
			int rotate = 0;
			int alpha = 255;
			NodeList childsNodes = flareElement.getChildNodes();
			for (int j = 0; j < childsNodes.getLength(); j++) {
				Node node = childsNodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element childNode = (Element)node;
					if ("location".equals(childNode.getNodeName())) {
						String rectString = childNode.getFirstChild().getNodeValue();
						// Expects four comma-separated floats left,top,right,bottom, e.g.
						// "10,20,110,70" gives a 100 by 50 rect; fewer parts throw and the call
						// returns null.
						String[] rectdatas = rectString.split(",");
						locationRect.left = Float.valueOf(rectdatas[0]);
						locationRect.top = Float.valueOf(rectdatas[1]);
						locationRect.right = Float.valueOf(rectdatas[2]);
						locationRect.bottom = Float.valueOf(rectdatas[3]);
					}else if ("image".equals(childNode.getNodeName())) {
						String imagePath = childNode.getFirstChild().getNodeValue();
						image = imageMap.get(imagePath);
						if (image == null || image.isRecycled()) {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// On low-memory devices the image is decoded at half width and height
							// in 16-bit ARGB_4444, a quarter of the pixels at half the bytes each.
							if (LisquareApplication.isLowMemoryDevice) {
								opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
								opt.inSampleSize = 2;
							}
							
							image = BitmapUtil.getImageFromAssetsFile(context.getResources(), rootPath + imagePath, opt);
							imageMap.put(imagePath, image);
						}
					}else if ("rotate".equals(childNode.getNodeName())) {
						// Parsed as an int, so a value like 12.5 throws and ends the whole call
						// with null.
						rotate = Integer.valueOf(childNode.getFirstChild().getNodeValue());
					}
					else if ("alpha".equals(childNode.getNodeName())) {
						alpha = Integer.valueOf(childNode.getFirstChild().getNodeValue());
					}
				}
			}
			// headflare becomes the group's hand element and shapeflare an ordinary one; any other
			// type is skipped.
			if (flareElement.getAttribute("type").equals("headflare")) {
				HandFlareElement handFlare = new HandFlareElement(locationRect, rotate, alpha);
				handFlare.setImage(image);
				lineFlareGroup.setHandFlareElement(handFlare);
			}
			else if (flareElement.getAttribute("type").equals("shapeflare")) {
				FlareElement flare = new FlareElement(locationRect, rotate, alpha);
				flare.setImage(image);
				lineFlareGroup.addFlareElement(flare);
			}
		}
		return lineFlareGroup;
	}
	
	private DiscreteFlareGroup creatDiscreteFlareGroup(Element root) {
		DiscreteFlareGroup discreteFlareGroup = new DiscreteFlareGroup();
		NodeList flareElements = root.getElementsByTagName("flare");
		for (int i = 0; i < flareElements.getLength(); i++) {
			Element flareElement = (Element)flareElements.item(i);
			RectF locationRect = new RectF();
			Bitmap image = null;
			int rotate = 0;
			int alpha = 255;
			NodeList childsNodes = flareElement.getChildNodes();
			for (int j = 0; j < childsNodes.getLength(); j++) {
				Node node = childsNodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element childNode = (Element)node;
					if ("location".equals(childNode.getNodeName())) {
						String rectString = childNode.getFirstChild().getNodeValue();
						String[] rectdatas = rectString.split(",");
						locationRect.left = Float.valueOf(rectdatas[0]);
						locationRect.top = Float.valueOf(rectdatas[1]);
						locationRect.right = Float.valueOf(rectdatas[2]);
						locationRect.bottom = Float.valueOf(rectdatas[3]);
					}else if ("image".equals(childNode.getNodeName())) {
						String imagePath = childNode.getFirstChild().getNodeValue();
						image = imageMap.get(imagePath);
						if (image == null || image.isRecycled()) {
							// Unlike the line group, no low-memory decode options are applied
							// here.
							image = BitmapUtil.getImageFromAssetsFile(context.getResources(), rootPath + imagePath);
							imageMap.put(imagePath, image);
						}
					}else if ("rotate".equals(childNode.getNodeName())) {
						rotate = Integer.valueOf(childNode.getFirstChild().getNodeValue());
					}
					else if ("alpha".equals(childNode.getNodeName())) {
						alpha = Integer.valueOf(childNode.getFirstChild().getNodeValue());
					}
				}
			}
			// Only shapeflare is kept; a headflare entry is parsed but dropped.
			if (flareElement.getAttribute("type").equals("shapeflare")) {
				FlareElement flare = new FlareElement(locationRect, rotate, alpha);
				flare.setImage(image);
				discreteFlareGroup.addFlareElement(flare);
			}
		}
		return discreteFlareGroup;
	}
}
