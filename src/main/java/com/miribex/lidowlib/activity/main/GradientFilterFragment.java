package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.resource.manager.GradientManager;
import com.miribex.lidowlib.resource.res.GradientRes;
import com.miribex.lidowlib.view.GradientBitmapCreator;
import com.miribex.lidowlib.view.GradientFilterView;
import com.miribex.lidowlib.widget.ColorOptionPanelView;
import com.miribex.lidowlib.widget.GradientAdjustView;
import com.miribex.lidowlib.widget.GradientAdjustView.GradientAdjustType;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.swap.SwapBitmap;

/**
 * Gradient colour filter screen: a preset gradient soft-light blended over the picture, with
 * rotate/width/position tabs and a colour panel for its stops. Accept renders the blend at full
 * size into SwapBitmap.swapOut.
 */
public class GradientFilterFragment extends LidowFragmentFather {
	private GradientFilterView gradientView;
	private GradientAdjustView adjustView;
	private ColorOptionPanelView colorPanel;
	private WBHorizontalListView listView;
	private WBScrollBarArrayAdapter adapter;
	private GradientManager gradientManager;
	private View bt_ok;
	private Bitmap src;
	private Bitmap iconSrc;
	private Bitmap result;
	/**
	 * Index of the colour stop (0..2) that the next colour pick replaces.
	 */
	private int colorPos;

