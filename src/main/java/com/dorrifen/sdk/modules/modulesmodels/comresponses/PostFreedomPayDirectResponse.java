package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Read-only view of a stored card: type, masked number, name on card, nickname, expiry, a token
 * with its expiration date, and a preferred flag. There are no setters and no constructor that
 * takes values, so the fields can be filled only by reflection. Left unset, expiryMonth and
 * expiryYear read 0, isPreferred reads false, and the strings read null.
 */
public class PostFreedomPayDirectResponse {

    private String cardType;

    private int expiryMonth;

    private int expiryYear;

    private boolean isPreferred;

    private String maskedCardNumber;

    private String nameOnCard;

    private String nickname;

    private String token;

    private String tokenExpirationDate;


    public String getCardType() {
        return cardType;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getTokenExpirationDate() {
        return tokenExpirationDate;
    }

    public boolean isPreferred() {
        return isPreferred;
    }

}
