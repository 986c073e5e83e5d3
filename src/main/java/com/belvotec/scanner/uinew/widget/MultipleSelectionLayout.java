/*
 * Lays out one-line text items in wrapped rows, choosing for each row the subset of remaining
 * items that fills the width best. setData inflates one TextView per distinct string from the item
 * layout, reuses the views of strings already shown, and marks measurement and layout as stale.
 * onMeasure measures every child against the content width, packs the children into rows kept in
 * groupedChildren, and derives the height. onLayout then reads those rows to place the children
 * left to right and top to bottom, with itemToItemSpace between them. The width must come as
 * EXACTLY.
 */
package com.belvotec.scanner.uinew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleSelectionLayout extends FrameLayout {

    private int itemLayoutResId;
    private int itemToItemSpace = 4;

    private boolean invalidateMEasurementFromSetData;
    private boolean invalidateLayoutFromSetData;

    private List<String> txtItems = new ArrayList<>();
    /**
     * Keyed by text, so duplicate strings share one view; the map's iteration order, not the input
     * order, feeds measuring and row packing.
     */
    private Map<String, TextView> vChildren = new HashMap<>();

    private List<TextView[]> groupedChildren = new ArrayList<>();

    private int lastMeasuredContentWidth = -1;

    public MultipleSelectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractCustomAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultipleSelectionLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        extractCustomAttrs(attrs, defStyleAttr, defStyleRes);
    }

    public MultipleSelectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void extractCustomAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultipleSelectionLayout,
                                                           defStyleAttr, defStyleRes);
        try {
            // The item layout is -1 if absent.
            itemLayoutResId = a.getResourceId(R.styleable.MultipleSelectionLayout_selection_item_layout, -1);
            // The gap in pixels between items and between rows; the default is 4.
            itemToItemSpace = a.getDimensionPixelSize(R.styleable.MultipleSelectionLayout_selection_item_spacing, itemToItemSpace);
        } finally {
            a.recycle();
        }
    }

    public void setData(Collection<String> txtItems) {
        // Copies the input so later changes to the caller's collection cannot alter the list kept
        // for comparison.
        List<String> toSet = new ArrayList<>(txtItems.size());
        toSet.addAll(txtItems);

        boolean changed = !StringUtils.isStringListsEqual(this.txtItems, toSet);

        if (changed) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            Map<String, TextView> newChildern = new HashMap<>(txtItems.size());
            TextView vTxt;
            for (String txtItem : toSet) {
                // Reuses the view already built for this string; only new strings are inflated,
                // and views of strings no longer present go away with the old map.
                vTxt = vChildren.get(txtItem);
                if (vTxt == null) {
                    // Inflated against this layout but not attached, so it gets this FrameLayout's
                    // layout params; the item layout's root must be a TextView or the cast throws.
                    vTxt = (TextView) inflater.inflate(itemLayoutResId, MultipleSelectionLayout.this, false);
                    vTxt.setMaxLines(1);
                    vTxt.setEllipsize(TextUtils.TruncateAt.END);
                    vTxt.setText(txtItem);
                }

                newChildern.put(txtItem, vTxt);
            }

            this.txtItems = toSet;
            vChildren = newChildern;

            // All children are removed and re-added from the new map so the view hierarchy matches
            // it exactly.
            removeAllViews();
            for (TextView child : newChildern.values()) {
                addView(child);
            }

            // These flags make the next measure and layout passes regroup and reposition the
            // children even when the width and bounds are unchanged.
            invalidateLayoutFromSetData = true;
            invalidateMEasurementFromSetData = true;

            invalidate();
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Rows are packed against a known width, so a wrap_content or unspecified width throws.
        if (mode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Width dimension must be defined exactly (MATCH_PARENT)");
        }

        int containerW, containerH;
        containerW = MeasureSpec.getSize(widthMeasureSpec);
        containerH = MeasureSpec.getSize(heightMeasureSpec);

        int contentW = containerW - getPaddingLeft() - getPaddingRight();

        // Rows are rebuilt when data changed or the content width differs from the last pass;
        // otherwise the earlier measured height is reused.
        if (invalidateMEasurementFromSetData || lastMeasuredContentWidth != contentW) {
            lastMeasuredContentWidth = contentW;
            //calculate optimal cells placement
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentW, MeasureSpec.AT_MOST);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // rowH becomes the tallest item overall, and every row is counted at that height.
            int rowH = 0;
            for (TextView vTxt : vChildren.values()) {
                vTxt.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                if (rowH < vTxt.getMeasuredHeight()) {
                    rowH = vTxt.getMeasuredHeight();
                }
            }

            reGroupChildrenViews(contentW);

            // Example: 3 rows of height 40, spacing 4 and padding 8 top and bottom give 40*3 + 4*2
            // + 16 = 144.
            int calculatedH = rowH * getRowCount() + (itemToItemSpace * Math.max(0, getRowCount() - 1))
                    + getPaddingTop() + getPaddingBottom();
            // With a positive height from the spec, the result never exceeds that height.
            if (containerH <= 0) {
                //if layout is wrap_content
                containerH = calculatedH;
            } else {
                //if layout has predefined height (match_parent)
                containerH = Math.min(calculatedH, containerH);
            }
        } else {
            containerH = getMeasuredHeight();
        }

        setMeasuredDimension(containerW, containerH);
    }

    private void reGroupChildrenViews(int parentWidth) {
        groupedChildren.clear();

        // Each pass removes at least one item, so the loop ends after at most as many rows as
        // there are items.
        TextView[] childrenLeft = new TextView[vChildren.values().size()];
        childrenLeft = vChildren.values().toArray(childrenLeft);
        while (childrenLeft.length > 0) {
            childrenLeft = extractNextRow(childrenLeft, parentWidth);
        }
    }

    /**
     * @return Array of children which are not placed in extracted row yet
     */
    private TextView[] extractNextRow(TextView[] input, int parentWidth) {
        // A row wider than this is accepted at once and ends the search early; for a 300 px width
        // the threshold is 285.
        int lengthEarlyThreshold = (int)Math.round(0.95 * parentWidth);

        int N = input.length;

        int storedWidthVariant = 0, storedNSelected = 0;
        int[] storedIndexes = new int[N], workIndexes = new int[N];

        // Every non-empty subset of the remaining items is tried as a bitmask, 2^N - 1 of them, so
        // the work grows exponentially with the item count; bit pos set means input[pos] is in the
        // subset.
        for (int mask = 1, nMax = ((int) Math.pow(2, N)) - 1; mask <= nMax; mask++) {
            int nSelected = 0;
            for (int pos = 0; pos < N; pos++) {
                if ((mask & (1 << pos)) != 0) {
                    nSelected++;
                    workIndexes[nSelected - 1] = pos;
                }
            }

            // Starting at minus one gap gives n widths plus n - 1 gaps: items of 100 and 80 with
            // spacing 4 give -4 + 104 + 84 = 184.
            int outputWidthVariant = -itemToItemSpace;
            for (int i = 0; i < nSelected; i++) {
                outputWidthVariant += itemToItemSpace + input[workIndexes[i]].getMeasuredWidth();
            }

            if (outputWidthVariant <= parentWidth) {
                // Only a strictly wider fit replaces the stored one, so among equal widths the
                // lowest mask wins.
                if (outputWidthVariant > storedWidthVariant) {
                    storedWidthVariant = outputWidthVariant;
                    storedNSelected = nSelected;
                    for (int i = 0; i < nSelected; i++) {
                        storedIndexes[i] = workIndexes[i];
                    }
                }

                if (storedWidthVariant > lengthEarlyThreshold) {
                    break;
                }
            }
        }

        // When no subset was stored (the content or the items have no width), the first item takes
        // a row of its own, so every row removes at least one item.
        if (storedNSelected == 0) {
            storedNSelected = 1;
        }

        TextView[] row = new TextView[storedNSelected];
        for (int groupIndex = 0; groupIndex < row.length; groupIndex++) {
            row[groupIndex] = input[storedIndexes[groupIndex]];
        }

        groupedChildren.add(row);

        //remove extracted values from the input and return the left ones
        TextView[] output = new TextView[N - storedNSelected];
        if (output.length > 0) {
            int outNum = 0;
            boolean removeIndex;
            // Copies the items not chosen for this row, in their current order, to be packed into
            // later rows.
            for (int indexToTest = 0; indexToTest < N; indexToTest++) {
                removeIndex = false;
                for (int storedPos = 0; storedPos < storedNSelected; storedPos++) {
                    if (storedIndexes[storedPos] == indexToTest) {
                        removeIndex = true;
                        break;
                    }
                }

                if (!removeIndex) {
                    outNum++;
                    output[outNum - 1] = input[indexToTest];
                }
            }
        }

        return output;
    }

    public int getRowCount() {
        return groupedChildren.size();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned only when the bounds changed or setData flagged a rebuild;
        // otherwise they keep their earlier positions.
        if (changed || invalidateLayoutFromSetData) {
            invalidateLayoutFromSetData = false;
            int childTop = getPaddingTop();
            for (int nRow = 0; nRow < groupedChildren.size(); nRow++) {
                TextView[] rowChildren = groupedChildren.get(nRow);

                int rowH = 0;
                int childW, childH, childLeft = getPaddingLeft();
                TextView child;
                for (int nCol = 0; nCol < rowChildren.length; nCol++) {
                    child = rowChildren[nCol];
                    childH = child.getMeasuredHeight();
                    childW = child.getMeasuredWidth();
                    if (rowH < childH) {
                        rowH = childH;
                    }

                    // Each child keeps its own measured height from the row's top, so shorter
                    // items align to the top of the row.
                    child.layout(childLeft, childTop, (childLeft + childW), (childTop + childH));

                    childLeft += childW + itemToItemSpace;
                }

                // Advances by the tallest item of this row plus the spacing, which can be less
                // than the overall height that onMeasure used per row.
                childTop += rowH + itemToItemSpace;
            }
        }
    }
}
