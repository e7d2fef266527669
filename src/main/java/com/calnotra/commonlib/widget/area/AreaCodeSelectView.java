/*
 * Shows a scrollable list of areas with a letter index beside it, and reports the tapped area to a
 * registered AreaModelListener. setData converts each AreaModel into an AreaItem using the pinyin
 * of its name, sorts the items by initial, and can put a "commonly used" header row first. It then
 * copies the result into visibleItems. The group callbacks, the click handler and scrollToLetter
 * all read visibleItems, so they see whatever the last setData call stored there. Touching a
 * letter in FastIndexView calls scrollToLetter, which scrolls to the first row whose English name,
 * in upper case, equals that letter.
 */
package com.calnotra.commonlib.widget.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.widget.area.adapter.AreaAdapter;
import com.calnotra.commonlib.widget.area.decoration.AreaDecoration;
import com.calnotra.commonlib.widget.area.listener.AreaItemListener;
import com.calnotra.commonlib.widget.area.listener.AreaModelListener;
import com.calnotra.commonlib.widget.area.model.AreaItem;
import com.calnotra.commonlib.widget.area.model.AreaModel;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaCodeSelectView extends RelativeLayout {
    private List<AreaItem> visibleItems, allItems;
    private Context context;
    private RecyclerView recyclerView;
    private FastIndexView indexView;
    private LinearLayoutManager layoutManager;
    private AreaModelListener listener;
    private AreaAdapter adapter;

    public AreaCodeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaCodeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recyclerView_area_code);
        indexView = findViewById(R.id.fastIndexView);
    }

    private void init(Context context) {
        this.context = context;
        // The layout must be inflated into this view before findViews runs, because both lookups
        // search this view's children.
        View.inflate(context, R.layout.layout_area_select_view, this);
        findViews();
        setupList();
        setupIndex();
    }

    private void scrollToLetter(String letter) {
        // The index reports "#" for the first slot, so it is translated to "*" before matching. If
        // no row matches, the loop ends and the list does not move.
        if ("#".equals(letter)) letter = "*";
        for (int i = 0; i < visibleItems.size(); i++) {
            AreaItem item = visibleItems.get(i);
            if (item.getNameEn().toUpperCase().equals(letter)) {
                // The matching row is placed 10 pixels below the top of the list rather than flush
                // against it.
                layoutManager.scrollToPositionWithOffset(i, 10);
                return;
            }
        }
    }

    private void setupList() {
        visibleItems = new ArrayList<>();
        allItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        AreaDecoration.GroupProvider groupProvider = new AreaDecoration.GroupProvider() {
            @Override
            public String getGroupId(int position) {
                // Rows are grouped by their English name.
                return visibleItems.get(position).getNameEn();
            }

            @Override
            public String getGroupTitle(int position) {
                AreaItem item = visibleItems.get(position);
                // Type 2 is the header row that setData inserts. Its title comes from getInitial,
                // while ordinary rows use their English name in upper case.
                if (item.getType() == 2) {
                    return item.getInitial();
                }
                return item.getNameEn().toUpperCase();
            }
        };
        recyclerView.addItemDecoration(new AreaDecoration(context, groupProvider));
        adapter = new AreaAdapter(context, visibleItems);
        adapter.setListener(new AreaItemListener() {
            @Override
            public void onItemClick(AreaItem item) {
                if (listener != null) {
                    // The tap is reported as a new AreaModel built from the item's name, image URL
                    // and code, and nothing happens if no listener is set.
                    listener.onAreaSelected(new AreaModel(item.getName(), item.getImageUrl(), item.getCode()));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupIndex() {
        indexView.setListener(new FastIndexView.IndexListener() {
            @Override
            public void onLetterSelected(String letter) {
                AreaCodeSelectView.this.scrollToLetter(letter);
            }
        });
    }

    public void setData(List<AreaModel> all, List<AreaModel> hots) {
        // A null list returns at once, leaving both the list and the hot areas as they were.
        if (all == null) return;
        allItems.clear();
        for (AreaModel model : all) {
            try {
                // A name whose pinyin conversion throws is logged and left out, so the list can
                // hold fewer rows than the input.
                String pinyinStr = PinyinHelper.convertToPinyinString(model.getAreaName(), " ", PinyinFormat.WITHOUT_TONE);
                AreaItem item = new AreaItem(0, model.getAreaName(), pinyinStr.substring(0, 1), pinyinStr,
                        model.getAreaCode(), model.getAreaNameEN());
                allItems.add(item);
            } catch (PinyinException e) {
                e.printStackTrace();
            }
        }

        // Collections.sort is stable, so items with the same initial stay in the order they had in
        // the input.
        Collections.sort(allItems, new Comparator<AreaItem>() {
            @Override
            public int compare(AreaItem o1, AreaItem o2) {
                return o1.getInitial().compareTo(o2.getInitial());
            }
        });

        if (hots != null) {
            List<AreaItem> hotItems = new ArrayList<>();
            for (AreaModel model : hots) {
                // Hot items are given empty pinyin fields because they go to the adapter
                // separately and are never sorted or grouped here.
                AreaItem item = new AreaItem(0, model.getAreaName(), "", "", model.getAreaCode(),
                        model.getAreaNameEN());
                hotItems.add(item);
            }
            adapter.setHotAreas(hotItems);
            // The header is inserted after sorting, so it stays at position 0 whatever its initial
            // is. It is still added when hots is an empty list.
            allItems.add(0, new AreaItem(2, "", "#",
                    context.getString(R.string.app_commonly_used), "hot", ""));
        }
        visibleItems.clear();
        visibleItems.addAll(allItems);
        adapter.notifyDataSetChanged();
    }

    public void setOnAreaSelectListener(AreaModelListener listener) {
        this.listener = listener;
    }
}
