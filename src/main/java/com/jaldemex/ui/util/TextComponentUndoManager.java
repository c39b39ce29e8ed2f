/*
 * Gives a text component undo and redo on Ctrl+Z and Ctrl+Y: the document's edits are recorded in
 * an UndoManager, and a key listener replays them.
 */
package com.jaldemex.ui.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Provides undo/redo behaviour to JTextComponents.
 */
public class TextComponentUndoManager {
    public static void hook(JTextComponent c) {
        // Each call makes its own manager, captured by the listener below; it only records edits
        // from the document attached now, so a later setDocument is not tracked.
        final UndoManager undoManager = new UndoManager();
        c.getDocument().addUndoableEditListener(undoManager);
        c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.isControlDown()) {
                    if (e.getKeyCode() == KeyEvent.VK_Z) {
                        if (undoManager.canUndo()) {
                            undoManager.undo();
                            // Consuming only after a real undo leaves Ctrl+Z to other handlers
                            // when there is nothing to undo.
                            e.consume();
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_Y) {
                        if (undoManager.canRedo()) {
                            undoManager.redo();
                            e.consume();
                        }
                    }
                }
            }
        });
    }
}
