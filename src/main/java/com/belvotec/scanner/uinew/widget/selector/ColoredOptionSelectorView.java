/*
 * Vertical selector that shows a title, a divider, a column of colored option rows and a closing
 * divider, and stays hidden until a COLOR setting is bound. Sizes and colors come from the
 * ColoredOptionSelectorView styleable attributes in init, and the mark and text values go into one
 * ViewSettings object that every row shares. setViewModel rebuilds the rows from the setting's
 * options and colors, and refreshView checks the model's selected index. A row click stores the
 * value in the model, and only if the value changed does it update the checks and notify the
 * listener. setViewModel must run before refreshView or any click, because both read the bound
 * model and the rows.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.ui.ViewUtils;
import com.belvotec.scanner.ui.holder.SettingViewModel;

public class ColoredOptionSelectorView extends LinearLayout {
    /**
     * Fallback row height, given as-is to getDimensionPixelSize as the default when the height
     * attribute is absent.
     */
    private final int DEFAULT_ITEM_HEIGHT = 64;
    /**
     * Name of the bound setting, cached in setViewModel so the change callback can report it as
     * the label.
     */
    private String mSelectorTitle;

    int itemHeight = DEFAULT_ITEM_HEIGHT;
    private TextView tvTitle;
    private LinearLayout vItemsContainer;
    /**
     * One row per option of the bound setting, rebuilt by setViewModel; row i shows option i in
     * color i.
     */
    private ColoredOptionSelectorItemView[] itemViews;
    private OptionSelectView.OnChangeListener changeListener;
    private LayoutInflater inflater;
    private SettingViewModel vModel;

    /**
     * Divider color and thickness default to 0 and 2 px. They are read from attributes before any
     * divider is built, and each divider copies the values it was built with, so later changes
     * leave existing dividers as they are.
     */
    private int colored_selector_item_divider_color = 0;
    private int colored_selector_item_divider_height = 2;
    /**
     * One settings object shared by every row view; init fills it from attributes, and its own
     * field defaults apply wherever an attribute is absent.
     */
    private final ColoredOptionSelectorItemView.ViewSettings itemViewSettings = new ColoredOptionSelectorItemView.ViewSettings();

    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    public ColoredOptionSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ColoredOptionSelectorView(Context context) {
        this(context, null, 0);
    }

    public ColoredOptionSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(Context ctx, @Nullable AttributeSet attrs) {
        // The view starts hidden and takes no space until setViewModel binds a model.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());

        int titleLayoutResId = 0;

        if (attrs != null) {
            // Each lookup below passes the current field value as its default, so an unset
            // attribute keeps the in-class default.
            TypedArray tArray = ctx.getResources().obtainAttributes(attrs, R.styleable.ColoredOptionSelectorView);

            itemHeight = tArray.getDimensionPixelSize(R.styleable.ColoredOptionSelectorView_colored_selector_item_height, DEFAULT_ITEM_HEIGHT);
            colored_selector_item_divider_height = tArray.getDimensionPixelSize(R.styleable.ColoredOptionSelectorView_colored_selector_item_divider_height, colored_selector_item_divider_height);
            colored_selector_item_divider_color = tArray.getColor(R.styleable.ColoredOptionSelectorView_colored_selector_item_divider_color, colored_selector_item_divider_color);
            titleLayoutResId = tArray.getResourceId(R.styleable.ColoredOptionSelectorView_colored_selector_title_layout_resId, 0);
            itemViewSettings.colored_selector_mark_size = tArray.getDimensionPixelSize(R.styleable.ColoredOptionSelectorView_colored_selector_mark_size, itemViewSettings.colored_selector_mark_size);
            itemViewSettings.colored_selector_mark_margin = tArray.getDimensionPixelSize(R.styleable.ColoredOptionSelectorView_colored_selector_mark_margin, itemViewSettings.colored_selector_mark_margin);
            itemViewSettings.colored_selector_item_text_size = tArray.getDimensionPixelSize(R.styleable.ColoredOptionSelectorView_colored_selector_item_text_size, itemViewSettings.colored_selector_item_text_size);
            itemViewSettings.colored_selector_item_text_color_selected = tArray.getColor(R.styleable.ColoredOptionSelectorView_colored_selector_item_text_color_selected, itemViewSettings.colored_selector_item_text_color_selected);
            itemViewSettings.colored_selector_item_text_color_unselected = tArray.getColor(R.styleable.ColoredOptionSelectorView_colored_selector_item_text_color_unselected, itemViewSettings.colored_selector_item_text_color_unselected);

            tArray.recycle();
        }
        // A custom title layout is inflated straight into this view and must contain a TextView
        // with id android.R.id.title.
        if (titleLayoutResId > 0) {
            inflater.inflate(titleLayoutResId, this, true);
            tvTitle = findViewById(android.R.id.title);

        } else {
            // by default title is set to the standard text view
            tvTitle = new TextView(ctx);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Title margins follow the mark margin: full margin on the sides and half above and
            // below. For example, a 15 px margin gives 15 on the sides and round(7.5) = 8 at top
            // and bottom.
            lp.leftMargin = lp.rightMargin = itemViewSettings.colored_selector_mark_margin;
            lp.topMargin = lp.bottomMargin = Math.round(itemViewSettings.colored_selector_mark_margin / 2f);
            addView(tvTitle, lp);
        }
        // The order of addView calls fixes the layout: title, top divider, rows container, bottom
        // divider.
        addView(createItemsDividerWithLeftMargin(0));

        vItemsContainer = new LinearLayout(ctx);
        vItemsContainer.setOrientation(LinearLayout.VERTICAL);
        addView(vItemsContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(createItemsDividerWithLeftMargin(0));
    }

    /**
     * Builds a full-width strip in the configured divider color and thickness; leftMargin indents
     * it, and row dividers use this to line up with the mark margin.
     */
    private View createItemsDividerWithLeftMargin(int leftMargin) {
        View v = new View(getContext());
        v.setBackground(new ColorDrawable(colored_selector_item_divider_color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                colored_selector_item_divider_height);
        lp.leftMargin = leftMargin;
        v.setLayoutParams(lp);
        return v;
    }

    public void setViewModel(@NonNull SettingViewModel vModel) {
        // Other selector types are rejected before any field changes, so a wrong model leaves the
        // view as it was.
        if (vModel.getSetting().selectorType() != SelectorType.COLOR) {
            throw new IllegalArgumentException("This OptionSelectorView implementation is for the COLOR Selector type only.");
        }
        this.vModel = vModel;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        SettingsModel setting = vModel.getSetting();

        // Caches the name so later change callbacks report the same label shown here.
        tvTitle.setText(mSelectorTitle = setting.selectorName());
        // ViewUtils turns the textual color names into color ints; entry i colors row i.
        int[] decodedColors = ViewUtils.getColorsFromTextualNames(setting.selectorColors());
        // Clearing first makes a new model replace the old rows rather than add to them.
        vItemsContainer.removeAllViews();
        itemViews = new ColoredOptionSelectorItemView[setting.selectorOptions().size()];
        // Loops once per decoded color and puts an indented divider before every row except the
        // first, so three options give row, divider, row, divider, row.
        for (int i = 0, nItems = decodedColors.length; i < nItems; i++) {
            if (i > 0) {
                vItemsContainer.addView(createItemsDividerWithLeftMargin(itemViewSettings.colored_selector_mark_margin));
            }
            itemViews[i] = new ColoredOptionSelectorItemView(getContext(), itemViewSettings, setting.selectorOptions().get(i), decodedColors[i]);
            // Each row reports to onItemClicked, which receives the clicked view cast back to its
            // row type.
            itemViews[i].setOnClickListener(v -> onItemClicked((ColoredOptionSelectorItemView) v));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            vItemsContainer.addView(itemViews[i], lp);
        }
        // Checks the row for the model's current selection on the freshly built rows.
        refreshView();
    }

    public void setChangeListener(OptionSelectView.OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void onItemClicked(ColoredOptionSelectorItemView vItem) {
        // If the model reports no change, nothing else happens: checks stay as they are and no
        // callback fires.
        boolean changed = vModel.setSelectedValueAndTrackChanged(vItem.getTitle());
        if (changed) {
            for (ColoredOptionSelectorItemView vi : itemViews) {
                // The clicked row is found by reference, so exactly one row ends up checked.
                vi.setChecked(vi == vItem);
            }
            if (changeListener != null) {
                // The listener receives the setting id, the cached title and the clicked row's
                // text as the new value.
                changeListener.onQualificationChanged(vModel.getSetting().id(), mSelectorTitle, vItem.getTitle());
            }
        }
    }

    public void refreshView() {
        // With no selection, every row keeps its current checked state. With a selection, only the
        // row at the selected index is checked; for example, index 1 of 3 checks the second row
        // and clears the other two.
        if (vModel.hasSelection()) {
            int selectedIndex = vModel.getSelectedIndex();
            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setChecked(i == selectedIndex);
            }
        }
    }

}
