// Stand-in for org.litepal.crud.async.SaveExecutor (LitePal 3.x): hands a save's result to the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

/** The save is already done when this is made; listen posts its result to the main looper. */
public class SaveExecutor {

    private final boolean mSuccess;

    public SaveExecutor(boolean success) {
        mSuccess = success;
    }

    public void listen(final SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(mSuccess);
            }
        });
    }
}
