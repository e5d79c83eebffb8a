package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.widget.AdjustModeBar;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.swap.SwapBitmap;

/**
 * Adjust screen: brightness, contrast, saturation, exposure, temperature, sharpen and vignette.
 * Each tool keeps its own 0..100 value; the preview is a downscaled copy redrawn as the bar moves,
 * and accept applies every value at full size into SwapBitmap.swapOut.
 */
public class AdjustActivity extends LidowFragmentFather {
	/**
	 * Cap in pixels for the preview's longer side; e.g. a 3000x2000 picture previews at 720x480.
	 */
	private static final int PREVIEW_SIZE = 720;
	private ImageView imageView;
	private AdjustModeBar modeBar;
	private SeekBar seekBar;
	private View bt_ok;
	private Bitmap src;
	private Bitmap preview;
	private Bitmap previewShown;
	private Bitmap result;
	private int curId = AdjustModeBar.BRIGHTNESS;
	/**
	 * Progress of each tool by its AdjustModeBar id, kept when switching tools.
	 */
	private SparseIntArray values = new SparseIntArray();

	@Override
	protected void initIntentParam() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.fragment_adjust);
		imageView = (ImageView) findViewById(R.id.adjust_image);
		findViewById(R.id.adjustBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED, null);
				AdjustActivity.this.finish();
			}
		});
		bt_ok = findViewById(R.id.adjustAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});
		seekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
		seekBar.setMax(100);
		seekBar.setProgress(getValue(curId));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A tool switch sets the bar to the tool's stored value; that needs no redraw.
				if (getValue(curId) != progress) {
					values.put(curId, progress);
					updatePreview();
				}
			}
		});
		modeBar = (AdjustModeBar) findViewById(R.id.adjust_mode_bar);
		modeBar.loadAdapter();
		modeBar.setItemClickListener(new ResImageLayout.OnItemClickListener() {
			@Override
			public void ItemClick(View vw, int id, String strMessage) {
				curId = id;
				seekBar.setProgress(getValue(id));
			}
		});
	}

	@Override
	protected void measureNoAd() {

	}

	/**
	 * Sharpen and vignette start at 0 (off); the others start at 50, the middle, which changes
	 * nothing.
	 */
	private int getValue(int id) {
		return values.get(id, id == AdjustModeBar.SHARPEN || id == AdjustModeBar.VIGNEETE ? 0 : 50);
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
		// The preview is made on the first resume only and kept for later ones.
		if (preview == null) {
			// The longer side of the preview is at most PREVIEW_SIZE; a smaller picture is used as
			// it is.
			float scale = (float) PREVIEW_SIZE / Math.max(src.getWidth(), src.getHeight());
			if (scale < 1f) {
				// Math.max(1, ...) keeps a very thin picture from scaling to a width or height of
				// 0, which createScaledBitmap rejects.
				preview = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scale)),
						Math.max(1, (int) (src.getHeight() * scale)), true);
			} else {
				// preview may be src itself, so onDestroy checks for that before it recycles
				// preview.
				preview = src;
			}
		}
		updatePreview();
	}

	private void updatePreview() {
		if (preview == null || preview.isRecycled()) {
			return;
		}
		// The old preview is recycled only once the view holds the new one, so the view never
		// draws a recycled bitmap.
		Bitmap old = previewShown;
		previewShown = adjust(preview);
		imageView.setImageBitmap(previewShown);
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
	}

	/**
	 * Returns a new bitmap: the colour matrix first, then sharpen, then the vignette on top.
	 */
	private Bitmap adjust(Bitmap in) {
		int w = in.getWidth();
		int h = in.getHeight();
		// Always ARGB_8888 at the input's size. The caller owns the new bitmap.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix()));
		canvas.drawBitmap(in, 0, 0, paint);
		int sharpen = getValue(AdjustModeBar.SHARPEN);
		if (sharpen > 0) {
			sharpen(out, sharpen / 100f);
		}
		int vignette = getValue(AdjustModeBar.VIGNEETE);
		if (vignette > 0) {
			// Clear up to 40% of the half diagonal, then darkening towards the corners.
			Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The radius is half the diagonal, so the gradient ends at the corners. At 100 the
			// corners are opaque black; at 50 their alpha is 50 * 255 / 100 = 127.
			vignettePaint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f,
					new int[] { Color.TRANSPARENT, Color.argb(vignette * 255 / 100, 0, 0, 0) },
					new float[] { 0.4f, 1f }, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, w, h, vignettePaint);
		}
		return out;
	}

	/**
	 * Each value is turned into t = -1..1 around its middle. Brightness adds up to +-80 to each
	 * channel, contrast and exposure scale by 2^t (contrast around 128), saturation runs from grey
	 * (0) to double (100), and temperature scales red up and blue down by up to 20%.
	 */
	private ColorMatrix colorMatrix() {
		// postConcat applies each step after the ones before it: brightness, contrast, saturation,
		// exposure, then temperature.
		ColorMatrix matrix = new ColorMatrix();
		// E.g. brightness 75 gives (75 - 50) / 50 * 80 = +40 on each channel.
		matrix.postConcat(scaleOffset(1f, (getValue(AdjustModeBar.BRIGHTNESS) - 50) / 50f * 80));
		// Contrast 100 gives a factor of 2 and 0 gives 0.5. The offset 128 * (1 - c) holds 128
		// fixed; with c = 2, 160 becomes 192.
		float contrast = (float) Math.pow(2, (getValue(AdjustModeBar.CONTRAST) - 50) / 50f);
		matrix.postConcat(scaleOffset(contrast, 128 * (1 - contrast)));
		ColorMatrix saturation = new ColorMatrix();
		// setSaturation(0) gives grey, 1 leaves colours as they are, and 2 doubles them.
		saturation.setSaturation(getValue(AdjustModeBar.SATURATION) / 50f);
		matrix.postConcat(saturation);
		matrix.postConcat(scaleOffset((float) Math.pow(2, (getValue(AdjustModeBar.EXPOSURE) - 50) / 50f), 0));
		// Dividing by 250 limits warm to -0.2..0.2: at 100 red is scaled by 1.2 and blue by 0.8.
		float warm = (getValue(AdjustModeBar.TEMPERATURE) - 50) / 250f;
		ColorMatrix temperature = new ColorMatrix();
		temperature.setScale(1 + warm, 1, 1 - warm, 1);
		matrix.postConcat(temperature);
		return matrix;
	}

	private ColorMatrix scaleOffset(float scale, float offset) {
		return new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 });
	}

	/**
	 * 3x3 kernel with centre 1+4k and -k on the four direct neighbours; edge pixels stand in for
	 * their missing neighbours.
	 */
	private void sharpen(Bitmap bmp, float k) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Two full-size int arrays come on top of the bitmap; a 4000x3000 picture needs 2 x 48 MB.
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		bmp.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				int up = y > 0 ? in[i - w] : in[i];
				int down = y < h - 1 ? in[i + w] : in[i];
				int left = x > 0 ? in[i - 1] : in[i];
				int right = x < w - 1 ? in[i + 1] : in[i];
				// Reads come only from in, so a pixel already sharpened never feeds its
				// neighbours. Alpha is copied unchanged.
				out[i] = (in[i] & 0xFF000000)
						| (sharpenChannel(in[i], up, down, left, right, 16, k) << 16)
						| (sharpenChannel(in[i], up, down, left, right, 8, k) << 8)
						| sharpenChannel(in[i], up, down, left, right, 0, k);
			}
		}
		bmp.setPixels(out, 0, w, 0, 0, w, h);
	}

	private static int sharpenChannel(int c, int up, int down, int left, int right, int shift, float k) {
		int v = (c >> shift) & 0xFF;
		int around = ((up >> shift) & 0xFF) + ((down >> shift) & 0xFF) + ((left >> shift) & 0xFF)
				+ ((right >> shift) & 0xFF);
		// E.g. k = 1, v = 100 and four neighbours of 80: 100 + (400 - 320) = 180.
		int s = Math.round(v + k * (4 * v - around));
		// Clamped, because a bright pixel among dark ones can pass 255 and a dark one among bright
		// ones can drop below 0.
		return s < 0 ? 0 : (s > 255 ? 255 : s);
	}

	protected void onOkClick() {
		bt_ok.setEnabled(false);
		showProcessDialog();
		// The 50 ms delay lets the progress dialog appear before the full-size pass.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// src may have been recycled by the time the delay ends; then the screen returns
				// cancelled.
				if (src != null && !src.isRecycled()) {
					result = adjust(src);
					// result is kept so onDestroy can tell whether swapOut still holds this
					// screen's output.
					SwapBitmap.swapOut = result;
					setResult(Activity.RESULT_OK, null);
				} else {
					setResult(Activity.RESULT_CANCELED, null);
				}
				dismissProcessDialog();
				finish();
			}
		}, 50);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view lets go of previewShown before it is recycled.
		imageView.setImageBitmap(null);
		if (previewShown != null && !previewShown.isRecycled()) {
			previewShown.recycle();
		}
		if (preview != null && preview != src && !preview.isRecycled()) {
			preview.recycle();
		}
		// The editor's old picture is recycled only when this screen's result has replaced it.
		if (result != null && SwapBitmap.swapOut == result) {
			if (src != null && !src.isRecycled()) {
				src.recycle();
			}
			src = null;
			SwapBitmap.swapOut = null;
		}
		modeBar.clearAdapter();
	}
}
