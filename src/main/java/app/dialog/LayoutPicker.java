/*
 * Maps a style and a light or dark choice to a layout: style 0 gives the pop-notification layouts,
 * and any other style gives the pop-tip ones.
 */
package app.dialog;

import com.kongzue.dialogx.R;

public final class LayoutPicker {
    
    public final int style;
    
    public LayoutPicker(int style) {
        this.style = style;
    }
    
    public int layoutFor(boolean isLight) {
        switch (style) {
            case 0:
                return isLight
                        ? R.layout.layout_dialogx_popnotification_material
                        : R.layout.layout_dialogx_popnotification_material_dark;
            default:
                return isLight
                        ? R.layout.layout_dialogx_poptip_material
                        : R.layout.layout_dialogx_poptip_material_dark;
        }
    }
}
