// Stand-in for the Giphy UI SDK's dialog settings: the rendition the grid shows; the theme and
// the confirmation rendition have no part in the stand-in dialog.
package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.themes.GPHTheme;

public class GPHSettings {
    private RenditionType renditionType = RenditionType.fixedWidth;

    public void setTheme(GPHTheme theme) {
    }

    public RenditionType getRenditionType() {
        return renditionType;
    }

    public void setRenditionType(RenditionType renditionType) {
        this.renditionType = renditionType;
    }

    public void setConfirmationRenditionType(RenditionType confirmationRenditionType) {
    }
}
