/*
 * Checks that StickerMenuManager counts 4 default sticker groups and 3 once the "Emoji Mood" flag
 * under "systemStickerGroupState" is toggled through PreferencesUtil.
 */
package mobi.alriro.lib.sysutillib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.editor.daily.resources.StickerMenuManager;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void systemStickerGroupHiddenInTheGroupManagerLeavesTheStickerMenu() {
        Context context = RuntimeEnvironment.getApplication();
        StickerMenuManager menu = StickerMenuManager.getInstance(context);
        assertEquals(4, menu.getTotalDefaultCount());

        // what the group manager's hide button stores for "Emoji Mood"
        boolean hidden = !PreferencesUtil.getBoolean(context, "systemStickerGroupState", "Emoji Mood", false);
        // The value written is the negation of the stored one, which defaults to false, so with
        // nothing stored it writes true.
        PreferencesUtil.putBoolean(context, "systemStickerGroupState", "Emoji Mood", hidden);

        // The same instance is asked again, so its count must follow the preference at call time.
        assertEquals(3, menu.getTotalDefaultCount());
    }
}
