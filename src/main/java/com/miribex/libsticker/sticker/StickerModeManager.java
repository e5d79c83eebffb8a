/*
 * The constructor fills resList once from the enum, and getCount and both getRes methods only read
 * that list; nothing else adds to it.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The stickers of one group, as asset images: sticker/<group>/icon_N.png for the grid and
 * sticker/<group>/N.png for the sticker itself. STICKERALL lists every group in turn.
 */
public class StickerModeManager implements WBManager {

	/**
	 * Sticker groups in page order, each with its asset folder and sticker count.
	 */
	public enum StickerMode {
		/**
		 * With a count of 0 this entry adds no items even when it matches, so its null folder
		 * never reaches an asset path.
		 */
		STICKERALL(null, 0),
		HEART("heart", 5),
		EMOJI("emoji", 6),
		STAR("star", 4);

		private final String folder;
		private final int count;

		StickerMode(String folder, int count) {
			this.folder = folder;
			this.count = count;
		}
	}

	private Context mContext;
	private List<WBImageRes> resList = new ArrayList<WBImageRes>();

	public StickerModeManager(Context context, StickerMode mode) {
		mContext = context;
		for (StickerMode m : StickerMode.values()) {
			// For STICKERALL every other group is taken in enum order: HEART 5, EMOJI 6 and STAR 4
			// give 15 items, heart_1 first and star_4 last.
			if (m == mode || (mode == StickerMode.STICKERALL && m != StickerMode.STICKERALL)) {
				for (int i = 1; i <= m.count; i++) {
					resList.add(initItem(m.folder + "_" + i, "sticker/" + m.folder + "/icon_" + i + ".png",
							"sticker/" + m.folder + "/" + i + ".png"));
				}
			}
		}
	}

	private WBImageRes initItem(String name, String icon, String image) {
		WBImageRes res = new WBImageRes();
		res.setContext(mContext);
		res.setName(name);
		res.setIconFileName(icon);
		res.setIconType(LocationType.ASSERT);
		res.setImageFileName(image);
		res.setImageType(LocationType.ASSERT);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// pos must lie in 0..getCount()-1; anything else throws from the list.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			// Exact, case-sensitive match; the first item with that name wins, and null comes back
			// when none matches.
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
