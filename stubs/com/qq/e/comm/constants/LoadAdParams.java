// Stand-in for the GDT ad SDK's LoadAdParams: extra data for an ad request (none is sent).
package com.qq.e.comm.constants;

public class LoadAdParams {
}
