/*
 * Lists the error codes the server may send, each paired with a symbolic name. fromCode maps a
 * numeric code back to its constant, and fails with ParseException for any code not listed.
 */
package com.belvotec.scanner.rest.error;

import java.text.ParseException;

public enum RestErrorType {
    NO_SUCH_ACCOUNT(101, "no_such_account"),
    WRONG_ACTIVATION_CODE(103, "wrong_activation_code"),
    ERROR_SEND_EMAIL(104, "error_send_email"),
    NOT_AUTHORIZED(105, "not_authorized"),
    REQUEST_FAILED(106, "request_failed");

    private int errorCode;
    private String symbolicName;

    RestErrorType(int errorCode, String symbolicName) {
        this.errorCode = errorCode;
        this.symbolicName = symbolicName;
    }

    public int errorCode() {
        return this.errorCode;
    }

    public String getSymbolicName() {
        return this.symbolicName;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches. For
     * example, 105 gives NOT_AUTHORIZED, while 102 throws ParseException with error offset 0 and
     * the code in the message.
     */
    public static RestErrorType fromCode(int errorCode) throws ParseException {
        for (RestErrorType eType : RestErrorType.values()) {
            if (eType.errorCode() == errorCode)
                return eType;
        }

        throw new ParseException("Unsupported error code was returned by server - " +
                                 errorCode, 0);
    }
}
