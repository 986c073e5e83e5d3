package com.belvotec.scanner.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.belvotec.scanner.crypto.CryptoEngine;
import com.belvotec.scanner.model.LeadModel;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Badge code generator facade. Provides complete lifecycle of a badge code component generation.
 */
public class BadgeCodeCreator {
    private LeadModel lead;
    private String partToEncrypt;
    private long crc;
    private byte[] bytesToEncrypt;
    private byte[] encryptedBytes;
    private String base64EncodedPart;
    private String leadIdHex;
    /**
     * Every field is filled once by build() during construction.
     */
    private String finalText;

    /**
     * Factory method. Returns {@link BadgeCodeCreator} for the specified lead or null if an error occurs.
     * @param lead The lead to have a badge code created for.
     * @return {@link BadgeCodeCreator} for the specified lead or null if an error occurs.
     */
    public static BadgeCodeCreator forLead(@NonNull LeadModel lead) {
        // Returns null when encryption fails, so callers must check the result.
        BadgeCodeCreator creator = null;
        try {
            creator = new BadgeCodeCreator(lead);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return creator;
    }
    
    private BadgeCodeCreator(LeadModel lead) throws GeneralSecurityException {
        this.lead = lead;
        build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Part to encrypt text: ").append(partToEncrypt);
        sb.append("\nCRC32: ").append(crc);
        sb.append("\nBytes to encrypt(with CRC): ").append(Arrays.toString(bytesToEncrypt));
        sb.append("\nEncrypted bytes: ").append(Arrays.toString(encryptedBytes));
        sb.append("\nBase64-encoded part: ").append(base64EncodedPart);
        sb.append("\nThe final badge text: ").append(finalText);
        return sb.toString();
    }

    private void build() throws GeneralSecurityException {
        // step 1 - create string
        partToEncrypt = createPartToEncrypt();

        // step 2 - calculate CRC32
        byte[] partToEncryptBytes = partToEncrypt.getBytes();
        // The CRC covers exactly the bytes that precede it in bytesToEncrypt.
        CRC32 crcCalc = new CRC32();
        crcCalc.update(partToEncryptBytes);
        crc = crcCalc.getValue();

        // step 3 - create array of bytes to be encrypted from the string and CRC32
        bytesToEncrypt = new byte[partToEncryptBytes.length + 4]; // CRC part will consume 4 bytes
        System.arraycopy(partToEncryptBytes, 0, bytesToEncrypt, 0, partToEncryptBytes.length);
        long shiftingCrc = crc;
        // The CRC is appended low byte first; a CRC32 value fits in 32 bits, so four bytes hold
        // all of it. Example: 0x12345678 is stored as 78 56 34 12.
        bytesToEncrypt[partToEncryptBytes.length + 0] = (byte) (shiftingCrc & 0xFF);
        shiftingCrc >>= 8;
        bytesToEncrypt[partToEncryptBytes.length + 1] = (byte) (shiftingCrc & 0xFF);
        shiftingCrc >>= 8;
        bytesToEncrypt[partToEncryptBytes.length + 2] = (byte) (shiftingCrc & 0xFF);
        shiftingCrc >>= 8;
        bytesToEncrypt[partToEncryptBytes.length + 3] = (byte) (shiftingCrc & 0xFF);

        // step 4 - encrypt to base64-string bytes
        base64EncodedPart = CryptoEngine.getInstance().encryptToBase64(bytesToEncrypt);

        // step 4.5 - transform base64 encoded string back to bytes, needed for visualization
        encryptedBytes = Base64.decode(base64EncodedPart, Base64.DEFAULT);

        // step 5 - create the final string
        leadIdHex = Long.toHexString(lead.id());
        // Layout is "<lead id in lower-case hex>;<event id>;<base64>"; for example, lead id 255
        // gives "ff;...".
        finalText = leadIdHex + ";" + lead.eventId() + ";" + base64EncodedPart;
    }

    /**
     * Joins the seven lead fields in this fixed order with ';'. Null or empty fields keep their
     * slot as an empty string, and trailing empty slots are dropped. Example: name "A" and company
     * "B" with the rest empty gives "A;B". Reordering changes the encrypted layout.
     */
    private String createPartToEncrypt() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            String part = null;
            switch (i) {
                case 0:
                    part = lead.name();
                    break;
                case 1:
                    part = lead.company();
                    break;
                case 2:
                    part = lead.facebookUrl();
                    break;
                case 3:
                    part = lead.photoUrl();
                    break;
                case 4:
                    part = lead.phone();
                    break;
                case 5:
                    part = lead.email();
                    break;
                case 6:
                    part = lead.position();
                    break;
            }

            // The separator goes before every field except the first, so an empty field still
            // occupies its position.
            if (i > 0) {
                sb.append(';');
            }

            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }

        // Walks back over the separators left by empty trailing fields; all fields empty give "".
        int ind = sb.length() - 1;
        while (ind >= 0 && sb.charAt(ind) == ';') {
            ind--;
        }

        if (ind < sb.length() - 1) {
            sb.delete(ind + 1, sb.length());
        }

        return sb.toString();
    }

    public LeadModel getLead() {
        return lead;
    }

    public String getPartToEncrypt() {
        return partToEncrypt;
    }

    public long getCrc() {
        return crc;
    }

    public byte[] getBytesToEncrypt() {
        return bytesToEncrypt;
    }

    public byte[] getEncryptedBytes() {
        return encryptedBytes;
    }

    public String getBase64EncodedPart() {
        return base64EncodedPart;
    }

    public String getFinalText() {
        return finalText;
    }
}
