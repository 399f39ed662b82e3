// Stand-in for the yyes ad wrapper's gdt.DemoUtil.
package com.yyes.gdt;

import com.qq.e.comm.constants.LoadAdParams;

public class DemoUtil {

    public static LoadAdParams getLoadAdParams(String value) {
        return new LoadAdParams();
    }
}
