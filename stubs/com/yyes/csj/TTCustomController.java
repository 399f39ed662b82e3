// Stand-in for the yyes ad wrapper's csj.TTCustomController: the CSJ controller with its defaults.
package com.yyes.csj;

public class TTCustomController extends com.bytedance.sdk.openadsdk.TTCustomController {
}
