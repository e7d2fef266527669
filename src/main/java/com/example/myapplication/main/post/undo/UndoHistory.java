/*
 * Records the edits made to one EditText's Editable so they can be undone and redone in order. A
 * TextWatcher pushes a deletion entry in beforeTextChanged and an insertion entry in
 * onTextChanged, and every new edit empties the redo stack. undo and redo move entries between the
 * two stacks and apply the reverse or the same change, while the applying flag stops the watcher
 * from recording those changes. Entries sharing a version number, such as the two halves of a
 * replacement, are undone or redone together.
 */
package com.example.myapplication.main.post.undo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Stack;

/**
 * Undo/Redo历史
 */
public class UndoHistory {
    /**
     * 存储历史操作的栈
     */
    Stack<Entry> undoStack = new Stack<>();
    /**
     * Entries taken off the undo stack, replayed by redo; emptied whenever a new edit is recorded.
     */
    Stack<Entry> redoStack = new Stack<>();
    
    /**
     *历史操作版本号
     */
    int version;
    
    /**
     * 执行Undo/Redo标记
     * 为避免记录执行Undo/Redo时修改Editable产生的历史操作
     */
    private boolean applying = false;
    
    /**
     * The Editable that undo and redo modify; the watcher swaps it when it reports a different
     * Editable object.
     */
    private Editable text;
    
    public UndoHistory(EditText editText) {
        checkNotNull(editText, "EditText不能为空");
        text = editText.getText();
        editText.addTextChangedListener(new HistoryWatcher());
    }
    
    static private void checkNotNull(Object obj, String error) {
        if (obj == null) throw new IllegalStateException(error);
    }
    
    /**
     * Drops all history but leaves version counting on from where it was.
     */
    final public void clear() {
        undoStack.clear();
        redoStack.clear();
    }
    
    /**
     * Hook for subclasses, called from afterTextChanged when the watched Editable object is
     * replaced.
     */
    protected void onEditableChanged(Editable editable) {
    }
    
    final public void undo() {
        if (undoStack.empty()) return;
        
        // Set before touching the Editable so the watcher ignores this change; reset before the
        // recursive call, which sets it again.
        applying = true;
        Entry undo = undoStack.pop();
        redoStack.push(undo);
        // An insertion is reversed by deleting its text: "hi" inserted at 3 removes 3 to 5. A
        // deletion is reversed by reinserting its text at its start.
        if (undo.insertion) {
            text.delete(undo.start, undo.start + undo.text.length());
        } else {
            text.insert(undo.start, undo.text);
        }
        applying = false;
        // Replacing "abc" by "x" leaves a deletion and an insertion with the same version; undo
        // pops the insertion, removes "x", finds the deletion with that version on top and
        // recurses to put "abc" back.
        if (!undoStack.empty() && undoStack.peek().version == undo.version) {
            undo();
        }
    }
    
    /**
     * Hook for subclasses, called after each edit the watcher records, never for undo or redo.
     */
    protected void onTextEdited(Editable editable) {
    }
    
    final public void redo() {
        if (redoStack.empty()) return;
        
        applying = true;
        Entry redo = redoStack.pop();
        undoStack.push(redo);
        if (redo.insertion) {
            text.insert(redo.start, redo.text);
        } else {
            text.delete(redo.start, redo.start + redo.text.length());
        }
        applying = false;
        // Redo pops entries in the reverse order undo pushed them, so a replacement first deletes
        // the old text, then inserts the new.
        if (!redoStack.empty() && redoStack.peek().version == redo.version) {
            redo();
        }
    }
    
    /**
     * 总结文本改变的记录
     * 包括删减和新增
     */
    private class Entry {
        public Entry(CharSequence text, int start, boolean insertion) {
            this.text = text;
            this.start = start;
            this.insertion = insertion;
        }
        
        /*改变的文本*/
        CharSequence text;
        /*文本的起始位置*/
        int start;
        /*是否添加操作*/
        boolean insertion;
        
        /*记日志的版本，同一个版本的日志可以一并undo或者redo*/
        int version;
        
        public void setVersion(int version) {
            this.version = version;
        }
    }
    
    /**
     * 监听EditText文本变化，记录历史操作。
     */
    private class HistoryWatcher implements TextWatcher {
        @Override
        final public void afterTextChanged(Editable editable) {
            // Changes made by undo or redo are neither recorded nor passed to the hooks.
            if (applying) return;
            
            if (editable != text) {
                /*Editable对象改变时，更新引用并回调*/
                text = editable;
                onEditableChanged(editable);
            }
            onTextEdited(editable);
        }
        
        @Override
        final public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (applying) return;
            
            int end = start + count;
            // count is the length about to be removed, and the bounds check keeps subSequence
            // inside the text. A pure insertion has count 0 and records nothing here.
            if (end > start && end <= charSequence.length()) {
                /*
                 * 被删减或替换的文本
                 * */
                CharSequence deleted = charSequence.subSequence(start, end);
                if (deleted.length() > 0) {
                    Entry entry = new Entry(deleted, start, false);
                    undoStack.push(entry);
                    redoStack.clear();
                    entry.setVersion(++version);
                }
            }
        }
        
        @Override
        final public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (applying) return;
            
            int end = start + count;
            if (end > start) {
                CharSequence typed = charSequence.subSequence(start, end);
                if (typed.length() > 0) {
                    /*
                     * 插入文本
                     * */
                    Entry entry = new Entry(typed, start, true);
                    undoStack.push(entry);
                    redoStack.clear();
                    // before above zero means this insertion replaced text, so it reuses the
                    // version of the deletion just recorded; otherwise it opens a new step.
                    if (before > 0) {
                        entry.setVersion(version);
                    } else {
                        entry.setVersion(++version);
                    }
                }
            }
        }
    }
}
