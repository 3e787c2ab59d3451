/*
 * Application entry point that starts through Tinker's TinkerApplication with every Tinker feature
 * enabled, naming the real application class and the loader class by fully qualified name.
 */
package com.ixvoro.android.transportboss;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class RealBaseApplication extends TinkerApplication {
	public RealBaseApplication() {
		super(
				ShareConstants.TINKER_ENABLE_ALL,
				"com.ixvoro.android.transportboss.application.BaseApplication", // 源程序中的Application的全类名
				"com.tencent.tinker.loader.TinkerLoader", // Tinker 加载器的全类名
				false
		);
	}
}
