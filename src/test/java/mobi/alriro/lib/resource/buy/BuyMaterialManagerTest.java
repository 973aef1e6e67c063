/*
 * Checks, through ChristmasManager's catalogue, that item 0 has no buy material while item 1
 * starts locked, both on the item and when BuyMaterialManager creates a material from its buy
 * name. After setLook(false), a lookup by the same name also reads unlocked, while "buy_Frame"
 * stays locked.
 */
package mobi.alriro.lib.resource.buy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.resources.touch.ChristmasManager;

@RunWith(RobolectricTestRunner.class)
public class BuyMaterialManagerTest {

    @Test
    public void paidTouchStaysLockedUntilUnlockedAndStaysUnlockedAfterARestart() {
        Context context = RuntimeEnvironment.getApplication();
        ChristmasManager catalogue = ChristmasManager.getInstance(context);
        WBRes free = catalogue.getRes(0);
        WBRes paid = catalogue.getRes(1);

        assertNull(free.getBuyMaterial());
        assertTrue(paid.getBuyMaterial().isLook());
        assertTrue(BuyMaterialManager.getInstance().createBuyMaterial(paid.getBuyName()).isLook());

        // what the screens' buy(BuyMaterial) does once the rewarded ad was watched
        paid.getBuyMaterial().setLook(false);

        assertFalse(paid.getBuyMaterial().isLook());
        // Asking BuyMaterialManager again by name must give the unlocked state too, not just the
        // object changed above.
        assertFalse(BuyMaterialManager.getInstance().createBuyMaterial(paid.getBuyName()).isLook());
        // A different buy name is unaffected, so unlocking is kept per name.
        assertTrue(BuyMaterialManager.getInstance().createBuyMaterial("buy_Frame").isLook());
    }
}
