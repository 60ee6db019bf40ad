/*
 * Reacts only to message code 2, by calling fill on the parent menu slide handed in by the base
 * handler; every other code is ignored.
 */
package beltetia.mobile.android.lib.ui;

import android.os.Message;

import com.cardiweb.cardidroid.ui.utils.CardiHandler;

class MenuSlideHandler  extends CardiHandler<MenuSlide> {

    final MenuSlide menuSlide;

    public MenuSlideHandler(MenuSlide menuSlide, MenuSlide pList) {
        super(pList);
        this.menuSlide = menuSlide;
    }

    @Override
    public void handleMessage(Message msg, MenuSlide pParent) {
        if (msg.what == 2) {
            pParent.fill();
        }
    }

}
