// Stand-in for org.litepal.crud.callback.SaveCallback (LitePal 3.x).
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
