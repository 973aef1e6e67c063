// Stand-in for the Giphy UI SDK's dialog themes.
package com.giphy.sdk.ui.themes;

public enum GPHTheme {
    Light
}
