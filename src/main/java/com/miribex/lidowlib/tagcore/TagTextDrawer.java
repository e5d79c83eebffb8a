/*
 * Text drawer that adds a Right or Left tag orientation, defaulting to Right, on top of
 * TextDrawer. The orientation is only stored and returned here, and the constructor passes the
 * context and text straight to the superclass.
 */
package com.miribex.lidowlib.tagcore;

import android.content.Context;

import org.aurona.lib.text.TextDrawer;

public class TagTextDrawer  extends TextDrawer{

    public enum TagOrientation {
        Right,
        Left
    }
    private TagOrientation tagOrientation=TagOrientation.Right;

    public TagTextDrawer(Context context, String textString) {
        super(context, textString);

    }

    public TagOrientation getTagOrientation() {
        return tagOrientation;
    }

    public void setTagOrientation(TagOrientation tagOrientation) {
        this.tagOrientation = tagOrientation;
    }
}
