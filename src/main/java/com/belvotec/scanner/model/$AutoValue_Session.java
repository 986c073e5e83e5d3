/*
 * Holds a login session made of the account, an access token, and the login time and token time.
 * The constructor requires all four to be non-null. equals and hashCode combine all four values,
 * and they rely on the nested account's own value equality. No builder is declared for this type.
 */
package com.belvotec.scanner.model;

import java.util.Date;

abstract class $AutoValue_Session extends Session {

  private final AccountModel account;
  private final String accessToken;
  private final Date timeLogin;
  private final Date timeGotToken;

  $AutoValue_Session(
      AccountModel account,
      String accessToken,
      Date timeLogin,
      Date timeGotToken) {
    // The checks run in parameter order, so the exception names the first null among account,
    // accessToken, timeLogin and timeGotToken.
    if (account == null) {
      throw new NullPointerException("Null account");
    }
    this.account = account;
    if (accessToken == null) {
      throw new NullPointerException("Null accessToken");
    }
    this.accessToken = accessToken;
    if (timeLogin == null) {
      throw new NullPointerException("Null timeLogin");
    }
    this.timeLogin = timeLogin;
    if (timeGotToken == null) {
      throw new NullPointerException("Null timeGotToken");
    }
    this.timeGotToken = timeGotToken;
  }

  @Override
  public AccountModel account() {
    return account;
  }

  @Override
  public String accessToken() {
    return accessToken;
  }

  @Override
  public Date timeLogin() {
    return timeLogin;
  }

  @Override
  public Date timeGotToken() {
    return timeGotToken;
  }

  @Override
  public String toString() {
    return "Session{"
        + "account=" + account
        + ", accessToken=" + accessToken
        + ", timeLogin=" + timeLogin
        + ", timeGotToken=" + timeGotToken
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Session) {
      Session that = (Session) o;
      // Two sessions are equal only when their accounts match field by field, their tokens are the
      // same string and both Dates hold the same millisecond time.
      return (this.account.equals(that.account()))
           && (this.accessToken.equals(that.accessToken()))
           && (this.timeLogin.equals(that.timeLogin()))
           && (this.timeGotToken.equals(that.timeGotToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The fields are mixed in declaration order with the multiplier 1000003; the account
    // contributes its own AccountModel hash.
    int h = 1;
    h *= 1000003;
    h ^= account.hashCode();
    h *= 1000003;
    h ^= accessToken.hashCode();
    h *= 1000003;
    h ^= timeLogin.hashCode();
    h *= 1000003;
    h ^= timeGotToken.hashCode();
    return h;
  }

}
