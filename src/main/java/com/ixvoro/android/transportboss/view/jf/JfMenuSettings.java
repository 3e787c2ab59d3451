package com.ixvoro.android.transportboss.view.jf;

import com.ixvoro.android.transportboss.config.model.AppExtraInfo;
import com.ixvoro.android.transportboss.session.PrefsStore;

/**
 * Whether the mine tab shows its points (JF) policy entry. The flag is the stored
 * AppExtraInfo.showJFMenu; a missing value counts as hidden.
 */
public class JfMenuSettings {

    public boolean isJfMenuShown() {
        AppExtraInfo info = PrefsStore.getInstance().getAppExtraInfo();
        return info != null && info.showJFMenu != null && info.showJFMenu;
    }
}
