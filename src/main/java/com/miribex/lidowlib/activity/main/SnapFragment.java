/*
 * Lets the user add up to three text snaps onto the input image and returns the rendered result.
 * onResume loads the image from SwapBitmap.swapIn into SnapView. The add button opens an edit
 * overlay with the soft keyboard, and doneEditText passes the typed text to SnapView. The add icon
 * switches to a blocked image once three snaps exist and switches back when SnapView reports a
 * removal. Accepting publishes SnapView's result bitmap through SwapBitmap.swapOut.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.view.DragSnapView;
import com.miribex.lidowlib.view.SnapView;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.swap.SwapBitmap;

public class SnapFragment extends LidowFragmentFather {

    private SnapView snapView;
    private View editLayout;
    private EditText editText;
    private View editTagLayout;
    private ImageView addBtn;
    private InputMethodManager imm;

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_snap);
        snapView = (SnapView) findViewById(R.id.snap_view);
        View bt_cancel = (ImageView) findViewById(R.id.light_leak_back);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });


        View bt_ok = (ImageView) findViewById(R.id.overlayAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onOkClick already calls finish on both of its paths.
                onOkClick();
                finish();
            }
        });

        addBtn = (ImageView) findViewById(R.id.add_snap_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditView();
            }
        });


        editLayout = findViewById(R.id.mask_layout);
        editText = (EditText) findViewById(R.id.edit_tag_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action adds the snap. Returning true consumes every action, so the
                // editor does not handle them itself.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditText();
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                }

                return true;
            }
        });
        // The edit overlay starts hidden and is shown only by showEditView.
        editLayout.setVisibility(View.INVISIBLE);

        // Must be set here because the listeners above use it; they only run after this method
        // returns.
        imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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

        editTagLayout = findViewById(R.id.edit_tag_layout);

        // Removing a snap frees a slot, so the normal add icon comes back.
        snapView.setRemoveSnapListener(new DragSnapView.RemoveSnapListener() {
            @Override
            public void removeSnap() {
                addBtn.setImageResource(R.drawable.btn_add_snap_selector);
            }
        });
    }

    /**
     * 显示文本编辑框
     */
    public void showEditView() {
        // With three or more snaps the overlay stays closed, and only the icon changes to show the
        // limit.
        if (snapView.getSnapCount() >= 3) {
            addBtn.setImageResource(R.drawable.img_snap_no);
        } else {
            addBtn.setImageResource(R.drawable.btn_add_snap_selector);
            editLayout.setVisibility(View.VISIBLE);
            editText.setText("");
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }

    }

    private void doneEditText() {
        editLayout.setVisibility(View.INVISIBLE);
        snapView.addSnap(editText.getText());
        // Checked after adding, so the icon shows the limit as soon as the third snap is added.
        if (snapView.getSnapCount() >= 3) {
            addBtn.setImageResource(R.drawable.img_snap_no);
        }
    }

    protected void onOkClick() {
        // When there is no usable result the screen just closes without setting a result.
        Bitmap bmp = snapView.getResultBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            SwapBitmap.swapOut = bmp;
            setResult(Activity.RESULT_OK, null);
            dismissProcessDialog();
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void measureNoAd() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Missing or recycled input cancels the screen and shows a toast.
        Bitmap src = SwapBitmap.swapIn;
        if (src != null && !src.isRecycled()) {
            snapView.setImage(src);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        }
    }
}
