/*
 * Robolectric test of start-up. It starts HomeActivity and checks that its preview image exists,
 * then opens the editor on a generated 400 by 300 picture. It checks that the picture keeps its
 * width and colours, that it is drawn fitted inside a square view, and that the bottom bar is
 * shown.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lisquare.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts: Home with its square preview, then the editor on a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeOpensAndTheEditorShowsThePickedPicture() throws Exception {
        HomeActivity home = AppDriver.startHome();
        ImageView preview = (ImageView) home.findViewById(R.id.showimage);
        // The preview only has to hold some image. Its content is not checked.
        assertNotNull("Home shows its square preview", AppDriver.imageOf(preview));

        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("start.png", 400, 300));
        Bitmap shown = AppDriver.picture(editor);
        // The editor's picture keeps the picked file's 400 px width, and its top-left point keeps
        // the left colour.
        assertEquals(400, shown.getWidth());
        assertEquals(AppDriver.LEFT, shown.getPixel(10, 10));
        View square = editor.findViewById(com.miribex.lidowlib.R.id.squareview);
        // The square view must come out with equal sides, whatever the picture's 4:3 shape.
        assertEquals("the picture sits in a square", square.getWidth(), square.getHeight());
        assertTrue(editor.findViewById(com.miribex.lidowlib.R.id.bottom_bar).isShown());
        // fitted inside the square: the left edge of the picture shows red at the view's left middle
        Bitmap screen = AppDriver.render(square);
        // Sampling a couple of pixels inside each side edge at mid height shows that the photo
        // spans the full width of the square, because the wider side fits exactly.
        assertEquals(AppDriver.LEFT, screen.getPixel(2, square.getHeight() / 2));
        assertEquals(AppDriver.RIGHT, screen.getPixel(square.getWidth() - 3, square.getHeight() / 2));
    }
}
