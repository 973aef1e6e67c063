package mobi.alriro.lib.resource.buy;

import android.content.Context;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * Hands out the locks of the paid resources. Resources with the same buy name share one state,
 * kept in the "buy_material" preferences.
 */
public class BuyMaterialManager {
    private static BuyMaterialManager instance;
    private final Context context;

    BuyMaterialManager(Context context) {
        this.context = context;
    }

    public static BuyMaterialManager getInstance() {
        if (instance == null) {
            instance = new BuyMaterialManager(PlayerConfig.context);
        }
        return instance;
    }

    public BuyMaterial createBuyMaterial(String name) {
        return new BuyMaterial(name, context.getSharedPreferences("buy_material", Context.MODE_PRIVATE));
    }
}
