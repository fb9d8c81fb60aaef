package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

public final class PreferenceWriteThread extends Thread {
    public final FetchCachedResponse response;
    public final String value;

    @Override
    public final void run() {
        String key = this.response.cacheKey;
        String cachedValue = this.value;
        // apply() updates memory at once and writes to disk in the
        // background, so run() does not wait for the write.
        SharedPreferences.Editor editor = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(key, cachedValue);
        editor.apply();
    }

    public PreferenceWriteThread(FetchCachedResponse fetchCachedResponse, String str) {
        this.response = fetchCachedResponse;
        this.value = str;
    }
}
