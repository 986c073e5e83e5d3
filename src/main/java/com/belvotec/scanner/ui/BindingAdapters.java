package com.belvotec.scanner.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.uinew.widget.ColorMarkerView;
import com.belvotec.scanner.uinew.widget.OnCircleBadgeHolderLayout;

/**
 * The binding adapters that the generated binding classes call.
 */
public class BindingAdapters {

    public static void setOnCircleBadgeHolderLayout_Sizes(OnCircleBadgeHolderLayout layout, float imageSize, float badgeSize) {
        layout.setSizes(imageSize, badgeSize);
    }

    /**
     * The fallback shows while the image loads, when it fails and when there is no URL.
     */
    public static void setImageView_ContentWithFallback(ImageView view, @Nullable String url, Drawable fallback) {
        ESApplication.picassoInstance()
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(fallback)
                .error(fallback)
                .into(view);
    }

    public static void setImageView_FromURLWithBackup(ImageView view, @Nullable String url, Drawable backup) {
        setImageView_ContentWithFallback(view, url, backup);
    }

    /**
     * A round badge in the lead's sync status colour, hidden without a lead.
     */
    public static void setView_LeadStatusBadge(View view, @Nullable LeadModel lead) {
        if (lead == null) {
            view.setVisibility(View.GONE);
            return;
        }
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(ContextCompat.getColor(view.getContext(), lead.pendingQualifications()
                ? R.color.lead_status_not_synced : R.color.lead_status_synced));
        view.setBackground(badge);
        view.setVisibility(View.VISIBLE);
    }

    public static void setColorMarkerView_OptLeadColorMark(ColorMarkerView view, @Nullable Integer color) {
        view.setColor(color == null ? Color.TRANSPARENT : color);
    }

    /**
     * The lead's flags, shown in debuggable builds only.
     */
    public static void setTextView_LeadDebugStatus(TextView view, @Nullable LeadModel lead) {
        view.setText(lead == null ? null : String.format("pending=%b, full=%b", lead.pendingQualifications(), lead.fullLead()));
        view.setVisibility(ESApplication.isDebuggable() && lead != null ? View.VISIBLE : View.GONE);
    }

    public static void setTextView_LeadDebugStatus(TextView view, int count) {
        view.setText(String.valueOf(count));
    }

    public static void setTextView_EventText(TextView view, @Nullable EventModel event) {
        view.setText(event == null ? null : event.eventName());
    }
}
