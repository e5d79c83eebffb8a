/*
 * Builds the whole bar in the constructor: one tab per StickerMode except STICKERALL, each showing
 * the first icon of a StickerModeManager for that group, then a spacer and the close button, then
 * a ViewPager fed by StickerPagerAdapter. Tab taps move the pager, and each page change recolours
 * the tabs through selectTab, so tabs and pages stay in step by index. Grid taps and the close tap
 * reach the listener only when one is set. The bar holds its tab icons in tabIcons until dispose
 * recycles them.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The sticker chooser of the Sticker tab: a row of group tabs (each showing the group's first
 * sticker) with a close button, above a pager holding one sticker grid per group. A tapped sticker
 * goes to onStickerChoose, the close button to onStickerClose.
 */
public class StickerBarView extends LinearLayout {

	public interface OnStickerChooseListener {
		void onStickerChoose(WBRes res);

		void onStickerClose();
	}

	private static final int TAB_COLOR = 0xff2b2b2b;
	private static final int TAB_SELECTED_COLOR = 0xff555555;

	private OnStickerChooseListener listener;
	private ViewPager viewPager;
	private StickerPagerAdapter pagerAdapter;
	private List<ImageView> tabs = new ArrayList<ImageView>();
	private List<Bitmap> tabIcons = new ArrayList<Bitmap>();

	public StickerBarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);

		int tabHeight = ScreenInfoUtil.dip2px(context, 44);
		int padding = ScreenInfoUtil.dip2px(context, 6);
		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setOrientation(HORIZONTAL);
		for (StickerModeManager.StickerMode m : StickerModeManager.StickerMode.values()) {
			if (m == StickerModeManager.StickerMode.STICKERALL) {
				continue;
			}
			// Same order as the pager's pages, so the tab index is the page index.
			final int page = tabs.size();
			ImageView tab = new ImageView(context);
			tab.setPadding(padding, padding, padding, padding);
			tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
			StickerModeManager manager = new StickerModeManager(context, m);
			// A group with no stickers gets a null icon and an empty tab; tabIcons still keeps the
			// null, so its indices match the tabs, and dispose skips it.
			Bitmap icon = manager.getCount() > 0 ? manager.getRes(0).getIconBitmap() : null;
			tabIcons.add(icon);
			tab.setImageBitmap(icon);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tabs.add(tab);
			tabRow.addView(tab, new LayoutParams(tabHeight, tabHeight));
		}
		// Zero width with weight 1 takes all the leftover width, which pushes the close button to
		// the right end of the row.
		tabRow.addView(new View(context), new LayoutParams(0, tabHeight, 1));

		ImageView close = new ImageView(context);
		close.setPadding(padding, padding, padding, padding);
		close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both callbacks check for a listener, so taps made before
				// setOnStickerChooseListener are ignored.
				if (listener != null) {
					listener.onStickerClose();
				}
			}
		});
		tabRow.addView(close, new LayoutParams(tabHeight, tabHeight));
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));

		viewPager = new ViewPager(context);
		pagerAdapter = new StickerPagerAdapter(context);
		pagerAdapter.setStickerOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onStickerChoose((WBRes) parent.getItemAtPosition(position));
				}
			}
		});
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 180)));
		// Marks the first tab as selected from the start; the page listener only reports changes
		// made after this.
		selectTab(0);
	}

	public void setOnStickerChooseListener(OnStickerChooseListener listener) {
		this.listener = listener;
	}

	/**
	 * Colours every tab, giving the one at position the lighter selected colour; a position
	 * outside the tab range leaves all tabs plain.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setBackgroundColor(i == position ? TAB_SELECTED_COLOR : TAB_COLOR);
		}
	}

	/**
	 * Frees the sticker icons of the pages and tabs; call it once the bar is removed.
	 */
	public void dispose() {
		pagerAdapter.dispose();
		// The images are cleared before the icons are recycled, so no tab keeps drawing a recycled
		// bitmap.
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setImageBitmap(null);
		}
		for (Bitmap icon : tabIcons) {
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
		}
		// After clearing, a second call finds no tab icons to recycle.
		tabIcons.clear();
	}
}
