// Stand-in for the CSJ ad SDK's TTCustomController: what the SDK may read from the device.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseAndroidId() {
        return false;
    }
}
