/*
 * Contract the ad controllers implement: load an ad unit by id, show it, destroy it.
 */
package app.services;

import android.app.Activity;

public interface AdLoader {
    void load(Activity activity, String id);

    void show(Activity activity);

    void destroy();
}
