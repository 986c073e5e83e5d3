package com.belvotec.scanner.rest.error;

import com.belvotec.scanner.core.AppError;

/**
 * A set of error types used to categorize exceptional situations while communicating with a server by HTTP protocol.
 */

abstract public class ServerCommunicationBaseError implements AppError {
}
