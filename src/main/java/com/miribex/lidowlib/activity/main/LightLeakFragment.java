/*
 * On each resume the fragment takes SwapBitmap.swapIn; the first resume selects leak 0, which
 * loads that item's layer, hands picture, layer and a new blend filter to LightLeakView, and keeps
 * the layer in layerBitmap. Accept builds a second filter from the view's hue, scale and strength
 * and runs it on the picture asynchronously; filteredToApp then publishes the new bitmap, sets the
 * result and finishes. onDestroy frees the adapter and the layer, and the input picture only when
 * the output has replaced it.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.view.LightLeakView;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageLightLeakBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.swap.SwapBitmap;

/**
 * Light-leak screen: a leak layer from assets lightleaks/ blended over the picture; drags on the
 * view set hue and strength, a pinch sets scale. Accept renders the blend at full size into
 * SwapBitmap.swapOut.
 */
public class LightLeakFragment extends LidowFragmentFather {
	private static final int LEAK_COUNT = 4;
	private LightLeakView lightLeakView;
	private WBHorizontalListView listView;
	private WBScrollBarArrayAdapter adapter;
	private View bt_ok;
	private Bitmap src;
	/**
	 * Layer of the selected leak, held here: replaced on each selection, recycled in onDestroy,
	 * and null until a layer first loads, which onResume uses to decide whether to select leak 0.
	 */
	private Bitmap layerBitmap;
	private Bitmap result;

	@Override
	protected void initIntentParam() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.fragment_light_leak);
		lightLeakView = (LightLeakView) findViewById(R.id.light_leak_view);
		lightLeakView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// LightLeakView tests the event against its rectangle on screen, so it gets the
				// event in screen coordinates.
				MotionEvent screenEvent = MotionEvent.obtain(event);
				screenEvent.setLocation(event.getRawX(), event.getRawY());
				lightLeakView.MyTouchEvent(screenEvent);
				// Only the copy from obtain is recycled; the original event still belongs to the
				// framework.
				screenEvent.recycle();
				// Every event is consumed, so the view keeps getting the rest of a drag or pinch.
				return true;
			}
		});
		findViewById(R.id.light_leak_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED, null);
				LightLeakFragment.this.finish();
			}
		});
		bt_ok = findViewById(R.id.light_leak_accept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});
		iniListView();
	}

	/**
	 * Items leak_1..leak_N: layer lightleaks/leak_N.jpg, icon lightleaks/leak_N_icon.jpg.
	 */
	private void iniListView() {
		listView = (WBHorizontalListView) findViewById(R.id.hrzListView);
		WBRes[] ress = new WBRes[LEAK_COUNT];
		for (int i = 0; i < LEAK_COUNT; i++) {
			WBImageRes res = new WBImageRes();
			res.setContext(LisquareApplication.getContext());
			res.setName("leak_" + (i + 1));
			res.setIconFileName("lightleaks/leak_" + (i + 1) + "_icon.jpg");
			res.setIconType(WBRes.LocationType.ASSERT);
			res.setImageFileName("lightleaks/leak_" + (i + 1) + ".jpg");
			res.setImageType(WBRes.LocationType.ASSERT);
			ress[i] = res;
		}
		adapter = new WBScrollBarArrayAdapter(LisquareApplication.getContext(), ress);
		adapter.setImageBorderViewLayout(70, 50, 70);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectLeak(position);
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * Each layer gets a fresh filter; the view pushes its current hue, strength and scale onto it.
	 */
	private void selectLeak(int pos) {
		// Taps made before a picture is present do nothing, not even move the highlight.
		if (src == null || src.isRecycled()) {
			return;
		}
		Bitmap layer = ((WBImageRes) adapter.getItem(pos)).getLocalImageBitmap();
		// A layer that fails to load leaves the previous selection and layer untouched.
		if (layer == null || layer.isRecycled()) {
			return;
		}
		adapter.setSelectPosition(pos);
		lightLeakView.setImage(src, layer, new GPUImageLightLeakBlendFilter());
		// The old layer is recycled only after the view has been given the new one.
		if (layerBitmap != null && !layerBitmap.isRecycled()) {
			layerBitmap.recycle();
		}
		layerBitmap = layer;
	}

	@Override
	protected void measureNoAd() {

	}

	@Override
	public void onResume() {
		super.onResume();
		src = SwapBitmap.swapIn;
		if (src == null || src.isRecycled()) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		// The first layer is shown on the first resume; later resumes only reset the image.
		if (layerBitmap == null) {
			// If leak 0 fails to load, layerBitmap stays null and the next resume tries again.
			selectLeak(0);
		} else {
			lightLeakView.setImage(src);
		}
	}

	protected void onOkClick() {
		// Without a filter, a picture or a layer there is nothing to render, so the screen closes
		// as cancelled.
		if (lightLeakView.getFilter() == null || src == null || src.isRecycled() || layerBitmap == null
				|| layerBitmap.isRecycled()) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			return;
		}
		// Disabled before the pass starts so a second tap cannot start another one.
		bt_ok.setEnabled(false);
		showProcessDialog();
		lightLeakView.onPause();
		// A new filter carries the view's current settings onto the full-size pass; the layer it
		// is given stays held by layerBitmap.
		GPUImageLightLeakBlendFilter filter = new GPUImageLightLeakBlendFilter();
		filter.setBitmap(layerBitmap);
		filter.setHue(lightLeakView.getHueOffset());
		filter.setLightLeakScale(lightLeakView.getScaleOffset());
		filter.setMix(lightLeakView.getAlphaOffset());
		// The dialog stays up until postFiltered hands the output to filteredToApp.
		GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap item) {
				filteredToApp(item);
			}
		});
	}

	protected void filteredToApp(Bitmap bmp) {
		// Only a distinct, usable bitmap counts as output: null, a recycled bitmap or the input
		// itself ends as cancelled.
		if (bmp != src && bmp != null && !bmp.isRecycled()) {
			result = bmp;
			SwapBitmap.swapOut = bmp;
			setResult(Activity.RESULT_OK, null);
		} else {
			setResult(Activity.RESULT_CANCELED, null);
		}
		dismissProcessDialog();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The editor's old picture is recycled only when this screen's result has replaced it.
		if (result != null && SwapBitmap.swapOut == result) {
			if (src != null && !src.isRecycled()) {
				src.recycle();
			}
			src = null;
			SwapBitmap.swapOut = null;
		}
		if (adapter != null) {
			adapter.dispose();
		}
		if (layerBitmap != null && !layerBitmap.isRecycled()) {
			layerBitmap.recycle();
		}
	}
}
