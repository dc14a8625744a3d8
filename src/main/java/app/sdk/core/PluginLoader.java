/*
 * Creates plugin objects by reflection from a map of integer plugin type to class name, shared
 * through a lazily created singleton. A registered class is first built with its Activity
 * constructor, passing the SDK context. If that fails, its no-argument constructor is tried. An
 * unregistered type is only logged, at error level for types 1 and 2 and at warning level for the
 * rest. Every failure path returns null.
 */
package app.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;

import java.util.HashMap;
import java.util.Map;

public class PluginLoader {
    /**
     * Filled by callers before createPlugin is used; a type with no entry here yields null.
     */
    public Map<Integer, String> pluginClasses = new HashMap<>();

    public static PluginLoader instance;
    /**
     * Creates the instance on the first call; the field is public, so it can also be replaced
     * directly.
     */
    public static PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    public Object createPlugin(int type) {
        Log.e("gamesdk","initPlugin type ："+ type);
        try {
            if (pluginClasses.containsKey(type)) {
                String className = pluginClasses.containsKey(type) ? pluginClasses
                        .get(type) : null;
                Log.d("gamesdk","The config of the gamesdk is support plugin type:"+ className);
                Class<?> c = Class.forName(className);
                // Any exception from the Activity constructor, including one thrown inside it,
                // leads on to the no-argument constructor.
                try {
                    return c.getDeclaredConstructor(Activity.class).newInstance(
                            BzSDK.getInstance().getContext());
                } catch (Exception e) {
                    try {
                        return c.getDeclaredConstructor().newInstance();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("gamesdk",e1.getMessage());

                    }
                    // Reached only when both constructors failed; both failures are logged and the
                    // method falls through to return null.
                    e.printStackTrace();
                    Log.e("gamesdk",e.getMessage());


                }

            } else {
                if (type == 1 || type == 2) {
                    Log.e("gamesdk","The config of the gamesdk is not support plugin type:"+ type);
                }else {
                    Log.w("gamesdk","The config of the gamesdk is not support plugin type:"+ type);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
