/*
 * An EditText that reports selection changes to a SelectionCallback and takes over context-menu
 * paste. Instead of inserting the clipboard text itself, it hands that text to a PasteCallback,
 * which must insert it. Both callbacks are optional and set through setters.
 */
package com.example.myapplication.main.post.editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnotra.commonlib.util.CommonUtils;

/**
 * 可以监听粘贴事件和文本选择状态
 * */
public class Listen2PasteEditText extends AppCompatEditText {
    /**
     * Kept so the paste handler can read the clipboard through it.
     */
    private Context context;
    private PasteCallback pasteCallback;
    private SelectionCallback selectionCallback;
    
    public Listen2PasteEditText(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }
    
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (null != selectionCallback) {
            selectionCallback.onSelectionChanged(selStart, selEnd);
        }
    }
    
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste returns true without calling super, so the widget never inserts the text itself;
        // with no PasteCallback set, paste does nothing. Other menu items keep their default
        // handling.
        if (id == android.R.id.paste) {
            if (null != pasteCallback) {
                pasteCallback.onPaste(CommonUtils.getClipboardText(context));
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
    
    public void setIPasteCallbackListener(PasteCallback pasteCallback) {
        this.pasteCallback = pasteCallback;
    }
    
    public void setOnSelectionChanged(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }
}
