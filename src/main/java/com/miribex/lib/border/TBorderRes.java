package com.miribex.lib.border;

import android.content.Context;

import org.aurona.lib.resource.WBImageRes;

/**
 * Nine-piece border: the file names of its four edges and four corners (assets or app resources,
 * as the EResType says) and the insets of the picture inside it.
 */
public class TBorderRes extends WBImageRes {
	/**
	 * Every name is taken as an asset path until setResType says otherwise; one type covers all
	 * eight pieces.
	 */
	private EResType resType = EResType.ASSET;
	private String leftUri;
	private String rightUri;
	private String topUri;
	private String bottomUri;
	private String leftTopCornorUri;
	private String leftBottomCornorUri;
	private String rightTopCornorUri;
	private String rightBottomCornorUri;
	/**
	 * The four insets stay 0 until set, and nothing ties them to the file names above.
	 */
	private int innerPx;
	private int innerPy;
	private int innerPx2;
	private int innerPy2;

	/**
	 * Only the context is set here; the names, type and insets all come from the setters
	 * afterwards.
	 */
	public TBorderRes(Context context) {
		setContext(context);
	}

	public void setResType(EResType resType) {
		this.resType = resType;
	}

	public void setLeftUri(String leftUri) {
		this.leftUri = leftUri;
	}

	public void setRightUri(String rightUri) {
		this.rightUri = rightUri;
	}

	public void setTopUri(String topUri) {
		this.topUri = topUri;
	}

	public void setBottomUri(String bottomUri) {
		this.bottomUri = bottomUri;
	}

	public void setLeftTopCornorUri(String leftTopCornorUri) {
		this.leftTopCornorUri = leftTopCornorUri;
	}

	public void setLeftBottomCornorUri(String leftBottomCornorUri) {
		this.leftBottomCornorUri = leftBottomCornorUri;
	}

	public void setRightTopCornorUri(String rightTopCornorUri) {
		this.rightTopCornorUri = rightTopCornorUri;
	}

	public void setRightBottomCornorUri(String rightBottomCornorUri) {
		this.rightBottomCornorUri = rightBottomCornorUri;
	}

	/** Inset of the picture from the left edge. */
	public void setInnerPx(int innerPx) {
		this.innerPx = innerPx;
	}

	/** Inset of the picture from the top edge. */
	public void setInnerPy(int innerPy) {
		this.innerPy = innerPy;
	}

	/** Inset of the picture from the right edge. */
	public void setInnerPx2(int innerPx2) {
		this.innerPx2 = innerPx2;
	}

	/** Inset of the picture from the bottom edge. */
	public void setInnerPy2(int innerPy2) {
		this.innerPy2 = innerPy2;
	}
}
