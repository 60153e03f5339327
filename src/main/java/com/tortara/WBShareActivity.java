/*
 * Subclasses WBShareCallBackActivity unchanged, giving it a class in this package.
 */
package com.tortara;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity  extends WBShareCallBackActivity {
}
