/*
 * Application error that also carries the HTTP status code and reason text of the failed request.
 */
package com.belvotec.scanner.rest.error;

import com.belvotec.scanner.core.AppError;

public interface RestError extends AppError {
    int httpResultCode();

    String httpErrorMessage();
}
