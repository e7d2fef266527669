/*
 * Shows emoji code points in a grid whose last cell is always a delete button. Taps on ordinary
 * cells report the emoji, and a tap on the last cell reports a delete. Holding the delete cell
 * starts a timer that calls onRepeatTick() every 100 ms on the UI thread until the finger lifts or
 * the gesture is cancelled. One Timer and TimerTask pair is shared by the whole adapter through
 * startRepeat() and stopRepeat().
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.lzy.okgo.utils.HttpUtils;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EmojiAdapter extends BaseRecyclerAdapter<Integer> {
    public Context context;
    private EmojiClickListener clickListener;

    public EmojiAdapter(Context context, List<Integer> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(inflater.inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        EmojiViewHolder emojiViewHolder = ((EmojiViewHolder) holder);
        final Integer item = data.get(position);
        emojiViewHolder.bind(item, position);
    }


    class EmojiViewHolder extends RecyclerView.ViewHolder {

        private TextView emojiText;
        private ImageView deleteIcon;

        EmojiViewHolder(View itemView) {
            super(itemView);
            emojiText = (TextView) itemView.findViewById(R.id.item_iv_emoji);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_emoji_delete);
        }

        public void bind(final Integer emoji, final int position) {
            if (emoji != -1) { //兼容删除按钮
                // Character.toChars turns one code point into one or two chars. For example,
                // 0x1F600 becomes a surrogate pair that renders as a single emoji.
                emojiText.setText(new String(Character.toChars(emoji)));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether a cell is the delete button depends only on its position at click
                    // time against the current list size. The emoji value there, normally -1, is
                    // never used.
                    if (position == getData().size() - 1) {
                        if (null != clickListener) {
                            clickListener.onDeleteClick();
                        }
                    } else {
                        if (null != clickListener) {
                            clickListener.onEmojiClick(emoji);
                        }
                    }
                }
            });
            if (position == getData().size() - 1) {
                // Holders are recycled, so every bind sets both visibilities again. Otherwise a
                // reused delete cell could keep showing an emoji, or the reverse.
                emojiText.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The timer's first delay is 0, so the first tick runs as soon as the long
                        // press is recognized. Returning false leaves the long press unconsumed.
                        startRepeat(emoji, position);
                        return false;
                    }
                });
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_UP or ACTION_CANCEL stops the repeat. Returning false lets click and
                        // long-press handling continue.
                        if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            stopRepeat();
                        }
                        return false;
                    }
                });
            } else {
                emojiText.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.GONE);
                // Clears a long-press repeat handler that a recycled holder may still carry from
                // an earlier bind as the delete cell.
                itemView.setOnLongClickListener(null);
            }
        }
    }

    private TimerTask timerTask;
    private Timer timer;

    // Fires the repeat callback on the UI thread every 100 ms until stopRepeat() is called.
    private void startRepeat(Integer emoji, int position) {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null) {
                            clickListener.onRepeatTick();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    public void setOnItemLongClickListener(EmojiClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Cancels both the timer thread and the task. Calling it again, or before any startRepeat(),
     * does nothing harmful because of the null checks.
     */
    public void stopRepeat() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView can ask for the count before any data
        // is set.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface EmojiClickListener {
        void onEmojiClick(Integer emoji);

        void onDeleteClick();

        void onRepeatTick();
    }
}
