/*
 * Turns each scan result into a saved lead. It plays the notification sound, parses the scanned
 * text into a lead, checks that the lead's event belongs to the account, then saves it
 * asynchronously and hands it back to the view. The text must have three semicolon-separated
 * parts: a hex visitor id, a decimal event id and encrypted data. The decrypted data ends in a
 * 4-byte little-endian CRC32 of the bytes before it. Parse failures become a FormatException
 * carrying a localized message loaded in initializeView, so that must run before any scan. View
 * calls made from callbacks go through helpers that do nothing once the presenter is released or
 * the view is null.
 */
package com.belvotec.scanner.uinew.presentor.impl;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.BackgroundExecutor;
import com.belvotec.scanner.coreprocessor.model.Callback;
import com.belvotec.scanner.crypto.CryptoEngine;
import com.belvotec.scanner.datalayer.ApiProcessLeadAfterScan;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.ui.activity.ScannerActivityView;
import com.belvotec.scanner.uinew.presentor.BasePresenter;
import com.google.zxing.Result;

import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.CRC32;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@SuppressWarnings("unused")
public class ScannerPresentor extends BasePresenter<ScannerActivityView> implements ZXingScannerView.ResultHandler {


    /**
     * Localized error texts; null until initializeView runs, so error messages built before that
     * would read "null".
     */
    private String msgWrongFormat;
    private String msgDecryptionFailed;
    private String msgDataCorrupted;


    public ScannerPresentor(ScannerActivityView view) {
        super(view);
    }

    @Override
    public void initializeView() {
        Context ctx = getView().getContext();

        msgWrongFormat = ctx.getString(R.string.scan_error_dialog_mst_wrong_format);
        msgDecryptionFailed = ctx.getString(R.string.scan_error_dialog_mst_decryption);
        msgDataCorrupted = ctx.getString(R.string.scan_error_dialog_mst_data_corrupt);

    }

    @Override
    public void handleResult(final Result result) {
        playSound();
        try {
            LeadModel scannedLead = processRawScannedText(result.getText());
            validateScannedVisitor(scannedLead);
            processVisitorAsync(scannedLead);
        } catch (FormatException e) {
            e.printStackTrace();
            showScanErrorSafely(e.getMessage());
        } catch (LeadNotAllowedException e) {
            showLeadNotAllowedSafely();
        }
    }

    /**
     * Linear search over the account's events; a lead whose event id matches none is rejected, so
     * an account with no events rejects every scan.
     */
    private void validateScannedVisitor(LeadModel scannedVisitor) throws LeadNotAllowedException {
        for (EventModel ev : Session.currentSession().account().events()) {
            if (scannedVisitor.eventId() == ev.id()) {
                return;
            }
        }
        throw new LeadNotAllowedException();
    }

    /**
     * E.g. "1a;42;<data>" gives visitor id 26 and event id 42. String.split drops trailing empty
     * parts, so "1a;42;" yields 2 parts and fails with (1).
     */
    private LeadModel processRawScannedText(String text) throws FormatException {

        String[] splitted = text.split(";");
        if (splitted.length != 3) throw new FormatException(msgWrongFormat + " (1)");

        long visitorId = parseHexToId(splitted[0]);


        // The lead id pairs the account id with the visitor id; a fresh scan starts with no
        // qualifications, not full, stamped with the current time.
        final LeadModel.Builder leadBuilder = LeadModel.builder()
                .setLeadId(new LeadModel.LeadId(Session.currentSession().account().id(), visitorId))
                .setEventId(parseStringToId(splitted[1]))
                .setPendingQualifications(false)
                .setFullLead(false)
                .setQualifications(new HashMap<>())
                .setScannedAt(new Date());


        // Decryption runs before the CRC check, because the checksum is over the decrypted bytes.
        byte[] decryptedData = decrypt(splitted[2]);        // throws decrypt exceptions

        // Passing this check means the data has at least 4 bytes, so the length minus 4 on the
        // next line cannot go negative. The String is built with the platform default charset.
        checkCRC32(decryptedData);

        // trim last 4 bytes (crc32 value)
        String decryptedPart = new String(decryptedData, 0, decryptedData.length - 4);

        addDecryptedFieldsToBuilder(leadBuilder, decryptedPart);

        return leadBuilder.build();
    }

    /**
     * Decimal parse, e.g. "42" becomes 42; anything unparsable becomes wrong-format (3).
     */
    private long parseStringToId(String sId) throws FormatException {
        try {
            return Long.valueOf(sId);
        } catch (Exception e) {
            throw new FormatException(msgWrongFormat + " (3)");
        }
    }

    /**
     * Radix-16 parse, e.g. "ff" becomes 255; failures become wrong-format (4).
     */
    private long parseHexToId(String sId) throws FormatException {
        try {
            return Long.parseLong(sId, 16);
        } catch (Exception e) {
            throw new FormatException(msgWrongFormat + " (4)");
        }
    }

