/*
 * Runs a square photo editor. The source photo is read from the launching intent, decoded on a
 * background task into src and shown in a SizeView sized to a square that fits the usable screen
 * area. A bottom bar opens tool bars for borders, backgrounds, blur, colour, stickers, text,
 * overlays and rotate/zoom; every method that opens a bar first calls resetBarViewStats, which
 * tears down and nulls the bars already open. Heavier effects run as fragments in fragment_layout:
 * src goes out through SwapBitmap.swapIn, the result comes back in SwapBitmap.swapOut,
 * onActivityResult raises flags, and resumeHandle applies them on the next onResume. Sharing
 * renders the view and the text layer into a new bitmap that reaches ShareActivity through
 * SwapBitmap.swapOut and is recycled when this activity resumes.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.libsticker.sticker.StickerBarView;
import com.miribex.libsticker.sticker.StickerBarView.OnStickerChooseListener;
import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowActivityFather;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.activity.ShareActivity;
import com.miribex.lidowlib.activity.SysConfig;
import com.miribex.lidowlib.widget.BlurBarView;
import com.miribex.lidowlib.widget.EditAdapter;
import com.miribex.lidowlib.widget.FilterModeBar;
import com.miribex.lidowlib.widget.FilterModeBar.OnFilterModeSelectedListener;
import com.miribex.lidowlib.widget.IScrollBarView;
import com.miribex.lidowlib.widget.OverlayModeBar;
import com.miribex.lidowlib.widget.OverlayModeBar.OnOverlayItemSelectedListener;
import com.miribex.lidowlib.widget.ScrollBarView;
import com.miribex.lidowlib.widget.TextModeBar;
import com.miribex.lidowlib.widget.TextModeBar.OnTextModeSelectedListener;
import com.miribex.lidowlib.widget.label.ISInstaTextView;
import com.miribex.lidowlib.widget.label.ISShowTextStickerView;
import com.miribex.lidowlib.widget.square.SquareSubQuickBar;
import com.miribex.lidowlib.widget.square.SquareSubQuickBar.OnSquareSubQuickBarListener;
import com.miribex.lisquare.activity.part.BottomBar;
import com.miribex.lisquare.activity.part.ClickedIdConfig;
import com.miribex.lisquare.resource.bg.BgRes;
import com.miribex.lisquare.resource.bg.SquareBgBarNewView;
import com.miribex.lisquare.resource.bg.SquareBgBarNewView.OnNewBgItemClickListener;
import com.miribex.lisquare.resource.border.SquareUiFrameToolBarView;
import com.miribex.lisquare.resource.border.SquareUiFrameToolBarView.OnSquareUiFrameToolBarViewListener;
import com.miribex.lisquare.view.SizeView;
import com.kukio.pretty.ad.GdtView;

import java.io.File;
import java.util.HashMap;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.rate.RateAgent;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBImageRes.OnResImageLoadListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout.OnItemClickListener;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.colorgallery.ColorGalleryView;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class SquareActivity extends LidowActivityFather{
	/**
	 * Key under which the decoded photo is cached as a JPG. The effect-opening methods reload src
	 * from it whenever src is null or recycled.
	 */
	public static final String oriCacheName = "lisquare_ori_img";
	/**
	 * Request codes matched in onActivityResult. FILTER_REQUEST_CODE and CROP_REQUEST_CODE are the
	 * only ones this class hands to its own effect fragments through setIntentAndResult; the
	 * others are only matched there.
	 */
	public static final int CAMERA_REQUEST_CODE = 2;
	public static final int GALLERY_REQUEST_CODE = 1;
	public static final int CROP_REQUEST_CODE = 0xff04;
	public static final int FILTER_REQUEST_CODE = 0xff03;
	public static final int SPLASH_REQUEST_CODE = 0xff05;
	public static final int MIRROR_REQUEST_CODE = 0xff06;
	public static final int SHARE_REQUEST_CODE = 0xff07;

	/**
	 * Editing surface. Its layout params decide the output shape: width equal to height means
	 * square mode, and anything else means the photo keeps its own ratio.
	 */
	private SizeView sizeView;
	private View v_back, v_reset, v_share;

	private FrameLayout toolBarLayout;
	private FrameLayout bottomBarLayout;
	private FrameLayout mainViewLayout;
	FrameLayout ly_sub_container;
	/**
	 * screenHeight is not the full display: initContentView sets it to the screen height minus a
	 * fixed dp band, and the band is 50 dp smaller when ads are off.
	 */
	private int screenWidth; // 屏幕宽度
	private int screenHeight;
	/**
	 * The photo being edited. This activity owns it and recycles it before it is replaced, except
	 * when it is swapped for a fragment's result.
	 */
	private Bitmap src;
	/**
	 * Where fitPicture decodes from. It is set from the intent, or from a gallery or camera
	 * result.
	 */
	private Uri srcUri;

	/**
	 * Deferred work flags for resumeHandle. FIT_REQUEST starts true so the first resume decodes
	 * srcUri; the other two are raised by onActivityResult.
	 */
	private  boolean FIT_REQUEST = true;
	private  boolean PROCESS_REQUEST = false;;
	private  boolean LAYOUT_REQUEST = false;
	/**
	 * destroying blocks the share button once onDestroy has run. sharing stops a second tap from
	 * building another share bitmap while one is being made.
	 */
	private boolean destroying = false;
	private boolean sharing = false;

	private BottomBar bottom_bar;

	/**
	 * Tool bars opened from the bottom bar. A non-null field means that bar is open, because
	 * resetBarViewStats nulls each one; the show methods read this to toggle.
	 */
	private IScrollBarView editScrollbar;
	private ColorGalleryView colorGalleryView;
	private SquareSubQuickBar squareBar;
	private FilterModeBar filterModeBar;
	private OverlayModeBar overlayModeBar;
	private SquareBgBarNewView bgBar;
	private StickerBarView stickerBar;
	private TextModeBar textModeBar;
	private SquareUiFrameToolBarView frameBarView;
	/**
	 * Unlike the other bars, this one is kept after a reset, so showBlurBar checks whether it is
	 * attached to toolBarLayout instead of testing for null.
	 */
	private BlurBarView blurBar;
	private ISInstaTextView instaTextView;
	float curRatio = 0.1f;
	boolean editing = false;
	/**
	 * Net zoom factor from the edit bar's zoom buttons, used to pick the step size so that zooming
	 * in and out cancel each other exactly.
	 */
	private float currentScale = 1.0f;// 系数
	/**
	 * Last colour picked in the colour bar. Clearing the blur restores this colour as the square's
	 * background.
	 */
	int curColor = Color.WHITE;
	/**
	 * Set for a crop result, so resumeHandle uses SizeView's cropped-image setter rather than the
	 * one that keeps the current state.
	 */
	boolean croped = false;

	/**
	 * The bitmap the blurred background is cut from. setBlurBackground points it at src, so it is
	 * recycled only when it is no longer src.
	 */
	private Bitmap bgBlurBitmap;
	/**
	 * The effect fragment last opened. It is cleared by the back key and after any activity
	 * result, and its presence decides what the back key does.
	 */
	private LidowFragmentFather showFragment;
	/**
	 * Taken from the "collagePic" extra. When true, onDestroy deletes the source file and its
	 * MediaStore row.
	 */
	private boolean isFromCollagePic;

	@Override
	public void onResume() {
		try{
			super.onResume();
			GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_01);
			this.resumeHandle();
			// shareBitmap is non-null only after the share button has built one and started
			// ShareActivity.
			if(shareBitmap != null){
				// Back from Share: its square must not pass for the next effect screen's result.
				if(SwapBitmap.swapOut == shareBitmap){
					SwapBitmap.swapOut = null;
				}
				if(!shareBitmap.isRecycled()){
					shareBitmap.recycle();
				}
				shareBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initContentView() {
		// Builds the screen and fixes SizeView's size before anything is loaded, so fitPicture's
		// first decode lands in a view that is already square.
		this.setContentView(R.layout.activity_square);
		v_back = (View) this.findViewById(R.id.vBack);
		v_back.setOnClickListener(new BtnBackOnClickListener());
		v_reset = (View) this.findViewById(R.id.vReset);
		v_reset.setOnClickListener(new BtnResetOnClickListener());
		v_share = (View) this.findViewById(R.id.vShare);
		v_share.setOnClickListener(new BtnShareOnClickListener());
		sizeView = (SizeView) this.findViewById(R.id.squareview);

		// Usable height in pixels: the screen height in dp minus a reserved band, converted back
		// to px. With ads off, the band is 50 dp smaller.
		screenHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-225);
		if (!SysConfig.isShowAD()) {
			screenHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-175);
		}
		screenWidth = ScreenInfoUtil.screenWidth(this);
		// The square side is the smaller of width and usable height. For example, 1080 px wide
		// with 1500 px usable gives a 1080×1080 view; 1080 wide with 900 usable gives 900×900.
		if (screenHeight > screenWidth) {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
		}else {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			ly.width = screenHeight;
			ly.height = screenHeight;
		}
		
		toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);
		bottomBarLayout = (FrameLayout) findViewById(R.id.bottombar);
		mainViewLayout = (FrameLayout) findViewById(R.id.imgMainlayout);		
		ly_sub_container = (FrameLayout) findViewById(R.id.ly_sub_container);
		
		bottom_bar = (BottomBar) findViewById(R.id.bottom_bar);
		// Each bottom bar id is routed to the method that opens its bar or fragment. Unknown ids
		// are ignored.
		bottom_bar.loadAdapter();
		bottom_bar.mListener = new OnItemClickListener() {
			
			@Override
			public void ItemClick(View vw, int id, String strMessage) {
				// ids of the bottom bar items
				switch ( id ) 
				{
					case ClickedIdConfig.BOTTOM_BORDER:
						showBorderBar();
						break;
					case ClickedIdConfig.BOTTOM_BG:
						showBgBar();
						break;
					case ClickedIdConfig.BOTTOM_STICKER:
						onStickerClicked();
						break;
					case ClickedIdConfig.BOTTOM_SQUARE:
						fitInstagram();
						break;
					case ClickedIdConfig.BOTTOM_KEEPRATIO:	
						fitForKeepPhotoRatio();
						break;
					case ClickedIdConfig.BOTTOM_COLOR:
						showColorBar();
						break;
					case ClickedIdConfig.BOTTOM_EDIT:
						showEditBar();
						break;
					case ClickedIdConfig.BOTTOM_CROP:							
						showCropActivity();
						break;
					case ClickedIdConfig.BOTTOM_BLUR:
						showBlurBar();
						break;
					case ClickedIdConfig.BOTTOM_FILTER:		
						showFilterActivity();
						break;
					case ClickedIdConfig.BOTTOM_ADJUST:
						showAdjustActivity();
						break;
						
					case ClickedIdConfig.BOTTOM_LIGHTLEAK:						
						showLightLeakFragment();
						break;
					case ClickedIdConfig.BOTTOM_COLORFILTER:
						showGradientFilterFragment();
						break;
					case ClickedIdConfig.BOTTOM_FLARE:
						showFlareFragment();
						break;
					case ClickedIdConfig.BOTTOM_TEXT:
						showTextBar();
						break;
					case ClickedIdConfig.BOTTOM_OVERLAY:
						showOverlayBar();
						break;
				default:
					break;
				}
			}
		};
		// Must run after sizeView is found, because the text layer is linked to SizeView's sticker
		// canvas.
		this.initInstaText();

		GdtView.getInstance().openBanner(this, R.id.content_oop, GdtView.PositionID_Banner_05);

	}


	@Override
	protected void initIntentParam() {
		Intent it = getIntent();
		String action = it.getAction();
		final String type = it.getType();
		isFromCollagePic = it.getBooleanExtra("collagePic", false);
		// With ACTION_SEND and a non-image type, nothing is read, srcUri stays null, and no toast
		// is shown.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				srcUri = (Uri) it.getParcelableExtra(Intent.EXTRA_STREAM);
				if (srcUri == null) {
					Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
					this.finish();
				}
			}
		} else {
			// A null or empty "uri" extra ends the activity at once; the return skips the
			// RateAgent limit.
			String uri = it.getStringExtra("uri");
			if (uri == null || uri.equals("")) {
				Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG)
						.show();
				this.finish();
				return;
			} else {
				srcUri = Uri.parse(uri);
			}
		}
		RateAgent.setLimit(8);

	}
	
	/**
	 * Links the text layer and SizeView's sticker canvas in both directions, so stickers added
	 * through the text view draw on the photo canvas and the canvas reports back to the text view.
	 * The null check keeps this to a single wiring.
	 */
	private  void initInstaText(){
		if (instaTextView == null) {
			instaTextView = (ISInstaTextView) findViewById(R.id.insta_text_view);
			AndroidBug5497Workaround.assistActivity(this);
			instaTextView.getShowTextView().setStickerCanvasView(sizeView.getStickerCanvasView());
			sizeView.getStickerCanvasView().setStickerCallBack(instaTextView.getShowTextView());
		}
	}
	
	/**
	 * Toggles the border bar. If it already exists, the reset alone closes it; otherwise the bar
	 * is built, added to toolBarLayout and shown.
	 */
	private void showBorderBar(){
		if(frameBarView != null){
			resetBarViewStats();
		}else{
			resetBarViewStats();
			frameBarView = new SquareUiFrameToolBarView(this, 0);
			frameBarView.setOnSquareUiFrameToolBarViewListener(new OnSquareUiFrameToolBarViewListener() {
				@Override
				public void onFrameClick(WBRes res, int pos) {
					if(res != null && res.getName() != null){					
						// Choices are matched by resource name. "border_shadow" applies the border
						// in the background and sets the shadow only after it finishes.
						// "border_feather" sets a feather without any border. "border_overlay"
						// does nothing. Any other name applies its border and clears the shadow to
						// 0 straight away.
						if(res.getName().compareTo("border_shadow") == 0){
							showProcessDialog();
							sizeView.setBorder(res, new OnFilterFinishedListener() {
								@Override
								public void postFinished() {
									sizeView.setShadow(15);	
									dismissProcessDialog();
								}
							});
						}else if(res.getName().compareTo("border_feather") == 0){
							sizeView.setfeather(15);
						}else if(res.getName().compareTo("border_overlay") == 0){
							
						}else{
							showProcessDialog();
							sizeView.setBorder(res, new OnFilterFinishedListener() {
								@Override
								public void postFinished() {
									dismissProcessDialog();
								}
							});
							sizeView.setShadow(0);
						}
						
						
					}
				}
			});			
			toolBarLayout.addView(frameBarView);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);
		}
	}
	private void showBgBar(){
		// Toggles the background bar: when bgBar exists, resetBarViewStats disposes it and nulls
		// it, so the next tap builds a new one.
		if(bgBar == null){
			resetBarViewStats();			
			bgBar = new SquareBgBarNewView(this);
			bgBar.setOnNewBgItemClickListener(new OnNewBgItemClickListener() {
				@Override
				public void onBgImageSeekbarChanged(float value) {

				}
				@Override
				public void onBgChanged(WBRes res, int position) {
					final WBImageRes imgRes = (WBImageRes)res;
					// Builds a BgRes copy of the chosen resource. Only ASSERT/CACHE locations and
					// TITLE/SCALE fit types are copied; any other value leaves the BgRes default
					// in place.
					final WBImageRes wbImageRes = new BgRes();
					wbImageRes.setContext(SquareActivity.this);
					wbImageRes.setImageFileName(imgRes.getImageFileName());
					if(imgRes.getImageType() == LocationType.ASSERT){
						wbImageRes.setImageType(LocationType.ASSERT);
					}else if(imgRes.getImageType() == LocationType.CACHE){
						wbImageRes.setImageType(LocationType.CACHE);
					}
					if(imgRes.getFitType() == FitType.TITLE){
						wbImageRes.setScaleType(FitType.TITLE);
					}else if(imgRes.getFitType() == FitType.SCALE){
						wbImageRes.setScaleType(FitType.SCALE);
					}
					
					wbImageRes.getImageBitmap(SquareActivity.this, new OnResImageLoadListener() {
						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							if (bitmap != null &&!bitmap.isRecycled()) {
								BitmapDrawable drawable = new  BitmapDrawable( getResources(), bitmap);
								// TITLE backgrounds repeat as tiles across the square; other fit
								// types draw the bitmap once.
								if(wbImageRes.getFitType() == FitType.TITLE){
									drawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
								}
								drawable.setDither(true);
								sizeView.setSquareBackground(drawable);
							} 
						}
						@Override
						public void onImageLoadFaile() {
						}
					});
				}});
			toolBarLayout.addView(bgBar);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);
		}else{
			resetBarViewStats();
		}
	}
	/**
	 * Returns to square mode: it restores the min(width, height) side from initContentView,
	 * unlocks touch on the image, resets the view and opens a new quick bar in ly_sub_container.
	 * The reset at the top removed and disposed any earlier quick bar.
	 */
	private void fitInstagram(){
		resetBarViewStats();
		sizeView.setImageViewBackgroundVisibile(true);
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
		if (screenHeight > screenWidth) {
			ly.width = screenWidth;
			ly.height = screenWidth;
		}else {
			ly.width = screenHeight;
			ly.height = screenHeight;
		}

		sizeView.lockImageViewTouch(false);		
		sizeView.setLayoutParams(ly);
		sizeView.setOrignial();
		
		// A new quick bar is built on every call; the only reference to the last one is dropped by
		// resetBarViewStats.
		squareBar = new SquareSubQuickBar(this);
		ly_sub_container.addView(squareBar);
		squareBar.setVisibility(View.VISIBLE);
		squareBar.setOnSquareSubQuickBarListener(new OnSquareSubQuickBarListener() {
			@Override
			public void onBlurChanged(int progress){
				// The slider's 0–100 progress becomes a 0–1 ratio. For example, 50 gives 0.5, and
				// setBlurBackground turns that into a blur radius of 27.
				float ratio = (float) progress/100;
				setBlurBackground(ratio);		
			}
			
			@Override
			public void onBlurClick(boolean isBlur) {
				if(isBlur == true){
					setBlurBackground(0.1f);
				}else{
					sizeView.setSquareBackground(new ColorDrawable(curColor));
					// The background bitmap is recycled only when it is no longer the photo on
					// screen, so src itself is never recycled here.
					if (src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
						bgBlurBitmap.recycle();
						bgBlurBitmap = null;
					}
				}
				
			} 
				
			@Override
			public void onOK() {
				// Only hides the quick bar; it stays in ly_sub_container until the next
				// resetBarViewStats.
				squareBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onBackgroundClick(WBRes res) {
				if(res instanceof WBImageRes){
					setImageBackground(res, 0.1f);
				}else if (res instanceof WBColorRes) {
					WBColorRes r = (WBColorRes) res;
					ColorDrawable colorDrawable = new ColorDrawable(r.getColorValue());
					sizeView.setSquareBackground(colorDrawable);
				}
			}
			
			@Override
			public void onPhotoScaleSquare() {
				Toast.makeText(SquareActivity.this, "onPhotoScaleSquare no implement", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onPhotoScaleFill() {
				Toast.makeText(SquareActivity.this, "onPhotoScaleFill no implement", Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Switches a square view to the photo's own ratio by shrinking the shorter side. Example: a
	 * 1080×1080 view and a 4000×3000 photo give height (int)(1080×0.75+0.5) = 810, so the view
	 * becomes 1080×810.
	 */
	private void fitForKeepPhotoRatio(){
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
		// Only a square view is reshaped. If the view is already non-square, its size is kept and
		// only the view state and touch lock are updated.
		if (ly.width == ly.height) {
			if (src != null && !src.isRecycled()) {
				float width = (float) src.getWidth();
				float height = (float) src.getHeight();
				if (width > height) {
					ly.height = (int) (ly.width*(height/width) + 0.5f);
				} else {
					ly.width = (int) (ly.height*(width/height) + 0.5f);
				}
			}
		} 		
		sizeView.setLayoutParams(ly);
		sizeView.setOrignial();
		
		// In ratio mode the image is locked against touch and its backing colour is hidden,
		// because the view already matches the photo's shape.
		sizeView.lockImageViewTouch(true);	
		sizeView.setImageViewBackgroundVisibile(false);

		if (null != bottom_bar)
		bottom_bar.clearSelectViewBackImage();
	}
	/**
	 * Opens the sticker bar. The reset always nulls stickerBar first, so the null check always
	 * passes and a new bar is built each time.
	 */
	private void onStickerClicked(){
		resetBarViewStats();
		if(stickerBar == null){
			stickerBar = new StickerBarView(this);
			stickerBar.setOnStickerChooseListener(new OnStickerChooseListener() {
				
				@Override
				public void onStickerClose() {
					resetBarViewStats();
				}
				
				@Override
				public void onStickerChoose(WBRes res) {					
					final WBImageRes imgRes = (WBImageRes)res;
					imgRes.getImageBitmap(SquareActivity.this, new OnResImageLoadListener() {
						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							if(instaTextView != null){
								ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
								if (showView != null ) {
									// The text layer holds at most 8 stickers. At the limit the
									// user gets a toast and the bar stays open; otherwise the
									// sticker is added and the bar closes.
									if (showView.getStickerCount() >= 8) {
										String toastText = getResources().getString(R.string.max_sticker_toast);
										Toast.makeText(SquareActivity.this, toastText,Toast.LENGTH_LONG).show();
									} else {
										showView.addSticker(bitmap);
										resetBarViewStats();
									}										
								}
							}
						}
						@Override
						public void onImageLoadFaile() {
							Toast.makeText(SquareActivity.this, "Resource Load faile !",Toast.LENGTH_LONG).show();
						}});
					
				}
			});
			ly_sub_container.addView(stickerBar);
		}
	}
	
	/**
	 * Loads the same kind of BgRes copy as the background bar and sets it as the square's
	 * background once loaded. A failed or recycled load leaves the background as it was.
	 */
	private void setImageBackground(WBRes res, float blurRatio){
		final WBImageRes imgRes = (WBImageRes)res;
		final WBImageRes wbImageRes = new BgRes();
		wbImageRes.setContext(this);
		wbImageRes.setImageFileName(imgRes.getImageFileName());
		if(imgRes.getImageType() == LocationType.ASSERT){
			wbImageRes.setImageType(LocationType.ASSERT);
		}else if(imgRes.getImageType() == LocationType.CACHE){
			wbImageRes.setImageType(LocationType.CACHE);
		}
		if(imgRes.getFitType() == FitType.TITLE){
			wbImageRes.setScaleType(FitType.TITLE);
		}else if(imgRes.getFitType() == FitType.SCALE){
			wbImageRes.setScaleType(FitType.SCALE);
		}
		wbImageRes.getImageBitmap(this, new OnResImageLoadListener() {
			@Override
			public void onImageLoadFinish(Bitmap bitmap) {
				if (bitmap != null &&!bitmap.isRecycled()) {
					BitmapDrawable drawable = new  BitmapDrawable( getResources(), bitmap);
					if(wbImageRes.getFitType() == FitType.TITLE){
						drawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
					}
					drawable.setDither(true);
					sizeView.setSquareBackground(drawable);
				} 
			}
			@Override
			public void onImageLoadFaile() {
			}
		});
	}
	
	@Override
	protected void measureNoAd() {
		RelativeLayout.LayoutParams lpimgMain=(RelativeLayout.LayoutParams)mainViewLayout.getLayoutParams();
		lpimgMain.setMargins(0, 0, 0, ScreenInfoUtil.dip2px(this,120));
		mainViewLayout.setLayoutParams(lpimgMain);
		
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)toolBarLayout.getLayoutParams();  
        lp.setMargins(0, 0, 0, ScreenInfoUtil.dip2px(this,50));
        toolBarLayout.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lpbottombar=(RelativeLayout.LayoutParams)bottomBarLayout.getLayoutParams();
		lpbottombar.setMargins(0, 0, 0, 0);
		bottomBarLayout.setLayoutParams(lpbottombar);

        View fragmentLayout = this.findViewById(R.id.fragment_layout);
        RelativeLayout.LayoutParams lpfragment = (RelativeLayout.LayoutParams) fragmentLayout.getLayoutParams();
        lpfragment.bottomMargin = 0;
	}
	/**
	 * Called from onResume, so it runs after any onActivityResult. It applies pending work in a
	 * fixed order: first a fresh decode, then a fragment result taken from SwapBitmap.swapOut,
	 * then the layout flag.
	 */
	public void resumeHandle() {
		destroying = false;
		// A decode also runs whenever src is missing. If fitPicture throws, the progress dialog is
		// dismissed here, because the async callback would never run.
		if(FIT_REQUEST || src == null){		
			showProcessDialog();
			try {
				fitPicture();					
			} catch (Exception e) {
				this.dismissProcessDialog();
			}
			FIT_REQUEST = false;
		}		
		// Takes the fragment's output as the new src and clears swapIn so the old input is no
		// longer referenced there. The cropped flag picks which SizeView setter gets it and is
		// cleared once used.
		if(PROCESS_REQUEST) {
			SwapBitmap.swapIn = null;
			src = SwapBitmap.swapOut;
			if (src != null && !src.isRecycled()) {
				if (croped) {
					sizeView.setCropedPictureImage(src);
					croped = false;
				} else {
					sizeView.setPictureImageBitmapWithStatKeep(src);
				}					
			}
			PROCESS_REQUEST = false;
		}		
		// The flag is cleared only once a usable src exists; otherwise it stays raised for the
		// next resume.
		if(LAYOUT_REQUEST){
			if (src != null && !src.isRecycled()) {
				LAYOUT_REQUEST = false;
			}					
		}	
	}
	/**
	 * Decodes srcUri at the "high" quality size from SysConfig. Without a Uri, it just shows the
	 * current src again and closes the dialog. With a Uri, it first detaches and recycles the old
	 * src, so the view never draws a recycled bitmap.
	 */
	private  void fitPicture() {
		int maxSize = SysConfig.getImageQuality("high");
		if(srcUri == null){
			if (src != null && !src.isRecycled()) {
				sizeView.setPictureImageBitmap(src);
			}
			this.dismissProcessDialog();
			return;
		}
		
		// The view drops its bitmap before src is recycled; doing these the other way round would
		// leave the view holding a recycled bitmap.
		sizeView.setPictureImageBitmap(null);
		if (src != null && !src.isRecycled()) {
			src.recycle();
		}
		src = null;

		// Runs asynchronously. On success the bitmap becomes src, is cached under oriCacheName for
		// later restores, makes the border thumbnail and is shown. On failure the dialog closes
		// and a toast says no image.
		AsyncBitmapCropExecute.asyncBitmapCrop(this, srcUri, maxSize, new OnBitmapCropListener() {
			@Override
			public void onBitmapCropFinish(Bitmap bitmap) {
				if(bitmap != null && !bitmap.isRecycled()){
				    src = bitmap;
					BitmapIoCache.putJPG(oriCacheName, src);
					initBorderIcons();
					sizeView.setPictureImageBitmap(src);
					dismissProcessDialog();
				} else {
					dismissProcessDialog();
					Toast.makeText(SquareActivity.this, R.string.no_image,Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Caches a 120×120 centre-cropped copy of src as "bordrori" and then recycles the copy; src
	 * itself is untouched. Needs a non-null src.
	 */
	public void initBorderIcons(){
		Bitmap scaleBitmap = BitmapCrop.cropCenterScaleBitmap(src, 120, 120);
		BitmapIoCache.putJPG("bordrori", scaleBitmap);
		if(scaleBitmap != null)
			scaleBitmap.recycle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetBarViewStats();
		bottom_bar.clearSelectViewBackImage();
		destroying = true;
		if (src != null && !src.isRecycled()) {
			src.recycle();
			src = null;
		}
		showFragment = null;

		//删除临时文件
		if(isFromCollagePic){
			deleteTempBmp();
		}
		if(shareBitmap != null){
			if(!shareBitmap.isRecycled()){
				shareBitmap.recycle();
			}
			shareBitmap = null;
		}
	}

	/**
	 * Deletes the file behind srcUri only if it exists and is writable, then removes its
	 * MediaStore row. Any exception, such as a null srcUri, is swallowed.
	 */
	public void deleteTempBmp(){
		try {
            File file = new File(srcUri.getPath().toString());
            if (file.exists() && file.canWrite()) {
                file.delete();
                deleteUriInDB(srcUri.getPath());
            }
        } catch (Exception e) {
        }
	}


	/**
	 * Removes every external image row whose DATA path equals filePath. The path is bound as a
	 * selection argument rather than written into the SQL.
	 */
	public void deleteUriInDB(String filePath) {
		Cursor cursor = null ;
		try{

			ContentResolver mContentResolver = getContentResolver();

			// Builds the selection "(DATA column = ?)" that the single argument fills.
			StringBuffer where = new StringBuffer() ;
			where.append("(") ;
			where.append(MediaStore.Images.Media.DATA) ;
			where.append(" = ") ;
			where.append("?") ;
			where.append(")") ;
			mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(),
					new String[] { filePath });

		} catch (Exception e) {
			e.printStackTrace() ;
		} finally {
			if(null != cursor) {
				cursor.close() ;
			}
		}
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(showFragment != null){
				showFragment = null;
			}else if (toolBarLayout.getVisibility() == View.VISIBLE) {
				resetBarViewStats();
				bottom_bar.clearSelectViewBackImage();
			} else {
				dialogCancel();
			}
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GALLERY_REQUEST_CODE:
				// A picked gallery image replaces the source; FIT_REQUEST makes the next resume
				// decode it again.
				srcUri = data.getData();
				FIT_REQUEST = true;
				break;
			case CAMERA_REQUEST_CODE:
				// The camera result is read from a fixed capture file under external storage, not
				// from the returned intent.
				File photoFile =  new File(new StringBuilder(Environment.getExternalStorageDirectory()
	            		.getPath()).append("/.tmpb/capture.jpg").toString());
				Uri newImageUri = Uri.fromFile(photoFile);
				srcUri = newImageUri;
				FIT_REQUEST = true;
				break;
			// A result is accepted only when swapOut holds a live bitmap. Text, overlay, adjust,
			// light-leak, gradient and flare screens all use this code, so they share this path.
			case FILTER_REQUEST_CODE:
				if(SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()){
					PROCESS_REQUEST = true;
					bottom_bar.clearSelectViewBackImage();
				}
				break;
			// A crop also raises the cropped flag and the layout flag, so resumeHandle uses the
			// cropped-image setter.
			case CROP_REQUEST_CODE:
				if(SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()){
					croped = true;
					PROCESS_REQUEST = true;
					LAYOUT_REQUEST = true;
					bottom_bar.clearSelectViewBackImage();
				}
				break;
			// The swapOut bitmap replaces src right away, and the old src is recycled after the
			// view lets go of it.
			case SPLASH_REQUEST_CODE:
				if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()) {
					sizeView.setPictureImageBitmap(null);
					if (src != null && !src.isRecycled()) {
						src.recycle();
					}
					src = null;
					src = SwapBitmap.swapOut;
					if (src != null && !src.isRecycled()) {
						sizeView.setPictureImageBitmap(src);
						LAYOUT_REQUEST = true;
					}
						
					bottom_bar.clearSelectViewBackImage();
				}
				break;
			case MIRROR_REQUEST_CODE:
				if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()) {
					sizeView.setPictureImageBitmap(null);
					if (src != null && !src.isRecycled()) {
						src.recycle();
					}
					src = null;
					src = SwapBitmap.swapOut;
					if (src != null && !src.isRecycled()) {
						sizeView.setPictureImageBitmap(src);
						LAYOUT_REQUEST = true;
					}
					bottom_bar.clearSelectViewBackImage();
				}
				break;
			// Clears the share guard. The share button also clears it right after starting
			// ShareActivity.
			case SHARE_REQUEST_CODE:
				sharing = false;
				break;
			}
		} else {
			// A cancelled or failed result only clears the bottom bar's selection.
			bottom_bar.clearSelectViewBackImage();
		}
		showFragment = null;
		
	}
	
	/**
	 * Closes every tool bar: it hides the tool bar area, removes all its children, disposes each
	 * bar and nulls its field, so the next toggle check reads "closed". blurBar is detached but
	 * kept.
	 */
	private void resetBarViewStats(){
		View toolbarbg = (View)findViewById(R.id.toolbarbg);
		toolbarbg.setVisibility(View.INVISIBLE);
		toolBarLayout.setVisibility(View.INVISIBLE);
		// This detaches every bar in toolBarLayout, so bgBar and frameBarView need no separate
		// removeView below.
		toolBarLayout.removeAllViews();
		if(editScrollbar != null){
			editScrollbar.clearAdapter();
			editScrollbar.loadAdapter(null);
			toolBarLayout.removeView((View)editScrollbar);
	    	editScrollbar = null; 		    	
	    }
		if(colorGalleryView != null){
			colorGalleryView = null;
		}
		 if(filterModeBar != null){
			 toolBarLayout.removeView(filterModeBar);
			 filterModeBar.onDestroy();
			 filterModeBar = null;
	    }
		 if(overlayModeBar != null){
			 toolBarLayout.removeView(overlayModeBar);
			 overlayModeBar.onDestroy();
			 overlayModeBar = null;
	    }
		 if(textModeBar != null){			 
			 toolBarLayout.removeView(textModeBar);
			 textModeBar.onDestroy();
			 textModeBar = null;
	    }
		 // The sticker and quick bars live in ly_sub_container rather than the tool bar, so they
		 // need removing explicitly.
		 if(stickerBar != null){
			 ly_sub_container.removeView(stickerBar);
			 stickerBar.dispose();
			 stickerBar = null;
	    }
		 if(squareBar != null){
			 ly_sub_container.removeView(squareBar); 
			 squareBar.dispose();
			 squareBar = null;
	    }
		 if(bgBar != null){
			 bgBar.dispose();
			 bgBar = null;
		 }
		 if(frameBarView != null){
			
			 frameBarView.dispose();
			 frameBarView = null;
		 }
		 if (bottom_bar != null) {
			bottom_bar.clearSelectViewBackImage();
		}
	}

	private void showBlurBar(){
		// Checks whether the bar is attached before the reset detaches it, so a second tap just
		// closes it. Opening it builds the bar once, then applies a starting blur of 0.1 (radius
		// 5).
		boolean isShowing = !(toolBarLayout.indexOfChild(blurBar) == -1);
		resetBarViewStats();
		if(!isShowing){
			if(blurBar == null){
				blurBar = new BlurBarView(this);
				blurBar.setListener(new BlurBarView.BlurBarClickListener() {
					@Override
					public void clearBlur() {
						sizeView.setSquareBackground(new ColorDrawable(curColor));
						if (src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
							bgBlurBitmap.recycle();
							bgBlurBitmap = null;
						}
					}

					@Override
					public void blurChanged(int progress) {
						float ratio = (float) progress/100;
						setBlurBackground(ratio);
					}
				});
			}
			FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ly.gravity = Gravity.CENTER;
			toolBarLayout.addView(blurBar, ly);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);

			setBlurBackground(0.1f);
		}
	}

	//设置模糊背景
	private void setBlurBackground(float ratio){
		// Cuts a 400×400 centre crop of src, or a 200×200 one if that fails, blurs it and sets it
		// as the square's background. With ratio 0 the crop is shown sharp.
		sizeView.setStrawable(false);
		// After this, bgBlurBitmap always aliases src, which is why the recycle paths check src !=
		// bgBlurBitmap.
		if(bgBlurBitmap != src){
			bgBlurBitmap = src;
		}

		Bitmap blurBitmap = null;
		// The crop is a separate bitmap, so blurring it never touches src.
		blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBlurBitmap, 400, 400);
		if(blurBitmap == null || blurBitmap.isRecycled()){
	  		if(bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
				HashMap<String,String> maps = new HashMap<String,String>();
				maps.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(bgBlurBitmap.getWidth())+"_"+String.valueOf(bgBlurBitmap.getHeight()));
			}
			try {
				blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBlurBitmap, 200, 200);

				if(blurBitmap == null || blurBitmap.isRecycled()){
					if(bgBlurBitmap != null){
						HashMap<String,String> maps = new HashMap<String,String>();
						maps.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(bgBlurBitmap.getWidth())+"_"+String.valueOf(bgBlurBitmap.getHeight()));
					}

				}
			} catch (Exception e) {


			}

		}
		Log.i("blur", "BlurStart");
		// Blur errors, including Throwables such as running out of memory, are caught; the crop
		// then stays in use without the blur.
		if(ratio !=0){
			int blurRadius;
			if(blurBitmap!= null && !blurBitmap.isRecycled()){
					// Radius grows linearly with the ratio: 0.1 gives (int)5.5 = 5, and 1.0 gives
					// 55.
					blurRadius = (int) (55.0f * ratio);
					
					try{
						blurBitmap =  FastBlurFilter.blur(blurBitmap, blurRadius,true);
					}catch (Exception e) {
						HashMap<String,String> maps = new HashMap<String,String>();
						maps.put("Blur_Crop_blurBitmap_Error", e.toString());
					}catch (Throwable e) {
						HashMap<String,String> maps = new HashMap<String,String>();
						maps.put("Blur_Crop_blurBitmap_Error", e.toString());
					}
					
					
			}else{
				if(bgBlurBitmap != null){
					HashMap<String,String> maps = new HashMap<String,String>();
					maps.put("Blur_Crop_blurBitmap_IsNull", String.valueOf(bgBlurBitmap.getWidth())+"_"+String.valueOf(bgBlurBitmap.getHeight()));
				}
				
			}				
		}
		Log.i("blur", "BlurEnd");
		// If no crop could be made, the current background stays.
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(),blurBitmap);
			drawable.setDither(true);
			sizeView.setSquareBackground(drawable);
		}
	
	}
	/**
	 * For photos at least 400 px on both sides it blurs a 400×400 crop and recycles the crop once
	 * a new bitmap is returned; a zero ratio or a failed blur gives null. Smaller photos are
	 * blurred directly.
	 */
	private Bitmap blurPhoto(Bitmap bitmap ,float ratio){
		Bitmap bluredBitmap ;
		if (bitmap.getHeight() >= 400 && bitmap.getWidth() >= 400) {
			Bitmap blurBitmap = BitmapCrop.cropCenterScaleBitmap(bitmap, 400, 400);
			if(blurBitmap == null || blurBitmap.isRecycled()){
				try {
					blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBlurBitmap, 200, 200);
				} catch (Exception e) {


				}
			}
			if(ratio !=0){
				int blurRadius = (int) (55.0f * ratio);
				try {
					bluredBitmap =  FastBlurFilter.blur(blurBitmap, blurRadius,true);
					if (bluredBitmap != blurBitmap) {
						blurBitmap.recycle();
					}
					return bluredBitmap;
				} catch (Exception e) {

				}

			}
			if (blurBitmap != null && !blurBitmap.isRecycled()) {
				blurBitmap.recycle();
			}
			bluredBitmap = null;
		} else {
			int blurRadius = (int) (55.0f * ratio);

			bluredBitmap =  FastBlurFilter.blur(bitmap,blurRadius,true);
		}

		return bluredBitmap;
	}
	/**
	 * Toggles the rotate/flip/zoom/crop bar. Each item acts on SizeView only when a live src
	 * exists.
	 */
	private void showEditBar(){
		boolean isShowing = (editScrollbar == null ? false : true);		
		resetBarViewStats();
		if(!isShowing){
			editScrollbar = new ScrollBarView(this);
			ResImageAdapter adapter = new EditAdapter(this);
			adapter.setImageItemSize(30, 30);
			editScrollbar.loadAdapter(adapter);
			editScrollbar.setItemClickListener( new OnItemClickListener() {
				
				@Override
				public void ItemClick(View vw, int id, String strMessage) {
					if (src == null || src.isRecycled()) {
						Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
					} else {
						// The editing flag wraps one click's handling and is cleared at the end,
						// so a nested click while an action runs is ignored.
						if (!editing) {
							editing = true;
							// ids of the edit bar items: rotate left/right, flip, zoom in/out, crop
							if(id == EditAdapter.LEFTROTATION){
								sizeView.setSizeRotation(-90);
							}else if(id == EditAdapter.RIGHTROTATION){
								sizeView.setSizeRotation(90);;
							}else if(id == EditAdapter.FLIPAROUND){
								sizeView.setSizeReversal(180f);
							}else if(id == EditAdapter.UPSIDEDOWN){
								sizeView.setSizeReversal(0f);
							}else if(id == EditAdapter.ZOOMIN){
								// Steps are chosen so that in and out undo each other. From 1.0:
								// zooming in ×1.1 gives 1.1, and zooming out then uses ÷1.1, back
								// to 1.0. Zooming out ×0.9 gives 0.9, and zooming in then uses
								// ÷0.9.
								if(currentScale >= 0.95f){
									sizeView.Zoom(1.1f);
									currentScale *=1.1f;
								}else if(currentScale < 0.95f){
									sizeView.Zoom(1.f/0.9f);
									currentScale = currentScale * 1.f / 0.9f;
								}
							}else if(id == EditAdapter.ZOOMOUT){
								if(currentScale <=1.05f){
									sizeView.Zoom(0.9f);
									currentScale *=0.9f;
								}else if(currentScale >1.05f){
									sizeView.Zoom(1.f/1.1f);
									currentScale = currentScale * 1.f / 1.1f;
								}
							}
							
							if(id == EditAdapter.CROP){
								showCropActivity();
							}
							editing = false;
						}						
					}					
				}
			});
			
			toolBarLayout.removeAllViews();
			FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 // The bar is 25 dp shorter than the tool bar area. The height is converted to dp,
			 // reduced, then converted back to pixels.
			 ly.height = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.px2dip(this, toolBarLayout.getHeight()) - 25);
			ly.gravity = Gravity.CENTER;
			toolBarLayout.addView((View)editScrollbar, ly);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Toggles the colour bar. Each pick becomes a solid background and is stored in curColor,
	 * which clearing the blur later restores.
	 */
	protected void showColorBar(){
		boolean isShowing = (colorGalleryView == null ? false : true);
		resetBarViewStats();
		if(!isShowing){
			colorGalleryView = new ColorGalleryView(this, null);
			colorGalleryView.setListener(new OnColorChangedListener() {
				
				@Override
				public void onColorChanged(int color) {
					ColorDrawable colorDrawable = new ColorDrawable(color);
					sizeView.setSquareBackground(colorDrawable);
					curColor = color;
				}
			});
			colorGalleryView.setGalleryItemSize(30, 50, 4, false);
			FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ly.gravity = Gravity.CENTER;
			toolBarLayout.addView(colorGalleryView, ly);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Asks before leaving. On confirm, the view's bitmap is cleared before finish().
	 */
	protected void dialogCancel() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_message);
		builder.setTitle(R.string.dialog_prompt);
		builder.setPositiveButton(R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 sizeView.setPictureImageBitmap(null);
						SquareActivity.this.finish();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}	
	
	/**
	 * Toggles the filter bar. Picking a filter opens the FilterActivity fragment with the chosen
	 * id in the "filterMode" extra.
	 */
	private void showFilterActivity(){
		boolean isShowing = (filterModeBar == null ? false : true);	
		resetBarViewStats();
		if(!isShowing){
			filterModeBar = new FilterModeBar(this);			
			filterModeBar.setOnFilterModeSelectedListener(new OnFilterModeSelectedListener() {
				@Override
				public void OnModeItemSelected(int itemId) {
					// If src was lost, the cached original is reloaded and shown before the
					// fragment gets it.
					if (src == null || src.isRecycled()) {
						//恢复src
						src = BitmapIoCache.getBitmap(oriCacheName);
						if (src != null && !src.isRecycled() && sizeView != null) {
							sizeView.setPictureImageBitmap(src);
						}
					}
					if (src == null) {
						Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
						return;
					}
					if(src.isRecycled()){
						Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
						return;
					}
					// The fragment reads its input from swapIn and reports under
					// FILTER_REQUEST_CODE, so its output is picked up by resumeHandle.
					SwapBitmap.swapIn = src;
					FilterActivity filterActivity = new FilterActivity();
					showFragment = filterActivity;
					Intent it = new Intent();
					it.putExtra("filterMode", itemId);
					filterActivity.setIntentAndResult(it, FILTER_REQUEST_CODE);
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Allowing state loss lets the fragment be added even after the activity state
					// has been saved.
					ft.add(R.id.fragment_layout, filterActivity).commitAllowingStateLoss();
				}
			});
			toolBarLayout.addView(filterModeBar);
			toolBarLayout.setVisibility(View.VISIBLE);
			View toolbarbg = (View)findViewById(R.id.toolbarbg);
			toolbarbg.setVisibility(View.VISIBLE);
		}else {
			if (null != bottom_bar) {
				bottom_bar.clearSelectViewBackImage();
			}	
		}
	}
	
	
	/**
	 * Toggles the text bar. TAG mode opens TagFragment; any other mode opens SnapFragment.
	 */
	private void showTextBar(){
		boolean isShowing = (textModeBar == null ? false : true);
		resetBarViewStats();
		if(!isShowing){
			textModeBar = new TextModeBar(this);
			textModeBar.setOnTextModeSelectedListener(new OnTextModeSelectedListener() {
				@Override
				public void OnModeItemSelected(int modeId) {
					showBarFragment(modeId == TextModeBar.TAG ? new TagFragment() : new SnapFragment(), null);
				}
			});
			toolBarLayout.addView(textModeBar);
			toolBarLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggles the overlay bar. The chosen mode id is passed to OverlayActivity in the "type"
	 * extra.
	 */
	private void showOverlayBar(){
		boolean isShowing = (overlayModeBar == null ? false : true);
		resetBarViewStats();
		if(!isShowing){
			overlayModeBar = new OverlayModeBar(this);
			overlayModeBar.setOnItemSelectedListener(new OnOverlayItemSelectedListener() {
				@Override
				public void selectItem(int modeId) {
					Intent it = new Intent();
					it.putExtra("type", modeId);
					showBarFragment(new OverlayActivity(), it);
				}
			});
			toolBarLayout.addView(overlayModeBar);
			toolBarLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
		}
	}

	/** Opens a fragment picked from a mode bar on the current photo, as the filter bar does. */
	private void showBarFragment(LidowFragmentFather fragment, Intent it){
		// Unlike the filter bar, it does not reload the cached original; a missing photo only
		// shows a toast.
		if (src == null || src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		SwapBitmap.swapIn = src;
		showFragment = fragment;
		// Every fragment opened here reports under the filter code, so its result is applied as a
		// filter result.
		fragment.setIntentAndResult(it, FILTER_REQUEST_CODE);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment).commitAllowingStateLoss();
	}

	/**
	 * Opens the adjust fragment on src, reloading the cached original first if src was lost. It
	 * reports under the filter code.
	 */
	private void  showAdjustActivity(){
		resetBarViewStats();
		if (src == null || src.isRecycled()) {
			//恢复src
			src = BitmapIoCache.getBitmap(oriCacheName);
			if (src != null && !src.isRecycled() && sizeView != null) {
				sizeView.setPictureImageBitmap(src);
			}
		}
		if (src == null) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		if (src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		SwapBitmap.swapIn = src;
		AdjustActivity adjustActivity = new AdjustActivity();
		showFragment = adjustActivity;
		adjustActivity.setIntentAndResult(null, FILTER_REQUEST_CODE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_layout, adjustActivity).commitAllowingStateLoss();
	}
	
	/**
	 * Opens the crop fragment without closing the open tool bar. It reports under the crop code,
	 * which marks the result as cropped.
	 */
	private void showCropActivity(){
		if (src == null || src.isRecycled()) {
			//恢复src
			src = BitmapIoCache.getBitmap(oriCacheName);
			if (src != null && !src.isRecycled() && sizeView != null) {
				sizeView.setPictureImageBitmap(src);
			}
		}
		
		if (src == null) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		if (src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		SwapBitmap.swapIn = src;
		CropActivity cropActivity = new CropActivity();
		showFragment = cropActivity;
		cropActivity.setIntentAndResult(null, CROP_REQUEST_CODE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_layout, cropActivity).commitAllowingStateLoss();
	}

	private void showLightLeakFragment() {
		// When RateAgent.active returns true, the tap ends here and no fragment opens. The same
		// gate guards the gradient and flare screens.
		if (RateAgent.active(this, feedback) == true) {
			return;
		}
		resetBarViewStats();
		if (src == null || src.isRecycled()) {
			//恢复src
			src = BitmapIoCache.getBitmap(oriCacheName);
			if (src != null && !src.isRecycled() && sizeView != null) {
				sizeView.setPictureImageBitmap(src);
			}
		}
		if (src == null) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		if (src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		//传值
		SwapBitmap.swapIn = src;
		LightLeakFragment lightLeakFragment = new LightLeakFragment();
		showFragment = lightLeakFragment;
		lightLeakFragment.setIntentAndResult(null, FILTER_REQUEST_CODE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_layout, lightLeakFragment).commitAllowingStateLoss();

	}

	/**
	 * Same flow as the light-leak screen, for the gradient filter fragment.
	 */
	private void showGradientFilterFragment() {
		if (RateAgent.active(this, feedback) == true) {
			return;
		}
		resetBarViewStats();
		if (src == null || src.isRecycled()) {
			//恢复src
			src = BitmapIoCache.getBitmap(oriCacheName);
			if (src != null && !src.isRecycled() && sizeView != null) {
				sizeView.setPictureImageBitmap(src);
			}
		}
		if (src == null) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		if (src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		//传值
		SwapBitmap.swapIn = src;
		GradientFilterFragment gradientFilterFragment = new GradientFilterFragment();
		showFragment = gradientFilterFragment;
		gradientFilterFragment.setIntentAndResult(null, FILTER_REQUEST_CODE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_layout, gradientFilterFragment).commitAllowingStateLoss();

	}
	/**
	 * Same flow as the light-leak screen, but the flare fragment gets an empty Intent rather than
	 * null.
	 */
	private void showFlareFragment() {
		if (RateAgent.active(this, feedback) == true) {
			return;
		}
		resetBarViewStats();
		if (src == null || src.isRecycled()) {
			//恢复src
			src = BitmapIoCache.getBitmap(oriCacheName);
			if (src != null && !src.isRecycled() && sizeView != null) {
				sizeView.setPictureImageBitmap(src);
			}
		}
		if (src == null) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		if (src.isRecycled()) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		//传值
		SwapBitmap.swapIn = src;
		FlareFragment flareFragment = new FlareFragment();
		showFragment = flareFragment;
		Intent it = new Intent();
		flareFragment.setIntentAndResult(it, FILTER_REQUEST_CODE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_layout, flareFragment).commitAllowingStateLoss();

	}

	/**
	 * Overrides that pass straight through to the base class's progress dialog.
	 */
	@Override
	public void showProcessDialog() {
		super.showProcessDialog();
	}


	@Override
	public void dismissProcessDialog() {
		super.dismissProcessDialog();
	}

	/**
	 * Return the screen and image-area sizes held by the base class.
	 */
	public int getScreenWidthDp() {
		return screenWidthDp;
	}

	public int getScreenHeightDp() {
		return screenHeightDp;
	}

	public int getImageContentWidth() {
		return imageContentWidth;
	}

	public int getImageContentHeight() {
		return imageContentHeight;
	}

	/**
	 * The top back button shows the same exit dialog as the back key.
	 */
	protected class BtnBackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			dialogCancel();
		}
	}

	protected class BtnResetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// SizeView recycles the bitmap it shows before it takes the new one, so it gets a copy.
			if (src != null && !src.isRecycled()) {
				src = src.copy(src.getConfig(), true);
			}
			// With a null or recycled src, this clears the view's image.
			sizeView.setPictureImageBitmap(src);
		}
	}
	/**
	 * Share canvas built by the share button. onResume and onDestroy recycle it and clear swapOut
	 * if it still points here.
	 */
	Bitmap shareBitmap;
	/**
	 * Renders the edit into a new ARGB_8888 bitmap at photo resolution and hands it to
	 * ShareActivity through SwapBitmap.swapOut.
	 */
	protected class BtnShareOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores taps after onDestroy and while a share is being built.
			if (destroying || sharing) {
				return;
			}
			sharing = true;

			if (src == null) {
				Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
				sharing = false;
				return;
			}
			if (src.isRecycled()) {
				Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
				sharing = false;
				return;
			}
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			// A square view gives a square output with the photo's longer side. For example, a
			// 4000×3000 photo gives 4000×4000; in ratio mode the output is 4000×3000.
			if (ly.width == ly.height) {

				int width = 100;
				if (src.getWidth() > src.getHeight()) {
					width = src.getWidth();
				} else {
					width = src.getHeight();
				}
				shareBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

			} else {
				shareBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas shareCanvas = new Canvas(shareBitmap);
			// SizeView draws the photo, background and border onto the share canvas first, so the
			// text layer added next sits on top.
			sizeView.drawBitmap(shareCanvas);

			Canvas fontCanvas = new Canvas(shareBitmap);
			fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			// The text and sticker layer is stretched to the whole share bitmap and recycled once
			// drawn.
			Bitmap fontBitmap = instaTextView.getResultBitmap();
			if (fontBitmap != null) {
				fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
						new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
				if(!fontBitmap.isRecycled()){
					fontBitmap.recycle();
				}
			}
			// ShareActivity reads the bitmap from swapOut. It is released in onResume when this
			// activity comes back.
			SwapBitmap.swapOut = shareBitmap;
			Intent intent = new Intent(SquareActivity.this, ShareActivity.class);
			startActivity(intent);
			// The guard is cleared as soon as ShareActivity is started, not when it returns.
			sharing = false;
		}
	}

}
