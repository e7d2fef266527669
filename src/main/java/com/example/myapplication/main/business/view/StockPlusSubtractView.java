/*
 * Number input flanked by minus and plus buttons that step the value by a tick size. A tap runs
 * setChangeContent, whose setText fires afterTextChanged, then recalculate, then updateTickSizeFor
 * with the stored instrument, so the step follows the price band of the new value. The tick size
 * comes either from setTickSize or from an instrument's band scheme, its own tick size or its
 * decimals. An optional OnChildClickListener receives every text change and every click id.
 */
package com.example.myapplication.main.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotra.permit.util.NumberFormatter;
import com.example.myapplication.bean.InstrumentSymbolBean;
import com.example.myapplication.bean.TickSizeSchemeBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockPlusSubtractView extends FrameLayout implements View.OnClickListener {
    ImageView subtractIcon;
    ImageView plusIcon;
    EditText contentEdit;
    TextView marketPriceTag;

    private LayoutInflater inflater;

    private OnChildClickListener listener;

    /**
     * Step for one tap; taps do nothing while it is 0 or less.
     */
    private double tickSize;
    private int decimals = 0;

    /**
     * Set by updateTickSizeFor; while it is null, text changes leave the tick size alone.
     */
    private InstrumentSymbolBean instrument;

    public StockPlusSubtractView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StockPlusSubtractView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.view_business_plus_subtract, this);
        initView(context);
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.StockPlusSubtractView);
        if (styledAttributes != null) {
            // Attribute index 0 sets the input type.
            int inputType = styledAttributes.getInt(0, InputType.TYPE_CLASS_NUMBER);
            contentEdit.setInputType(inputType);
            styledAttributes.recycle();
        }
    }

    private void initListeners() {
        subtractIcon.setOnClickListener(this);
        plusIcon.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the cursor at the length of the trimmed text, which is the end whenever
                // there are no surrounding spaces.
                contentEdit.setSelection(s.toString().trim().length());
                recalculate();
            }
        });
    }

    private void initView(Context context) {
        marketPriceTag = findViewById(R.id.tvMarketPriceTag);
        subtractIcon = findViewById(R.id.ivSubtract);
        plusIcon = findViewById(R.id.ivPlus);
        contentEdit = findViewById(R.id.etContent);

        initListeners();
    }

    private void recalculate() {
        if (instrument != null) {
            updateTickSizeFor(instrument, decimals);
        }
    }

    private void setChangeContent(boolean isPlus) {
        try {
            if (tickSize > 0) {
                String content = contentEdit.getText().toString().trim();
                double c = 0;
                // Empty text counts as 0; text that Double.valueOf rejects, such as a lone ".",
                // ends in the catch below and stays as it is.
                if (!TextUtils.isEmpty(content)) {
                    c = Double.valueOf(content);
                }
                if (isPlus) {
                    c += tickSize;
                } else {
                    c -= tickSize;
                }
                // Stepping down never goes below 0; for example "0.3" minus a 0.5 tick gives 0,
                // written back with decimals places.
                if (c < 0) {
                    c = 0;
                }
                String scaleDecimal = NumberFormatter.formatScaleDecimal(c, decimals);
                contentEdit.setText(scaleDecimal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTickSize(double tickSize, int point) {
        // The text is cleared before the fields are set, so any tick size recomputed by that
        // clearing is then replaced by the given values; later edits recompute it again if an
        // instrument is stored.
        setContentStr("");
        this.tickSize = tickSize;
        this.decimals = point;
    }

    /**
     * Stores instrument and decimals for later recalculation. With a band scheme the text must
     * hold a number; empty text or a lone "." returns with the tick size unchanged.
     */
    public void updateTickSizeFor(InstrumentSymbolBean instrument, int point) {
        this.instrument = instrument;
        this.decimals = point;
        if (instrument.getTickSizeScheme() != null && instrument.getTickSizeScheme().size() > 0) {
            List<TickSizeSchemeBean> tickSizeScheme = instrument.getTickSizeScheme();
            String content = getContentStr();
            double c = 0;
            if (!TextUtils.isEmpty(content)) {
                c = Double.valueOf(content);
            } else {
                return;
            }
            // Each band lies above the previous band's high price. With highs 10, 50, 100 and
            // ticks 0.01, 0.05, 0.1, a price of 5 takes 0.01, 30 falls in 10 < 30 <= 50 and takes
            // 0.05, and 100 or more takes 0.1.
            if (c <= tickSizeScheme.get(0).getHighPrice()) {
                tickSize = tickSizeScheme.get(0).getTickSize();
            } else if (c >= tickSizeScheme.get(tickSizeScheme.size() - 1).getHighPrice()) {
                tickSize = tickSizeScheme.get(tickSizeScheme.size() - 1).getTickSize();
            } else {
                // no matching price range leaves a tick size of 0
                tickSize = 0;
                for (int i = 0; i < tickSizeScheme.size(); i++) {
                    if (i > 0) {
                        double low = tickSizeScheme.get(i - 1).getHighPrice();
                        double high = tickSizeScheme.get(i).getHighPrice();
                        if (low < c && c <= high) {
                            tickSize = tickSizeScheme.get(i).getTickSize();
                            break;
                        }
                    }
                }
            }
        } else {
            if (instrument.getTickSize() > 0) {
                tickSize = instrument.getTickSize();
            } else {
                // With neither a scheme nor a positive tick size, the step is one unit at the
                // instrument's own decimals, so 2 decimals give 0.01.
                tickSize = Math.pow(10, -instrument.getDecimals());
            }
        }
    }

    public String getContentStr() {
        String content = contentEdit.getText().toString().trim();
        // A lone decimal point is reported as empty so callers treat it as no value.
        if (".".equals(content)) {
            return "";
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPlus) {
            setChangeContent(true);
        } else if (id == R.id.ivSubtract) {
            setChangeContent(false);
        }
        // The listener hears every click, after any step has already been written to the text.
        if (listener != null) {
            listener.onViewClick(v.getId());
        }
    }

    public void setContentStr(String text) {
        contentEdit.setText(text);
    }

    public void setDismissContent(boolean show) {
        marketPriceTag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMyChildClick(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onViewClick(int id);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