    /**
     * Only GeneralSecurityException is turned into the decryption-failed message; other exceptions
     * pass through unchanged.
     */
    private byte[] decrypt(String encText) throws FormatException {
        try {
            return CryptoEngine.getInstance().decryptFromBase64(encText);

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new FormatException(msgDecryptionFailed);
        }
    }


    /**
     * Rebuilds the stored checksum from the last 4 bytes, least significant first: bytes 78 56 34
     * 12 (hex) give 0x12345678. It is compared with CRC32.getValue() over all earlier bytes, which
     * also lies in 0..2^32-1. Data shorter than 4 bytes throws an index exception, reported as
     * wrong format with the exception text. A mismatch reports corrupted data.
     */
    private void checkCRC32(byte[] data) throws FormatException {
        long mustCrcVal;
        long realCrcValue;
        try {
            int crcIndex = data.length - 4;

            // last 4 bytes hold the expected CRC32, little-endian
            mustCrcVal = 0;
            for (int i = 0; i != 4; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending into the upper bits.
                long tmp = data[crcIndex++] & 0xFF;
                tmp <<= (i * 8);
                mustCrcVal += tmp;
            }

            CRC32 calculator = new CRC32();
            calculator.update(data, 0, data.length - 4);

            realCrcValue = calculator.getValue();

        } catch (Exception e) {
            throw new FormatException(msgWrongFormat + " - " + e.getMessage());
        }

        if (realCrcValue != mustCrcVal) {
            throw new FormatException(msgDataCorrupted);
        }
    }


    /**
     * Fields are positional: name, company, Facebook URL, photo URL, phone, email, position. Parts
     * past the seventh are ignored, and missing trailing parts leave those fields unset.
     */
    private void addDecryptedFieldsToBuilder(LeadModel.Builder leadBuilder, String decryptedPart) {
        String[] splitted = decryptedPart.split(";");
        for (int i = 0; i < splitted.length; ++i) {     // iterate all possible parameters
            switch (i) {
                case 0:
                    leadBuilder.setName(splitted[i]);
                    continue;
                case 1:
                    leadBuilder.setCompany(splitted[i]);
                    continue;
                case 2:
                    leadBuilder.setFacebookUrl(splitted[i]);
                    continue;
                case 3:
                    leadBuilder.setPhotoUrl(splitted[i]);
                    continue;
                case 4:
                    leadBuilder.setPhone(splitted[i]);
                    continue;
                case 5:
                    leadBuilder.setEmail(splitted[i]);
                    continue;
                case 6:
                    leadBuilder.setPosition(splitted[i]);
                    continue;
            }
        }
    }

    /**
     * Pauses the camera preview and shows a full-screen progress before saving. On success the
     * progress is dismissed and the screen closes with the saved lead; on error the progress is
     * dismissed and the error's user message is shown.
     */
    private void processVisitorAsync(LeadModel scannedLead) {
        // pause screen preview
        getView().pausePreview();
        getView().getProgressShower().showFullScreenProgress(getView().getContext().getString(R.string.progress_save_lead));

        AbstractExecutable<LeadModel> api = ApiProcessLeadAfterScan.create(scannedLead)
                .on(new BackgroundExecutor(Looper.getMainLooper()))
                .executeAsync(new Callback<LeadModel>() {
                    @Override
                    public void onSuccess(AbstractExecutable<LeadModel> executable, LeadModel result) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        dismissFSProgressSafely();
                        setResultAndCloseSefely(result);
                    }

                    @Override
                    public void onError(AbstractExecutable<LeadModel> executable, AppError error) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        dismissFSProgressSafely();
                        showScanErrorSafely(error.userMessage());
                    }
                });
        registerStartedRequest(api);
    }

    // safe to call after release: does nothing then
    private void setResultAndCloseSefely(@NonNull LeadModel scannedVisitor) {
        // The view is read once so the null check and the calls act on the same reference.
        ScannerActivityView v = getView();
        if (!isReleased() && v != null) {
            v.setScannedResult(scannedVisitor);
            v.close();
        }
    }

    // safe to call after release: does nothing then
    private void showScanErrorSafely(String reason) {
        ScannerActivityView v = getView();
        if (!isReleased() && v != null) {
            v.showScanError(reason);
        }
    }

    // safe to call after release: does nothing then
    private void showLeadNotAllowedSafely() {
        ScannerActivityView v = getView();
        if (!isReleased() && v != null) {
            v.showLeadNotAllowedError();
        }
    }

    /**
     * Same release and null guard as the other view helpers.
     */
    private void dismissFSProgressSafely() {
        ScannerActivityView view = getView();
        if (view != null && !isReleased()) {
            view.getProgressShower().dismissFullScreenProgress();
        }
    }


    /**
     * Best effort: any failure, including a null ringtone, is only logged, so scan handling goes
     * on without sound.
     */
    private void playSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getView().getContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its message is user-facing text, shown directly in the scan error dialog.
     */
    private static class FormatException extends Exception {
        public FormatException(String message) {
            super(message);
        }
    }

    /**
     * Carries no message; handleResult shows the dedicated not-allowed error instead.
     */
    private static class LeadNotAllowedException extends Exception {
    }
}
