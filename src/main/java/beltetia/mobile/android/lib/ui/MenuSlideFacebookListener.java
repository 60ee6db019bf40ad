/*
 * On a successful Facebook callback, enables live through the shared Facebook utilities and sends
 * message 2 to the menu slide's handler, whose handling of 2 refills the menu.
 */
package beltetia.mobile.android.lib.ui;

import beltetia.mobile.android.lib.ui.utils.FacebookUtils;
import beltetia.mobile.android.lib.utils.Utils;

class MenuSlideFacebookListener implements FacebookUtils.IFacebookListener {

    final MenuSlide menuSlide;

    MenuSlideFacebookListener(MenuSlide menuSlide) {
        this.menuSlide = menuSlide;
    }

    @Override
    public void onSuccess() {
        Utils.fbUtils.enableLive();
        menuSlide.handler.sendEmptyMessage(2);
    }

}
