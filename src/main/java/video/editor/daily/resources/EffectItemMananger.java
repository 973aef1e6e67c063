/*
 * Common base type for every effect group's item manager, adding nothing to WBManager.
 */
package video.editor.daily.resources;

import mobi.alriro.lib.resource.manager.WBManager;

public abstract class EffectItemMananger implements WBManager{
}