	@Override
	protected void initIntentParam() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.fragment_gradient_filter);
		gradientView = (GradientFilterView) findViewById(R.id.gradient_filter_view);
		gradientView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// GradientFilterView tests the event against its rectangle on screen, so it gets
				// the event in screen coordinates.
				MotionEvent screenEvent = MotionEvent.obtain(event);
				screenEvent.setLocation(event.getRawX(), event.getRawY());
				gradientView.MyTouchEvent(screenEvent);
				screenEvent.recycle();
				return true;
			}
		});
		adjustView = (GradientAdjustView) findViewById(R.id.gradient_adjust_view);
		adjustView.setGradientAdjustChangeListener(new GradientAdjustView.GradientAdjustChangeListener() {
			@Override
			public void onAdjustChangeListener(GradientAdjustType adjustType) {
				int progress = adjustType.getProgress();
				if (adjustType == GradientAdjustType.ROTATE) {
					// Progress is taken as 0..100 and mapped to 0..360 degrees; e.g. 25 gives 90.
					gradientView.toRotate(progress * 360 / 100f);
				} else if (adjustType == GradientAdjustType.GRADIENT) {
					// Width and position are passed as fractions, progress / 100.
					gradientView.toScale(progress / 100f);
				} else {
					gradientView.toMove(progress / 100f);
				}
			}
		});
		colorPanel = (ColorOptionPanelView) findViewById(R.id.color_option_panel);
		colorPanel.setOnSelectorColor(new ColorOptionPanelView.OnSelectorColor() {
			@Override
			public void selectorColor(int color) {
				GradientRes res = gradientView.getGradientRes();
				if (res == null) {
					return;
				}
				int[] colors = new int[] { res.getColor1(), res.getColor2(), res.getColor3() };
				// A third stop of -1 means a two-colour gradient.
				int sum = colors[2] == -1 ? 2 : 3;
				// The modulo keeps the index in range when colorPos exceeds the stop count; e.g.
				// colorPos 2 on a two-stop preset writes stop 0.
				colors[colorPos % sum] = color;
				// For a two-colour preset, colors[2] stays -1, so the gradient stays two-colour.
				gradientView.setColor(colors[0], colors[1], colors[2]);
				// The marker moves on, so successive picks fill the stops in turn.
				colorPos = (colorPos + 1) % sum;
				colorPanel.showMarker(colorPos, sum);
			}
		});
		findViewById(R.id.gradient_adjust_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePanel(adjustView, colorPanel);
			}
		});
		findViewById(R.id.gradient_color_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePanel(colorPanel, adjustView);
			}
		});
		findViewById(R.id.gradient_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED, null);
				GradientFilterFragment.this.finish();
			}
		});
		bt_ok = findViewById(R.id.gradient_accept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});
		gradientManager = new GradientManager(LisquareApplication.getContext());
		listView = (WBHorizontalListView) findViewById(R.id.hrzListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGradient(position);
			}
		});
	}

	/**
	 * Shows one panel (or hides it when it is already shown) and hides the other.
	 */
	private void togglePanel(View panel, View other) {
		if (other.getVisibility() == View.VISIBLE) {
			other.setVisibility(View.GONE);
		}
		panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void measureNoAd() {

	}

	/**
	 * Icons are the presets applied to one centre-cropped thumbnail of the picture.
	 */
	private void setDataAdapter() {
		int count = gradientManager.getCount();
		GradientRes[] ress = new GradientRes[count];
		// One 110x136 crop is shared by every preset's icon, so onDestroy recycles it once, not
		// per preset.
		iconSrc = BitmapCrop.cropCenterScaleBitmap(src, 110, 136);
		for (int i = 0; i < count; i++) {
			ress[i] = (GradientRes) gradientManager.getRes(i);
			// The manager's presets now point at this screen's thumbnail for their icons.
			ress[i].setSRC(iconSrc);
		}
		adapter = new WBScrollBarArrayAdapter(LisquareApplication.getContext(), ress);
		adapter.setImageBorderViewLayout(70, 57, 70);
		listView.setAdapter(adapter);
	}

	private void selectGradient(int pos) {
		adapter.setSelectPosition(pos);
		GradientRes res = (GradientRes) adapter.getItem(pos);
		gradientView.setGradientColorRes(res);
		// The adjust tabs start from the preset's own rotation, position and width.
		adjustView.iniData((int) gradientView.getRotateOffset(), gradientView.getMoveOffset(),
				gradientView.getScaleOffset());
		// A new preset starts its colour picks again from the first stop.
		colorPos = 0;
		colorPanel.showMarker(0, res.getColor3() == -1 ? 2 : 3);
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
		gradientView.setImage(src);
		// The list is built once and its first preset shown; later resumes only reset the image.
		if (adapter == null) {
			// setDataAdapter needs src, so it runs here after the null check rather than in
			// initContentView.
			setDataAdapter();
			if (gradientManager.getCount() > 0) {
				selectGradient(0);
			}
		}
	}

	protected void onOkClick() {
		GradientRes res = gradientView.getGradientRes();
		if (res == null || src == null || src.isRecycled()) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			return;
		}
		bt_ok.setEnabled(false);
		showProcessDialog();
		gradientView.onPause();
		// The same blend as the preview: the gradient shaped to the picture, soft light at the
		// view's strength.
		final Bitmap colorBitmap = new GradientBitmapCreator().createGradientColorBitmap(res,
				(int) gradientView.getRotateOffset(), gradientView.getMoveOffset(), gradientView.getScaleOffset(),
				gradientView.getImgWHScale(), gradientView.isLoopFlag());
		GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
		filter.setBitmap(colorBitmap);
		filter.setMix(gradientView.getAlphaOffset());
		GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap item) {
				// colorBitmap serves only this pass and is freed once the filter returns, whether
				// or not it produced a picture.
				if (colorBitmap != null && !colorBitmap.isRecycled()) {
					colorBitmap.recycle();
				}
				filteredToApp(item);
			}
		});
	}

	protected void filteredToApp(Bitmap bmp) {
		// A null or recycled output, or one that is src itself, counts as a cancel, so onDestroy
		// never recycles the result in place of src.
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
			// The presets keep their rendered icons until disposed.
			for (int i = 0; i < adapter.getCount(); i++) {
				((GradientRes) adapter.getItem(i)).dispose();
			}
		}
		// iconSrc is skipped when the crop returned src itself, since src is freed only under the
		// rule above.
		if (iconSrc != null && iconSrc != src && !iconSrc.isRecycled()) {
			iconSrc.recycle();
		}
	}
}
