/*
 * Shows one lead's details and lets the user call or text it, export it to the device contacts,
 * and edit its qualification selectors, which are built from the settings of the event the lead
 * belongs to. onCreate wires a qualification saver and a sync-status loader. The saver's callback
 * reloads the pending status and restarts a 5-second timer that asks the host activity to
 * synchronize leads. The pending flag drives the binding and decides whether onDestroy requests
 * one more sync. A broadcast receiver, registered from onCreate to onDestroy, reloads that flag
 * when qualifications are updated. A contact-editor result is persisted and broadcast.
 */
package com.belvotec.scanner.uinew.fragment.impl;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvotec.scanner.R;
import com.belvotec.scanner.broadcasting.BroadcastController;
import com.belvotec.scanner.broadcasting.impl.LeadQualificationUpdatedBroadcastReceiver;
import com.belvotec.scanner.databinding.ActivityLeadDetailsBinding;
import com.belvotec.scanner.datalayer.LeadQualificationsSaver;
import com.belvotec.scanner.datalayer.LeadSyncStatusLoader;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.ui.ViewUtils;
import com.belvotec.scanner.ui.baseview.DataSynchronizer;
import com.belvotec.scanner.ui.holder.SettingViewModel;
import com.belvotec.scanner.uinew.fragment.BackNavigationControlFragment;
import com.belvotec.scanner.uinew.widget.SimpleAnimatedOpenerCallback;
import com.belvotec.scanner.uinew.widget.selector.OptionSelectView;

import java.util.ArrayList;
import java.util.List;

public class LeadDetailsFragment extends BackNavigationControlFragment {

  /**
   * Key under which newInstance stores the parcelable lead that onCreate reads back.
   */
  public static String ARG_LEAD = "lead";

  /**
   * Request code for the contact editor result
   */
  private static final int REQUEST_CONTACT = 101;
  /**
   * Runs the delayed sync on the main thread; scheduleSyncDataWithDelay clears every queued
   * message first, so at most one sync request is waiting.
   */
  private final Handler mStartSyncHandler = new Handler(Looper.getMainLooper());

  private LeadModel mLead;
  private LeadSyncStatusLoader pendingStatusLoader;
  private LeadQualificationsSaver mSaver;
  private EventModel mLeadEvent;
  ActivityLeadDetailsBinding binding;
  private List<OptionSelectView> optionViews;
  /**
   * Mirrors the last pending status reported by pendingStatusLoader; onDestroy syncs only when it
   * is true.
   */
  private boolean wasChanged = false;

  public static LeadDetailsFragment newInstance(LeadModel lead) {
    Bundle args = new Bundle();
    args.putParcelable(ARG_LEAD, lead);
    LeadDetailsFragment f = new LeadDetailsFragment();
    f.setArguments(args);
    return f;
  }

  @Override
  protected boolean isBackNavigationEnabled() {
    return true;
  }

  public LeadDetailsFragment() {
    // Required empty public constructor
  }

