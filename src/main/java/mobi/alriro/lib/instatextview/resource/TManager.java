package mobi.alriro.lib.instatextview.resource;

import mobi.alriro.lib.resource.manager.WBManager;

/**
 * A list of text resources, such as the fonts.
 */
public interface TManager extends WBManager {
}
