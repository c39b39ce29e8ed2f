package com.jaldemex.ui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Utility class for setting the wait cursor on a specific
 * component.
 */
public class WaitCursor {

    // Registered on the glass pane so it catches mouse events while waiting
    private static MouseAdapter mouseAdapter = new MouseAdapter() {
        // The empty handler still counts as a mouse listener, so the visible glass pane takes
        // clicks meant for the components under it.
        @Override
        public void mouseClicked(MouseEvent e) {

        }
    };

    /**
     * Will set the wait cursor on the component parameter.
     */
    public static void set(Component c) {
        if (c.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
            RootPaneContainer root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, c);
            if (root != null) {
                // The cursor goes on the glass pane, which covers the whole window, not just the
                // component. A component with no window ancestor is left unchanged.
                root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                root.getGlassPane().addMouseListener(mouseAdapter);
                root.getGlassPane().setVisible(true);
            }
        }
    }


    /**
     * Will reset the cursor of the component to the default one.
     */
    public static void reset(final Component c) {
        // Deferred on the event thread so clicks queued during the wait still reach the glass pane
        // before it is hidden.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                RootPaneContainer root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, c);
                if (root != null) {
                    root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    root.getGlassPane().removeMouseListener(mouseAdapter);
                    root.getGlassPane().setVisible(false);
                }
            }
        });
    }


}