  @Override
  protected String getPageTitle() {
    return getResources().getString(R.string.screen_title_lead_details);
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLead = getArguments().getParcelable(ARG_LEAD);
    // Each saved qualification reloads the pending flag and restarts the 5000 ms timer, so a burst
    // of edits yields a single sync 5 s after the last one.
    mSaver = new LeadQualificationsSaver(mLead, (saver, selectorId, selectedValue) -> {
      pendingStatusLoader.loadStatus();
      scheduleSyncDataWithDelay(5000);
    });
    // Writes to binding, which exists only after onCreateView; the first loadStatus call is made
    // in onViewCreated.
    pendingStatusLoader = new LeadSyncStatusLoader(mLead, (loader, isPending) -> {
      wasChanged = isPending;
      binding.setHasPending(isPending);
    });
    // Null when no event of the current account has the lead's event id.
    mLeadEvent = getEventForVisitor(mLead);
    rcvLeadSynced.register(getContext());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The binding is kept across view recreations; when it is reused, its root is first removed
    // from the container, because a view that still has a parent cannot be added again.
    if (binding == null) {
      binding = DataBindingUtil
          .inflate(inflater, R.layout.activity_lead_details, container, false);
      binding.setClickerExportContact(v -> onExportContact());
      binding.setClickerCall(v -> {
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + mLead.phone()));
        getContext().startActivity(i);
      });
      binding.setClickerMessage(v -> {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + mLead.phone()));
        v.getContext().startActivity(smsIntent);
      });
      // Seeds the flag from the opener's current state; the callback then updates it after each
      // open or close animation.
      binding.setIsInfoOpened(binding.leadInfoOpener.isOpened());
      binding.leadInfoOpener
          .setCallback(new SimpleAnimatedOpenerCallback() {
            @Override
            public void onAnimationEnd(boolean isOpened) {
              binding.setIsInfoOpened(isOpened);
            }
          });
    } else {
      container.removeView(binding.getRoot());
    }
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.setEventModel(mLeadEvent);
    binding.setLeadModel(mLead);
    pendingStatusLoader.loadStatus();

    // Capacity is the settings count, but the color selector and selectors without a view
    // implementation are never added, so the list can hold fewer.
    optionViews = new ArrayList<>(mLeadEvent.settings().size());
    // Needed because a reused binding still holds the selectors added on the previous view
    // creation.
    binding.settingsContainer.removeAllViews();
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    final int selectorHalfMargin = getResources()
        .getDimensionPixelSize(R.dimen.selector_vertical_margin_half);
    for (SettingViewModel svm : buildSettingViewModels()) {
      // Every COLOR setting is bound to the single coloredSelector, so with several such settings
      // the last one wins.
      if (svm.getSetting().selectorType() == SelectorType.COLOR) {
        binding.coloredSelector.setViewModel(svm);
        binding.coloredSelector
            .setChangeListener((selectorId, selectorTitle, selectedValue) -> {
              mSaver.saveQualification(selectorId, selectorTitle, selectedValue);
            });
      } else {
        OptionSelectView vItem = ViewUtils
            .getOptionSelectViewImplementationForSelectorType(getContext(), svm);
        // A null view means no implementation for this selector type, and the setting is skipped.
        if (vItem != null) {
          vItem.setChangeListener((selectorId, selectorTitle, selectedValue) -> {
            mSaver.saveQualification(selectorId, selectorTitle, selectedValue);
          });

          optionViews.add(vItem);
          final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          // Half margin above and below each selector, so two neighbouring selectors end up a full
          // margin apart.
          lp.bottomMargin = selectorHalfMargin;
          lp.topMargin = selectorHalfMargin;
          binding.settingsContainer.addView(vItem, lp);
          // attachToRoot is true, so a divider is appended to the container right after each
          // selector.
          inflater.inflate(R.layout.details_divider_left_margin, binding.settingsContainer, true);
        }
      }
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    rcvLeadSynced.unRegister(getContext());
    mSaver.release();
    pendingStatusLoader.release();
    // Requests a sync on leaving only when the last loaded status reported pending changes.
    if (wasChanged)
      sendSyncLeadSignal();
  }

  private SettingViewModel[] buildSettingViewModels() {
    // One view model per event setting, in order, prefilled with the lead's existing selected
    // value for that setting id, or null when the lead has no answer yet.
    SettingViewModel[] sVms = new SettingViewModel[mLeadEvent.settings().size()];
    for (int i = 0; i < sVms.length; i++) {
      SettingsModel sMod = mLeadEvent.settings().get(i);
      LeadQualificationModel existedQualif = mLead
          .getQualificationBySelectorId(sMod.id());

      sVms[i] = new SettingViewModel(
          sMod,
          existedQualif == null ? null : existedQualif.selectedValue());
    }

    return sVms;
  }

  private EventModel getEventForVisitor(LeadModel lead) {
    // Linear search over the session account's events; the first match is returned.
    for (EventModel event : Session.currentSession().account().events()) {
      if (event.id() == (lead.eventId())) {
        return event;
      }
    }
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // data is null when the editor returns nothing, which is handled as "no contact created".
    if (requestCode == REQUEST_CONTACT) {
      //SaveCompleted contact
      Uri contact = data != null ? data.getData() : null;

      Log.d("Contact", "Result: " + (contact != null ?
          contact.toString() :
          "no contact created"));

      // The lead is only updated when the returned URI is new or differs from the stored one. The
      // lead is replaced by a copy carrying the URI and rebound to the view.
      if (contact != null
          && (mLead.localContactUri() == null
          || !mLead.localContactUri().equals(contact))) {

        mLead = mLead.withLocalContact(contact);
        binding.setLeadModel(mLead);
        final DatabaseAdapter db = new DatabaseAdapter();
        try {
          db.updateLeadLocalContact(mLead);
        } finally {
          db.close();
          BroadcastController.broadcastLeadQualificationUpdated(mLead.leadId());
          Log.d("Contact", "DB contact reference updated.");
        }
      }
    } else
      super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Example: saves at 0 s and 3 s; the first message is removed and the sync runs at 8 s.
   */
  private void scheduleSyncDataWithDelay(int delayMillis) {
    mStartSyncHandler.removeCallbacksAndMessages(null);
    final Message msg = Message.obtain(mStartSyncHandler, () -> {
      sendSyncLeadSignal();
    });
    mStartSyncHandler.sendMessageDelayed(msg, delayMillis);
  }

  private void sendSyncLeadSignal() {
    // getContext is null after detaching, and instanceof is then false, so nothing happens; hosts
    // that don't implement DataSynchronizer are also ignored.
    final Context ctx = getContext();
    if (ctx instanceof DataSynchronizer)
      ((DataSynchronizer) ctx).synchronizeLeads();
  }

  private void onExportContact() {
    final Intent intent = new Intent();
    // Inserts a new raw contact when the lead has no stored contact URI, otherwise edits that
    // contact; both cases prefill name, company, title, and work phone and email.
    if (mLead.localContactUri() == null) {
      intent.setAction(Intent.ACTION_INSERT);
      intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
      Log.d("Contact", "Request: Create new contact for lead");
    } else {
      intent.setAction(Intent.ACTION_EDIT);
      intent.setDataAndType(mLead.localContactUri(), ContactsContract.Contacts.CONTENT_ITEM_TYPE);
      Log.d("Contact", "Request: update contact " + mLead.localContactUri());
    }
    // Asks the contacts editor to close after saving, so the result with the contact URI comes
    // back to onActivityResult.
    intent.putExtra("finishActivityOnSaveCompleted", true);
    intent.putExtra(ContactsContract.Intents.Insert.NAME, mLead.name());
    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, mLead.company());
    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, mLead.position());
    intent.putExtra(ContactsContract.Intents.Insert.PHONE, mLead.phone());
    intent
        .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mLead.email());
    intent
        .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);

    startActivityForResult(intent, REQUEST_CONTACT);
  }

  /**
   * Reloads the pending flag on every qualification-updated broadcast, including the one sent
   * after a contact export.
   */
  LeadQualificationUpdatedBroadcastReceiver rcvLeadSynced = new LeadQualificationUpdatedBroadcastReceiver(
      leadId -> {
        pendingStatusLoader.loadStatus();
      });


}
