// Stand-in for the Giphy UI SDK's dialog settings: the theme and which rendition the grid shows.
package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.themes.GPHTheme;

public class GPHSettings {
    private GPHTheme theme = GPHTheme.Light;
    private RenditionType renditionType = RenditionType.fixedWidth;
    private RenditionType confirmationRenditionType = RenditionType.original;

    public GPHTheme getTheme() {
        return theme;
    }

    public void setTheme(GPHTheme theme) {
        this.theme = theme;
    }

    public RenditionType getRenditionType() {
        return renditionType;
    }

    public void setRenditionType(RenditionType renditionType) {
        this.renditionType = renditionType;
    }

    public void setConfirmationRenditionType(RenditionType confirmationRenditionType) {
        this.confirmationRenditionType = confirmationRenditionType;
    }
}
