/*
 * Binds the lead-details screen's views to eight variables: a lead, an event, two nullable Boolean
 * flags and four click listeners. Each setter stores its value, sets one dirty bit and asks for a
 * rebind. executeBindings later takes and clears the dirty mask under the object lock, derives
 * texts, visibilities and colours from the current values, and writes only the views whose inputs
 * changed. The static inflate and bind helpers build an instance over the activity_lead_details
 * layout. The constructor maps the 26 views into fields and then invalidates everything, so the
 * first pass writes every bound view.
 */
package com.belvotec.scanner.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvotec.scanner.BR;
import com.belvotec.scanner.R;

public class ActivityLeadDetailsBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included sub-layouts carry their own bindings, so mapBindings receives null here and
     * walks only this layout's own views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three view ids to slots 23 to 25 of the bindings array. These views have ids but no
     * binding expressions, so they are found by id, while slots 0 to 22 hold the views that
     * expressions write to.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers must match the casts in the constructor: 23 is cast to
        // AnimatedOpenerView, 24 to ColoredOptionSelectorView and 25 to LinearLayout.
        sViewsWithIds.put(R.id.lead_info_opener, 23);
        sViewsWithIds.put(R.id.colored_selector, 24);
        sViewsWithIds.put(R.id.settings_container, 25);
    }
    // views
    @NonNull
    public final com.belvotec.scanner.uinew.widget.selector.ColoredOptionSelectorView coloredSelector;
    /**
     * Public and never written by executeBindings, so callers drive this view and the settings
     * container themselves.
     */
    @Nullable
    public final com.belvotec.scanner.uinew.widget.AnimatedOpenerView leadInfoOpener;
    /**
     * Slot 0 of the bindings array, the root CoordinatorLayout that bind checks the layout tag on.
     */
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * Shows the lead photo, loaded from photoUrl through a project adapter that falls back to a
     * placeholder drawable.
     */
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    /**
     * Click target for the clickerWApp listener, rebound when bit 0x8 or the full-rebind bit is
     * set.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Container whose visibility follows whether an event model is set. Its text child
     * mboundView13 is filled by an event-text adapter.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    /**
     * Sync status text: hidden when hasPending is null, otherwise shows synced or not-synced text
     * and colour.
     */
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Row holding the phone actions; mboundView6 below is hidden when the phone string is empty or
     * the lead is null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    /**
     * Found by id through sViewsWithIds, not by a binding expression, so nothing in this class
     * changes it.
     */
    @Nullable
    public final android.widget.LinearLayout settingsContainer;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickerExportContact;
    /**
     * Drives the name, company, position, email, phone, Facebook and photo views and the debug
     * status text; its dirty bit is 0x2.
     */
    @Nullable
    private com.belvotec.scanner.model.LeadModel mLeadModel;
    /**
     * Null is treated as false, so the info container mboundView11 stays hidden unless this is
     * TRUE; its dirty bit is 0x4.
     */
    @Nullable
    private java.lang.Boolean mIsInfoOpened;
    /**
     * Listener bits: 0x1 export contact goes to mboundView9, 0x8 to mboundView10, 0x40 message to
     * mboundView8, 0x80 call to mboundView7.
     */
    @Nullable
    private android.view.View.OnClickListener mClickerWApp;
    /**
     * Only its nullness sets the event container's visibility, and the whole object goes to the
     * event-text adapter; its dirty bit is 0x10.
     */
    @Nullable
    private com.belvotec.scanner.model.EventModel mEventModel;
    /**
     * Tri-state: null hides the status view, FALSE shows it as synced, TRUE as not synced; its
     * dirty bit is 0x20.
     */
    @Nullable
    private java.lang.Boolean mHasPending;
    @Nullable
    private android.view.View.OnClickListener mClickerMessage;
    @Nullable
    private android.view.View.OnClickListener mClickerCall;
    // bits 0-7 mark changed variables, bit 8 requests a full rebind; higher bits are set while binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 0 passed to super registers no observable local fields, which is why onFieldChange can
     * always return false.
     */
    public ActivityLeadDetailsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree from root and fills 26 slots. Each cast below relies on
        // a slot holding the view type declared for it.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.coloredSelector = (com.belvotec.scanner.uinew.widget.selector.ColoredOptionSelectorView) bindings[24];
        this.leadInfoOpener = (com.belvotec.scanner.uinew.widget.AnimatedOpenerView) bindings[23];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the tag that was used to locate this view. Slot 0 is the root, so a later bind on
        // the same root no longer finds the expected layout tag and throws.
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.settingsContainer = (android.widget.LinearLayout) bindings[25];
        // Stores this binding on the root view so the binding library can look it up from the view
        // later.
        setRootTag(root);
        // Sets only the full-rebind bit 0x100. Every mask tested in executeBindings includes
        // 0x100, so the first pass writes all bound views even while every variable is still null.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Per-variable bits pending at this point are dropped, but 0x100
     * already covers every block they would have enabled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * The field starts as all ones, so this reports true even before the constructor's
     * invalidateAll. It turns false only after executeBindings clears the mask and no setter has
     * run since.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false and changes nothing. A value of the wrong type throws ClassCastException from
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each matching branch delegates to the typed setter, which also notifies and requests a
        // rebind. True tells the caller the id belongs to this layout.
        boolean variableSet = true;
        if (BR.clickerExportContact == variableId) {
            setClickerExportContact((android.view.View.OnClickListener) variable);
        }
        else if (BR.leadModel == variableId) {
            setLeadModel((com.belvotec.scanner.model.LeadModel) variable);
        }
        else if (BR.isInfoOpened == variableId) {
            setIsInfoOpened((java.lang.Boolean) variable);
        }
        else if (BR.clickerWApp == variableId) {
            setClickerWApp((android.view.View.OnClickListener) variable);
        }
        else if (BR.eventModel == variableId) {
            setEventModel((com.belvotec.scanner.model.EventModel) variable);
        }
        else if (BR.hasPending == variableId) {
            setHasPending((java.lang.Boolean) variable);
        }
        else if (BR.clickerMessage == variableId) {
            setClickerMessage((android.view.View.OnClickListener) variable);
        }
        else if (BR.clickerCall == variableId) {
            setClickerCall((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * observers of the binding's BR property, then request a rebind. Setting the same value again
     * still marks it dirty. For example, setClickerExportContact(l) sets 0x1, so the next pass
     * reassigns mboundView9's listener and skips the other listener blocks unless their bits are
     * also set.
     */
    public void setClickerExportContact(@Nullable android.view.View.OnClickListener ClickerExportContact) {
        this.mClickerExportContact = ClickerExportContact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickerExportContact);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClickerExportContact() {
        return mClickerExportContact;
    }
    /**
     * Bit 0x2 re-reads all seven lead strings and recomputes every lead-driven visibility, even if
     * only one field differs.
     */
    public void setLeadModel(@Nullable com.belvotec.scanner.model.LeadModel LeadModel) {
        this.mLeadModel = LeadModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.leadModel);
        super.requestRebind();
    }
    @Nullable
    public com.belvotec.scanner.model.LeadModel getLeadModel() {
        return mLeadModel;
    }
    /**
     * Bit 0x4 recomputes only the info container visibility.
     */
    public void setIsInfoOpened(@Nullable java.lang.Boolean IsInfoOpened) {
        this.mIsInfoOpened = IsInfoOpened;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isInfoOpened);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getIsInfoOpened() {
        return mIsInfoOpened;
    }
    public void setClickerWApp(@Nullable android.view.View.OnClickListener ClickerWApp) {
        this.mClickerWApp = ClickerWApp;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickerWApp);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClickerWApp() {
        return mClickerWApp;
    }
    /**
     * Bit 0x10 recomputes the event container visibility and re-runs the event-text adapter.
     */
    public void setEventModel(@Nullable com.belvotec.scanner.model.EventModel EventModel) {
        this.mEventModel = EventModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.eventModel);
        super.requestRebind();
    }
    @Nullable
    public com.belvotec.scanner.model.EventModel getEventModel() {
        return mEventModel;
    }
    /**
     * Bit 0x20 recomputes the status view's visibility, text and colour together.
     */
    public void setHasPending(@Nullable java.lang.Boolean HasPending) {
        this.mHasPending = HasPending;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.hasPending);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getHasPending() {
        return mHasPending;
    }
    public void setClickerMessage(@Nullable android.view.View.OnClickListener ClickerMessage) {
        this.mClickerMessage = ClickerMessage;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickerMessage);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClickerMessage() {
        return mClickerMessage;
    }
    public void setClickerCall(@Nullable android.view.View.OnClickListener ClickerCall) {
        this.mClickerCall = ClickerCall;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.clickerCall);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClickerCall() {
        return mClickerCall;
    }

    /**
     * No observable fields are registered, so nothing calls this with a real change. Mutating a
     * lead or event object after setting it does not refresh the views; the setter must be called
     * again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the pass: it snapshots the dirty mask, derives display values from the variables, then
     * writes only the views whose mask test passes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a setter that runs during this
        // pass sets a fresh bit and triggers another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so every block in this pass works from the same
        // value.
        android.view.View.OnClickListener clickerExportContact = mClickerExportContact;
        com.belvotec.scanner.model.LeadModel leadModel = mLeadModel;
        java.lang.Boolean isInfoOpened = mIsInfoOpened;
        android.view.View.OnClickListener clickerWApp = mClickerWApp;
        com.belvotec.scanner.model.EventModel eventModel = mEventModel;
        java.lang.Boolean hasPending = mHasPending;
        android.view.View.OnClickListener clickerMessage = mClickerMessage;
        android.view.View.OnClickListener clickerCall = mClickerCall;
        java.lang.String leadModelPhone = null;
        java.lang.String leadModelCompany = null;
        java.lang.String leadModelPhotoUrl = null;
        java.lang.String leadModelPosition = null;
        java.lang.String leadModelEmail = null;
        java.lang.String leadModelName = null;
        java.lang.String leadModelFacebookUrl = null;
        boolean leadModelNotNull = false;
        boolean phoneStringIsEmpty = false;
        int phoneContainerVisibility = 0;
        boolean isInfoOpenedNotNull = false;
        boolean isInfoOpenedValue = false;
        int infoContainerVisibilityViewGONE = 0;
        int eventModelVisibilityViewGONE = 0;
        boolean hasPendingNotNull = false;
        boolean hasPendingBooleanValue = false;
        boolean isPending = false;
        int pendingStatusVisibility = 0;
        boolean leadModelEmailNotEmpty = false;
        boolean positionStringNotEmpty = false;
        boolean leadModelFacebookUrlNotEmpty = false;
        boolean phoneStringNotEmpty = false;
        int positionVisibilityViewGONE = 0;
        int emailVisibilityViewGONE = 0;
        int phoneVisibilityViewGONE = 0;
        int facebookVisibilityViewGONE = 0;
        int pendingIndicatorTextColor = 0;
        java.lang.String leadStatusInfoText = null;

        // Entered when the lead changed or a full rebind was requested. A null lead leaves all
        // seven strings null.
        if ((dirtyFlags & 0x102L) != 0) {

                if (leadModel != null) {
                    // read leadModel.company
                    leadModelCompany = leadModel.company();
                    // read leadModel.photoUrl
                    leadModelPhotoUrl = leadModel.photoUrl();
                    // read leadModel.facebookUrl
                    leadModelFacebookUrl = leadModel.facebookUrl();
                    // read leadModel.email
                    leadModelEmail = leadModel.email();
                    // read leadModel.position
                    leadModelPosition = leadModel.position();
                    // read leadModel.name
                    leadModelName = leadModel.name();
                    // read leadModel.phone
                    leadModelPhone = leadModel.phone();
                }
                // read leadModel != null
                leadModelNotNull = leadModel != null;
            // The higher bits record which branch of a conditional was taken and gate the blocks
            // below that compute only the operand needed. A non-null lead sets 0x400, 0x4000,
            // 0x40000000 and 0x4000000000, so the position, Facebook, phone and email checks run.
            // A null lead sets the matching lower bits, those checks are skipped, and their false
            // defaults stand.
            if((dirtyFlags & 0x102L) != 0) {
                if(leadModelNotNull) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x2000000000L;
                }
            }

                // read TextUtils.isEmpty(leadModel.phone())
                phoneStringIsEmpty = android.text.TextUtils.isEmpty(leadModelPhone);
            if((dirtyFlags & 0x102L) != 0) {
                if(phoneStringIsEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }

                // read TextUtils.isEmpty(leadModel.phone()) ? View.GONE : View.VISIBLE
                phoneContainerVisibility = ((phoneStringIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The null check is kept separately so the unboxing further down never touches a null
        // Boolean.
        if ((dirtyFlags & 0x104L) != 0) {

                // read isInfoOpened != null
                isInfoOpenedNotNull = isInfoOpened != null;
            if((dirtyFlags & 0x104L) != 0) {
                if(isInfoOpenedNotNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        // Only presence matters here: any non-null event shows mboundView12, and null hides it.
        if ((dirtyFlags & 0x110L) != 0) {

                // read eventModel != null
                boolean eventModelNotNull = eventModel != null;
            if((dirtyFlags & 0x110L) != 0) {
                if(eventModelNotNull) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }

                // read eventModel != null ? View.VISIBLE : View.GONE
                eventModelVisibilityViewGONE = ((eventModelNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Both the null and non-null results are kept. The first sets visibility; the second,
        // through bit 0x40000, gates the unboxing below.
        if ((dirtyFlags & 0x120L) != 0) {

                // read hasPending == null
                boolean hasPendingIsNull = hasPending == null;
                // read hasPending != null
                hasPendingNotNull = hasPending != null;

            if((dirtyFlags & 0x120L) != 0) {
                if(hasPendingIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x120L) != 0) {
                if(hasPendingNotNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

                // read hasPending == null ? View.GONE : View.VISIBLE
                pendingStatusVisibility = ((hasPendingIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Unboxing a null Boolean would throw NullPointerException, hence both the bit gate and
        // the explicit null check.
        if ((dirtyFlags & 0x40000L) != 0) {

                if (hasPending != null) {
                    // read hasPending
                    hasPendingBooleanValue = hasPending;
                }
        }

        // Reached only when the non-null-lead bit 0x4000000000 is set; otherwise
        // leadModelEmailNotEmpty stays false.
        if ((dirtyFlags & 0x4000000000L) != 0) {

                // read !TextUtils.isEmpty(leadModel.email())
                leadModelEmailNotEmpty = !android.text.TextUtils.isEmpty(leadModelEmail);
        }
        if ((dirtyFlags & 0x400L) != 0) {

                // read !TextUtils.isEmpty(leadModel.position())
                positionStringNotEmpty = !android.text.TextUtils.isEmpty(leadModelPosition);
        }
        // For example, isInfoOpened null gives false and GONE, Boolean.FALSE gives GONE, and
        // Boolean.TRUE gives VISIBLE for mboundView11.
        if ((dirtyFlags & 0x104L) != 0) {

                // read isInfoOpened != null ? isInfoOpened : false
                isInfoOpenedValue = ((isInfoOpenedNotNull) ? (isInfoOpened.booleanValue()) : (false));

            if((dirtyFlags & 0x104L) != 0) {
                if(isInfoOpenedValue) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

                // read isInfoOpenedValue ? View.VISIBLE : View.GONE
                infoContainerVisibilityViewGONE = ((isInfoOpenedValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4000L) != 0) {

                // read !TextUtils.isEmpty(leadModel.facebookUrl())
                leadModelFacebookUrlNotEmpty = !android.text.TextUtils.isEmpty(leadModelFacebookUrl);
        }
        // Reuses the emptiness result computed earlier instead of calling TextUtils again.
        if ((dirtyFlags & 0x40000000L) != 0) {

                // read !TextUtils.isEmpty(leadModel.phone())
                phoneStringNotEmpty = !phoneStringIsEmpty;
        }
        // A null lead forces all four rows to GONE. For example, position "Manager" with email
        // null gives VISIBLE for mboundView14 and GONE for mboundView16.
        if ((dirtyFlags & 0x102L) != 0) {

                // read leadModel != null ? !TextUtils.isEmpty(leadModel.position()) : false
                boolean hasPosition = ((leadModelNotNull) ? (positionStringNotEmpty) : (false));
                // read leadModel != null ? !TextUtils.isEmpty(leadModel.facebookUrl()) : false
                boolean hasFacebook = ((leadModelNotNull) ? (leadModelFacebookUrlNotEmpty) : (false));
                // read leadModel != null ? !TextUtils.isEmpty(leadModel.phone()) : false
                boolean hasPhone = ((leadModelNotNull) ? (phoneStringNotEmpty) : (false));
                // read leadModel != null ? !TextUtils.isEmpty(leadModel.email()) : false
                boolean hasEmail = ((leadModelNotNull) ? (leadModelEmailNotEmpty) : (false));

            if((dirtyFlags & 0x102L) != 0) {
                if(hasPosition) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x102L) != 0) {
                if(hasFacebook) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x102L) != 0) {
                if(hasPhone) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            if((dirtyFlags & 0x102L) != 0) {
                if(hasEmail) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }

                // read hasPosition ? View.VISIBLE : View.GONE
                positionVisibilityViewGONE = ((hasPosition) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read hasFacebook ? View.VISIBLE : View.GONE
                facebookVisibilityViewGONE = ((hasFacebook) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read hasPhone ? View.VISIBLE : View.GONE
                phoneVisibilityViewGONE = ((hasPhone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read hasEmail ? View.VISIBLE : View.GONE
                emailVisibilityViewGONE = ((hasEmail) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Null counts as not pending, but the status view is already GONE in that case, so the
        // text and colour only matter for non-null values.
        if ((dirtyFlags & 0x120L) != 0) {

                // read hasPending != null ? hasPending : false
                isPending = ((hasPendingNotNull) ? (hasPendingBooleanValue) : (false));

            if((dirtyFlags & 0x120L) != 0) {
                if(isPending) {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x8000000000L;
                }
            }

                // read isPending ? @color/lead_status_not_synced : @color/lead_status_synced
                pendingIndicatorTextColor = ((isPending) ? (android.databinding.DynamicUtil.getColorFromResource(mboundView22, R.color.lead_status_not_synced)) : (android.databinding.DynamicUtil.getColorFromResource(mboundView22, R.color.lead_status_synced)));
                // read isPending ? @string/lead_status_not_synced : @string/lead_status_synced
                leadStatusInfoText = ((isPending) ? (mboundView22.getResources().getString(R.string.lead_status_not_synced)) : (mboundView22.getResources().getString(R.string.lead_status_synced)));
        }
        // Writes every lead-driven view in one block, so views that share the lead bit are always
        // updated together.
        if ((dirtyFlags & 0x102L) != 0) {

            // The placeholder drawable is passed as the backup for when the photo URL is null or
            // cannot be loaded.
            com.belvotec.scanner.ui.BindingAdapters.setImageView_FromURLWithBackup(this.mboundView1, leadModelPhotoUrl, android.databinding.DynamicUtil.getDrawableFromResource(mboundView1, R.drawable.placeholder_user_square));
            this.mboundView14.setVisibility(positionVisibilityViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, leadModelPosition);
            this.mboundView16.setVisibility(emailVisibilityViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, leadModelEmail);
            this.mboundView18.setVisibility(phoneVisibilityViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, leadModelPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, leadModelName);
            this.mboundView20.setVisibility(facebookVisibilityViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, leadModelFacebookUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, leadModelCompany);
            // Receives the whole lead object, which may be null, rather than a single field.
            com.belvotec.scanner.ui.BindingAdapters.setTextView_LeadDebugStatus(this.mboundView5, leadModel);
            this.mboundView6.setVisibility(phoneContainerVisibility);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.mboundView10.setOnClickListener(clickerWApp);
        }
        // Writes only the visibility computed in the 0x104 block above; the container's children
        // are bound elsewhere.
        if ((dirtyFlags & 0x104L) != 0) {

            this.mboundView11.setVisibility(infoContainerVisibilityViewGONE);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            this.mboundView12.setVisibility(eventModelVisibilityViewGONE);
            // The whole event object, null included, is handed to the adapter that fills
            // mboundView13.
            com.belvotec.scanner.ui.BindingAdapters.setTextView_EventText(this.mboundView13, eventModel);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            // Visibility, text and colour are applied in one block, so the status view never shows
            // a stale text with a new colour.
            this.mboundView22.setVisibility(pendingStatusVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, leadStatusInfoText);
            this.mboundView22.setTextColor(pendingIndicatorTextColor);
        }
        // A null listener is passed through unchanged, which removes any listener set before.
        if ((dirtyFlags & 0x180L) != 0) {

            this.mboundView7.setOnClickListener(clickerCall);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            this.mboundView8.setOnClickListener(clickerMessage);
        }
        // Bit 0x1 or the full-rebind bit reattaches the export-contact listener, null included.
        if ((dirtyFlags & 0x101L) != 0) {

            this.mboundView9.setOnClickListener(clickerExportContact);
        }
    }
    /**
     * Uses the process-wide default component from DataBindingUtil.
     */
    @NonNull
    public static ActivityLeadDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLeadDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, honouring attachToRoot, and returns the
        // binding created for it.
        return (ActivityLeadDetailsBinding)android.databinding.DataBindingUtil.<ActivityLeadDetailsBinding>inflate(inflater, R.layout.activity_lead_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLeadDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLeadDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, so the layout's root layout parameters are
        // not applied until the caller adds the view.
        return bind(inflater.inflate(R.layout.activity_lead_details, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLeadDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLeadDetailsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout, or a root this class already bound,
        // since the constructor clears the tag on slot 0.
        if (!"layout/activity_lead_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLeadDetailsBinding(bindingComponent, view);
    }
}
