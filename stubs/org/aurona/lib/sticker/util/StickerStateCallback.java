/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.util.StickerStateCallback:
 * what a sticker canvas reports about touches on its stickers. */
package org.aurona.lib.sticker.util;

import org.aurona.lib.sticker.core.Sticker;

public interface StickerStateCallback {
    /** A finger went down on this sticker (or on its edit handle). */
    void onImageDown(Sticker sticker);

    void onDoubleClicked();

    /** A tap ended on this sticker. */
    void stickerSelected(Sticker sticker);

    /** A tap ended where there is no sticker. */
    void noStickerSelected();

    /** The edit handle of the selected sticker was tapped. */
    void editButtonClicked();
}
