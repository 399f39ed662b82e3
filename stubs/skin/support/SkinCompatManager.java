// Stand-in for skin.support.SkinCompatManager (skin-support 3.x): keeps the chosen skin's name.
package skin.support;

import android.app.Application;

import skin.support.utils.SkinPreference;

/**
 * Skins here are build-in ones (strategy 1): a skin is a name, and screens pick their
 * resources by SkinPreference.getSkinName(). Loading a skin records that name.
 */
public class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public interface SkinLoaderListener {
        void onSuccess();
    }

    private SkinCompatManager() {
    }

    /** Called once from the Application's onCreate, before any skin is read. */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinPreference.init(application);
        return INSTANCE;
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        SkinPreference.getInstance().setSkinName(skinName);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Back to the default skin, whose name is "". */
    public void restoreDefaultTheme() {
        SkinPreference.getInstance().setSkinName("");
    }
}
