/*
 * Lets the user place text tags on the input image and returns the rendered image. onResume loads
 * SwapBitmap.swapIn into TagView, which is handed this fragment. showEditView opens the text
 * overlay, and doneEditText asks TagDrawViewFactory to build a tag view from the text, which is
 * then added to TagView. Accepting publishes TagView's result bitmap through SwapBitmap.swapOut.
 * onDestroy recycles the input when a different bitmap was published and destroys TagView.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.tagcore.TagDrawViewFactory;
import com.miribex.lidowlib.view.TagView;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * 添加标签页
 */
public class TagFragment extends LidowFragmentFather{

    /**
     * Input taken from SwapBitmap.swapIn in onResume; it is recycled in onDestroy only when a
     * different output bitmap was published.
     */
    private Bitmap src;//原图片

    private TagView tagView;
    private TagDrawViewFactory tagViewFactory;
    private View editLayout;
    private EditText editText;
    private View editTagLayout;
    private InputMethodManager imm;
    private View bt_cancel;
    private View bt_ok;

    @Override
    protected void initIntentParam() {


    }

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_tag);
        tagView = (TagView) findViewById(R.id.tag_view);
        // Gives TagView a reference back to this fragment so it can call its public methods.
        tagView.setTagFragment(this);


        editLayout=findViewById(R.id.mask_layout);
        editText = (EditText) findViewById(R.id.edit_tag_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only Done adds the tag; returning true consumes all editor actions.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    doneEditText();
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                }

                return true;
            }
        });
        editLayout.setVisibility(View.INVISIBLE);

        // Set after the listeners are attached but before any of them can run.
        imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.edit_tag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayout.setVisibility(View.INVISIBLE);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
        });

        findViewById(R.id.edit_tag_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doneEditText();
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
        });


        bt_cancel = (ImageView) findViewById(R.id.light_leak_back);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        bt_ok = (ImageView) findViewById(R.id.overlayAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });
        editTagLayout=findViewById(R.id.edit_tag_layout);


        // The edit panel is sized to the full screen width and half the screen height. This step
        // is skipped when no activity is attached.
        if(getActivity()!=null){
            FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(getActivity()), ScreenInfoUtil.screenHeight(getActivity())/2);
            editTagLayout.setLayoutParams(lp);
        }

        LinearLayout tagDrawCacheView = (LinearLayout) findViewById(R.id.tag_draw_view_cache);
        // The factory builds tag views inside this cache layout.
        tagViewFactory = new TagDrawViewFactory(tagDrawCacheView);

    }

    protected void onOkClick() {

        Bitmap bmp=tagView.getResultBitmap();
        // Without a usable result the screen just closes and sets no result.
        if(bmp!=null && !bmp.isRecycled()){
            SwapBitmap.swapOut=bmp;
            setResult(Activity.RESULT_OK, null);
            dismissProcessDialog();
            finish();
        }else{
            finish();
        }

    }

    @Override
    protected void measureNoAd() {
    }


    /**
     * Clears the previous text and focuses the field so the keyboard opens on it.
     */
    public void showEditView(){
        editLayout.setVisibility(View.VISIBLE);
        editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }



    public void doneEditText(){
        editLayout.setVisibility(View.INVISIBLE);

        // The built view arrives through the callback, and the text added with it is read from the
        // field again at that moment.
        tagViewFactory.createRightTextView(editText.getText(),new TagDrawViewFactory.ResultViewListener() {
            @Override
            public void resultView(View view) {
                // Skips adding when the tag view or the field is null by the time the callback
                // runs.
                if(tagView!=null && editText!=null){
                    tagView.addLabelView(view,editText.getText());
                }

            }
        });

    }





    @Override
    public void onResume() {
        super.onResume();

        src = SwapBitmap.swapIn;
        if (src != null && !src.isRecycled()) {
            tagView.setImage(src);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onDestroy (){
        super.onDestroy();
        // The input is recycled only when an output exists and is not the input itself; the slot
        // is then emptied.
        if (SwapBitmap.swapOut != null) {
            if (src != null && !src.isRecycled()
                    && src != SwapBitmap.swapOut) {
                src.recycle();
                src = null;
            }
            SwapBitmap.swapOut = null;
        }

        // Runs on every destroy, after the bitmap cleanup.
        tagView.destroy();
    }


    public TagDrawViewFactory getTagViewFactory() {
        return tagViewFactory;
    }

    public void setTagViewFactory(TagDrawViewFactory tagViewFactory) {
        this.tagViewFactory = tagViewFactory;
    }
}
