/*
 * Shows a list of area dial codes that slides in from the bottom, and returns the one the user
 * picks to the caller as an activity result. start launches it for a result. The base class's
 * initViews hook inflates the layout and binds the views, then init builds one AreaItem per
 * name/code pair and hands the list to an AreaAdapter. Tapping a row returns "+" followed by the
 * item's code under the extra "result_area_code" with RESULT_OK. The back icon and the system back
 * key close the screen without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.base.BaseActivity;
import com.calnotra.commonlib.widget.area.adapter.AreaAdapter;
import com.calnotra.commonlib.widget.area.listener.AreaItemListener;
import com.calnotra.commonlib.widget.area.model.AreaItem;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;

public class SelectAreaCodeActivity extends BaseActivity {

    /**
     * 地区对应的区号和名字的数组
     */
    private String[] areaCodes = {"86"};
    private String[] areaNames = {"中国"};
    private ArrayList<AreaItem> areaItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private AreaAdapter adapter;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SelectAreaCodeActivity.class);
            // The caller must check for request code 10001 in onActivityResult to read the chosen
            // code; a null activity launches nothing.
            activity.startActivityForResult(intent, 10001);
            // The bottom slide-in entry is undone by slide_out_bottom on every close path below.
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    private void init() {
        for (int i = 0; i < areaNames.length; i++) {
            areaItems.add(new AreaItem(AreaItem.TYPE_AREA, areaNames[i], "", "", areaCodes[i], ""));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter(this, areaItems);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AreaItemListener() {
            @Override
            public void onItemClick(AreaItem item) {
                // For the single entry, code "86" becomes "+86".
                String code = "+" + item.getCode();
                Intent data = new Intent();
                data.putExtra("result_area_code", code);
                setResult(RESULT_OK, data);
                SelectAreaCodeActivity.this.finish();
                // Called right after finish so that this screen leaves with the bottom slide-out
                // instead of the default transition.
                overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
            }
        });
    }

    @Override
    protected void readExtras(Bundle extras) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activty_area_code);
        // Must run before init, because init uses recyclerView, which is bound here.
        initViews();
        init();
    }


    private void initViews() {
        recyclerView = findViewById(R.id.rv_area_code);
        findViewById(R.id.iv_code_back).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAreaCodeActivity.this.finish();
                overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
            }
        }));
    }



    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
    }

}
