/*
 * Checks a card locally with the Adyen checkout utilities and, when it passes, encrypts the
 * number, expiry and security code with the client encryption key from the payment token. The
 * encrypted values, an OS name and an SDK version string go into the inherited properties, and
 * status records the outcome. tokenize runs on the calling thread and counts down the caller's
 * latch before it returns, so anyone waiting on that latch can then read getStatus and the
 * properties.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.Context;

import com.adyen.checkout.card.api.model.Brand;
import com.adyen.checkout.card.data.CardType;
import com.adyen.checkout.card.data.DetectedCardType;
import com.adyen.checkout.card.data.ExpiryDate;
import com.adyen.checkout.card.util.CardNumberValidation;
import com.adyen.checkout.card.util.CardValidationUtils;
import com.adyen.checkout.cse.CardEncrypter;
import com.adyen.checkout.cse.EncryptedCard;
import com.adyen.checkout.cse.UnencryptedCard;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

public class AdyenPaymentProcessor extends PaymentProcessor {

    private static final String APPLICATION_OS = "android";
    private static final String SDK_VERSION = "4.12.0";

    /**
     * Read from the token's additional info at construction. It stays null when the token has
     * none, and is passed to the encrypter as it is.
     */
    private transient String clientEncryptionKey;

    /**
     * Starts as SUCCESS and is overwritten on every tokenize call, so it only reflects a real
     * result after tokenize has run.
     */
    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public AdyenPaymentProcessor(PaymentToken paymentToken) {
        this.id = paymentToken.getPpId();
        properties = new PPProperties();
        clientEncryptionKey = (paymentToken.additionalInfo != null) ? paymentToken.additionalInfo.getClientEncryptionKey() : null;
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        // The base implementation runs before any validation done here.
        super.tokenize(context, creditCard, countDownLatch);

        // Number, expiry and security code must all pass before anything is encrypted.
        // A non-numeric month or year makes Integer.parseInt throw NumberFormatException, and the
        // card is then treated as invalid. The security code is checked against the brand derived from the
        // payment method type.
        boolean isValid;
        try {
            isValid =
                CardValidationUtils.INSTANCE.validateCardNumber(creditCard.getNumber(),  true, true) == CardNumberValidation.VALID
                && CardValidationUtils.INSTANCE.validateExpiryDate(
                        new ExpiryDate(
                                Integer.parseInt(creditCard.getMonth()),
                                Integer.parseInt(creditCard.getYear()),
                                true
                        ), Brand.FieldPolicy.REQUIRED).getValidation().isValid()
                && CardValidationUtils.INSTANCE.validateSecurityCode(
                        creditCard.getVerificationValue(),
                        getDetectedCardType(creditCard)
                ).getValidation().isValid();
        } catch (NumberFormatException e) {
            isValid = false;
        }

        if (isValid) {
            // The builder gets the month and year as the original strings, not the integers parsed
            // for validation, so a month of "07" is encrypted as "07" rather than 7.
            UnencryptedCard adyenCard =
                    new UnencryptedCard.Builder()
                            .setNumber(creditCard.getNumber())
                            .setExpiryMonth(creditCard.getMonth())
                            .setExpiryYear(creditCard.getYear())
                            .setCvc(creditCard.getVerificationValue())
                            .build();
            try {
                // Properties are filled only after encryption returns. Any exception thrown while
                // encrypting skips all of them and sets TOKENIZATION_ERROR.
                EncryptedCard encryptedCard = CardEncrypter.encryptFields(adyenCard, clientEncryptionKey);

                properties.setEncryptedCardNumber(encryptedCard.getEncryptedCardNumber());
                properties.setEncryptedExpiryMonth(encryptedCard.getEncryptedExpiryMonth());
                properties.setEncryptedExpiryYear(encryptedCard.getEncryptedExpiryYear());
                properties.setEncryptedSecurityCode(encryptedCard.getEncryptedSecurityCode());
                properties.setApplicationOs(APPLICATION_OS);
                properties.setSdkVersion(SDK_VERSION);

                // The processor type is set only on the success path.
                setType(PaymentProcessorType.ADYEN);
                status = PaymentProcessorStatus.SUCCESS;
            } catch (Exception e) {
                status = PaymentProcessorStatus.TOKENIZATION_ERROR;
                countDownLatch.countDown();
            }
        } else {
            // A card that fails any check is never encrypted, and its properties keep whatever
            // they held before.
            status = PaymentProcessorStatus.TOKENIZATION_ERROR;
        }

        countDownLatch.countDown();
    }

    @Override
    public PaymentProcessor getRequestPaymentProcessor() {
        return this;
    }

    @Override
    public PaymentProcessorStatus getStatus() {
        return status;
    }

    /**
     * Maps the four supported brands to Adyen card types, for example MAESTRO to CardType.MAESTRO.
     * Any other payment method type yields null, which is passed into DetectedCardType unchanged.
     */
    private CardType getAdyenCardType(PaymentMethod.Type paymentMethodType){
        CardType creditCardType;
        switch (paymentMethodType){
            case AMEX:
                creditCardType = CardType.AMERICAN_EXPRESS;
                break;

            case VISA:
                creditCardType = CardType.VISA;
                break;

            case MASTER_CARD:
                creditCardType = CardType.MASTERCARD;
                break;

            case MAESTRO:
                creditCardType = CardType.MAESTRO;
                break;

            default:
                creditCardType = null;
                break;
        }
        return creditCardType;
    }

    /**
     * Builds the brand information that the security-code check needs from the card's payment
     * method type, with both field policies set to REQUIRED.
     */
    private DetectedCardType getDetectedCardType(CreditCard creditCard) {
        return new DetectedCardType(
                getAdyenCardType(creditCard.getPaymentMethodType()),
                true,
                true,
                Brand.FieldPolicy.REQUIRED,
                Brand.FieldPolicy.REQUIRED,
                true,
                false
        );
    }
}
