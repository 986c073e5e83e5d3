/*
 * Checkable item that paints itself in a given color when checked. A state-list background
 * switches between that color and transparent. A separately drawn checkmark switches between a
 * white circle with a tinted tick and an unchecked drawable. onCreateDrawableState adds
 * state_checked, and drawableStateChanged pushes the resulting state into the checkmark. Clicks
 * land on a full-size overlay and are forwarded with this item as the source.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.util.AppUtils;

class ColoredOptionSelectorItemView extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	final private String mTitle;
	final private ViewSettings viewSettings;
	private TextView vTitle;
	private boolean checked;
	private StateListDrawable drawableCheckmark;
	private View.OnClickListener extClicker;
	
	public ColoredOptionSelectorItemView(Context ctx, @NonNull ViewSettings setts, @NonNull String title, int checkedColor) {
		super(ctx);
		viewSettings = setts;
		mTitle = title;
		setColoredBackground(checkedColor);
		setCheckMark(checkedColor);
		setTextLabel(ctx, title);
		setClickableOverlayView(ctx);
	}
	
	public String getTitle() {return mTitle;}
	
	private void setColoredBackground(int checkedColor) {
		final StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(checkedColor));
		bg.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
		setBackground(bg);
	}
	
	private void setCheckMark(int checkedColor) {
		// mutate gives this item its own drawable state, so the color filter does not tint other
		// users of the same resource.
		final Drawable drCheck = AppUtils.getDrawableForResource(getResources(), R.drawable.ic_colored_checkmark, null).mutate();
		drCheck.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
		
		final GradientDrawable whiteCircle = new GradientDrawable();
		whiteCircle.setColor(Color.WHITE);
		whiteCircle.setShape(GradientDrawable.OVAL);
		
		final LayerDrawable checkedLayer = new LayerDrawable(new Drawable[]{whiteCircle, drCheck});
		
		drawableCheckmark = new StateListDrawable();
		drawableCheckmark.addState(new int[]{android.R.attr.state_checked}, checkedLayer);
		drawableCheckmark.addState(new int[0],
				AppUtils.getDrawableForResource(getResources(), R.drawable.bg_colored_item_selector_unchecked, null));
	}
	
	private void setTextLabel(Context ctx, String title) {
		vTitle = new TextView(ctx);
		vTitle.setText(title);
		vTitle.setTextColor(isChecked() ? viewSettings.colored_selector_item_text_color_selected : viewSettings.colored_selector_item_text_color_unselected);
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = lp.topMargin = lp.rightMargin = viewSettings.colored_selector_mark_margin;
		// The label is inset past the checkmark. With the defaults (margin 32, mark 38), the left
		// margin is 32*2+38 = 102 and the others are 32.
		lp.leftMargin = lp.rightMargin * 2 + viewSettings.colored_selector_mark_size;
		lp.gravity = Gravity.CENTER_VERTICAL;
		addView(vTitle, lp);
	}
	
	private void setClickableOverlayView(Context ctx) {
		TypedValue outValue = new TypedValue();
		ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		final View overlay = new View(ctx);
		overlay.setBackgroundResource(outValue.resourceId);
		addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// The overlay is added last, so it sits over the label and takes touches with the theme's
		// selectable feedback. It reports the click as coming from the item.
		overlay.setOnClickListener((v)-> {
			if (extClicker != null) extClicker.onClick(ColoredOptionSelectorItemView.this);
		});
	}
	
	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) {
		// The listener is kept rather than passed to super because clicks arrive through the
		// overlay.
		extClicker = l;
		setClickable(l != null);
	}
	
	@Override
	public void setChecked(boolean checked) {
		// Same-value calls do nothing. A change refreshes the drawable state for both drawables.
		// It also invalidates, since the checkmark is drawn in onDraw rather than as the
		// background.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			
			vTitle.setTextColor(checked ? viewSettings.colored_selector_item_text_color_selected : viewSettings.colored_selector_item_text_color_unselected);
			invalidate();
		}
	}
	
	@Override
	public boolean isChecked() {return checked;}
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// One extra slot is reserved so state_checked can be merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		drawableCheckmark.setState(getDrawableState());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e(getClass().getSimpleName(), "Drawing checkmark for the item - " + mTitle);
		// Drawn after the background and before the children, so the label and overlay paint over
		// it.
		drawableCheckmark.draw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			final int viewW = right-left;
			final int viewH = bottom - top;
			if (viewH > 0 && viewW > 0) {
				// Bounds are computed in parent coordinates, then shifted into local ones.
				// Example: left 0, top 100, bottom 200 with default sizes gives t =
				// round((300-38)/2) = 131 and local bounds 32, 31, 70, 69, which centers the mark
				// vertically.
				int l = left + viewSettings.colored_selector_mark_margin;
				int r = l + viewSettings.colored_selector_mark_size;
				int t = Math.round((top + bottom - viewSettings.colored_selector_mark_size) / 2.f);
				int b = t + viewSettings.colored_selector_mark_size;
				drawableCheckmark.setBounds(l - left, t - top, r - left, b - top);
			} else {
				// A zero-size layout gives empty bounds, so nothing is drawn.
				drawableCheckmark.setBounds(0,0,0,0);
			}
			final Rect b = drawableCheckmark.getBounds();
			Log.d(getClass().getSimpleName(), String.format("Layout checkmark for item \"%s\": left=%d, top=%d, right=%d, bottom=%d", mTitle, b.left, b.top, b.right, b.bottom));
		}
	}
	
	
	static class ViewSettings {
		/**
		 * Sizes and margins are used as pixels. Both text colors default to transparent, so a
		 * caller must set them for the label to show.
		 */
		public int colored_selector_mark_size = 38;
		public int colored_selector_mark_margin = 32;
		public int colored_selector_item_text_size = 24;
		public int colored_selector_item_text_color_selected = Color.TRANSPARENT;
		public int colored_selector_item_text_color_unselected = Color.TRANSPARENT;
	}
	
}
