/*
 * Forwards each click to the menu slide's item-click method, passing the clicked view unchanged.
 */
package beltetia.mobile.android.lib.ui;

import android.view.View;

class MenuSlideClickListener implements View.OnClickListener {
    final MenuSlide menuSlide;

    public MenuSlideClickListener(MenuSlide menuSlide) {
        this.menuSlide = menuSlide;
    }

    @Override
    public void onClick(View v) {
        menuSlide.onMenuItemClick(v);
    }
}
