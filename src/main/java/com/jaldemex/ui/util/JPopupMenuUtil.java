package com.jaldemex.ui.util;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Utility class for working with JPopupMenus.
 */
public class JPopupMenuUtil {
    /**
     * When building popup menus it's easy to end up with too many separators, or separators in odd
     * places.
     * <p>
     * removeRedundantMenuSeparators will removes all separators not lines between two menu items,
     * and sub menus without any items (based on the removeEmptySubMenus argument).
     * </p>
     *
     * @param popup           the popupmenu to strip separators from
     * @param removeEmptySubMenus Whether empty sub menus should be removed
     */
    public static void removeRedundantMenuSeparators(JPopupMenu popup,
                                                     boolean removeEmptySubMenus) {
        // Starts true so separators before the first item are dropped; it is reset after each kept
        // item or submenu, so only the first separator of a run survives.
        boolean removeTrailingSeparators = true;
        for (int i = 0; i < popup.getComponents().length; i++) {
            Component menuElement = popup.getComponents()[i];
            if (menuElement instanceof JPopupMenu.Separator) {
                if (removeTrailingSeparators) {
                    popup.remove(menuElement);
                    // Removal shifts later components down one place, so the same index is checked
                    // again.
                    i--;
                } else {
                    removeTrailingSeparators = true;
                }
            } else if (menuElement instanceof JPopupMenu || menuElement instanceof JMenu) {
                // Strip the submenu first so the emptiness check below sees what is left after its
                // separators are gone.
                JPopupMenu subMenu = menuElement instanceof JMenu ? ((JMenu) menuElement).getPopupMenu()
                        : (JPopupMenu) menuElement;
                removeRedundantMenuSeparators(subMenu, removeEmptySubMenus);
                if (removeEmptySubMenus && (subMenu.getComponents().length == 0)) {
                    popup.remove(menuElement);
                    i--;
                } else {
                    removeTrailingSeparators = false;
                }
            } else {
                removeTrailingSeparators = false;
            }

        }
        // The loop can leave one separator after the last item; drop any at the end.
        while ((popup.getComponents().length > 0) && (popup.getComponents()[popup.getComponents().length
                - 1] instanceof JPopupMenu.Separator)) {
            popup.remove(popup.getComponents().length - 1);
        }
    }
}
