package com.fentalix.giphy;

public class Default {
    // Giphy SDK key handed to Giphy.configure.
    public static final String APP_KEY = "YOUR_GIPHY_API_KEY";
}
