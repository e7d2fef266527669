/*
 * Supplies a LoadSir empty-state page for search. onCreateView names the layout, onViewCreate
 * binds its image and text views, and then calls the class's own onReloadEvent to fill them with
 * the content chosen by empty_type.
 */
package com.example.myapplication.main.search.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.torbelor.westmoney.R;

public class SearchEmptyCallback extends Callback {
    private ImageView ivEmpty;
    private TextView tvEmpty;
    /**
     * Selects the content: 0 uses the search_empty image and text, 1 the empty_comment pair, 2 the
     * empty_follow pair; any other value leaves the views unchanged.
     */
    private int empty_type = 0;

    public SearchEmptyCallback() {
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_search_empty;
    }

    /**
     * 显示提示内容
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        if (empty_type == 0) {
            ivEmpty.setImageResource(R.drawable.icon_search_no_data);
            tvEmpty.setText(context.getString(R.string.search_empty));
        } else if (empty_type == 1) {
            ivEmpty.setImageResource(R.drawable.ic_empty_comment);
            tvEmpty.setText(context.getString(R.string.empty_comment));
        }else if (empty_type == 2) {
            ivEmpty.setImageResource(R.drawable.icon_empty_record);
            tvEmpty.setText(context.getString(R.string.empty_follow));
        }
        return super.onReloadEvent(context, view);
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        // The views must be bound before onReloadEvent runs, because it reads them without a null
        // check.
        ivEmpty = view.findViewById(R.id.ivEmpty);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        onReloadEvent(context, view);
    }
}
