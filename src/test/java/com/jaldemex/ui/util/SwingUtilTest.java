/*
 * Checks three Swing helpers: JPopupMenuUtil pruning of separators and empty submenus, Ctrl+Z and
 * Ctrl+Y handling by TextComponentUndoManager, and WaitCursor on a container's glass pane. Key
 * presses are fed straight to the field's listeners; the cursor checks wait for the event queue.
 */
package com.jaldemex.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingUtilTest {

    @Test
    public void removesRedundantSeparatorsAndEmptySubMenus() {
        JMenuItem a = new JMenuItem("a");
        JMenuItem b = new JMenuItem("b");
        JMenuItem c = new JMenuItem("c");
        JPopupMenu full = new JPopupMenu();
        full.addSeparator();
        full.add(c);
        full.addSeparator();
        JPopupMenu empty = new JPopupMenu();
        empty.addSeparator();

        // Layout: sep, a, sep, sep, empty, sep, b, full, sep. Once empty is removed, the three
        // separators between a and b fold into one, and the leading and trailing ones go, leaving
        // a, sep, b, full.
        JPopupMenu popup = new JPopupMenu();
        popup.addSeparator();
        popup.add(a);
        popup.addSeparator();
        popup.addSeparator();
        popup.add(empty);
        popup.addSeparator();
        popup.add(b);
        popup.add(full);
        popup.addSeparator();

        JPopupMenuUtil.removeRedundantMenuSeparators(popup, true);

        Component[] items = popup.getComponents();
        assertEquals(4, items.length);
        assertEquals(a, items[0]);
        assertTrue(items[1] instanceof JPopupMenu.Separator);
        assertEquals(b, items[2]);
        assertEquals(full, items[3]);
        // Pruning recurses: full's own sep, c, sep shrinks to just c.
        assertArrayEquals(new Component[] {c}, full.getComponents());

        JPopupMenu kept = new JPopupMenu();
        kept.add(a);
        kept.add(empty);
        // With false, empty submenus are kept, so the popup that holds only a separator stays.
        JPopupMenuUtil.removeRedundantMenuSeparators(kept, false);
        assertArrayEquals(new Component[] {a, empty}, kept.getComponents());

        JMenu sub = new JMenu("sub");
        sub.addSeparator();
        sub.add(new JMenuItem("d"));
        JMenu emptySub = new JMenu("empty");
        emptySub.addSeparator();
        JPopupMenu withMenus = new JPopupMenu();
        withMenus.add(sub);
        withMenus.add(emptySub);
        // JMenu children are pruned the same way: sub loses its leading separator, and emptySub,
        // holding only a separator, is removed.
        JPopupMenuUtil.removeRedundantMenuSeparators(withMenus, true);
        assertArrayEquals(new Component[] {sub}, withMenus.getComponents());
        assertEquals(1, sub.getMenuComponentCount());
    }

    @Test
    public void undoesAndRedoesWithCtrlZAndCtrlY() throws Exception {
        JTextField field = new JTextField();
        TextComponentUndoManager.hook(field);
        // A change made through the document API is still recorded as an undoable edit.
        field.getDocument().insertString(0, "hello", null);

        assertTrue(press(field, KeyEvent.VK_Z));
        assertEquals("", field.getText());
        // A second Ctrl+Z has nothing left to undo and must leave the event unconsumed. The same
        // holds for the second Ctrl+Y.
        assertFalse(press(field, KeyEvent.VK_Z));
        assertTrue(press(field, KeyEvent.VK_Y));
        assertEquals("hello", field.getText());
        assertFalse(press(field, KeyEvent.VK_Y));
    }

    private static boolean press(JTextField field, int key) {
        // Listeners are called directly, not through the event queue, so isConsumed shows at once
        // whether any of them handled the key.
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyPressed(e);
        }
        return e.isConsumed();
    }

    @Test
    public void setsAndResetsTheWaitCursorOnTheGlassPane() throws Exception {
        JInternalFrame frame = new JInternalFrame();
        JButton button = new JButton();
        frame.getContentPane().add(button);
        Component glass = frame.getGlassPane();
        int listeners = glass.getMouseListeners().length;

        // Given any component inside the frame, set must find the glass pane, show it with the
        // wait cursor and add one mouse listener to it.
        WaitCursor.set(button);
        assertEquals(Cursor.WAIT_CURSOR, glass.getCursor().getType());
        assertTrue(glass.isVisible());
        assertEquals(listeners + 1, glass.getMouseListeners().length);

        WaitCursor.reset(button);
        // invokeAndWait with an empty Runnable returns only after events queued earlier have run,
        // so any work reset posted to the event thread is done before the checks.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertEquals(Cursor.DEFAULT_CURSOR, glass.getCursor().getType());
        assertFalse(glass.isVisible());
        assertEquals(listeners, glass.getMouseListeners().length);

        JButton loose = new JButton();
        Cursor before = loose.getCursor();
        // A button in no container has no glass pane, so set must leave its own cursor as it was
        // and not throw.
        WaitCursor.set(loose);
        assertEquals(before, loose.getCursor());
    }
}
