/*
 * Turns amounts in cents into display strings. Each public overload picks a currency symbol and
 * separator settings from the venue, the venue's country, or the country held by MenuCoreModule,
 * then passes them to the three-argument formatter. That formatter builds a DecimalFormat pattern
 * from the decimal places and puts the symbol in front. The amount-field formatter and the tip
 * rounder read only the country settings, through getCountrySettings. Nothing is cached, so every
 * call reads MenuCoreModule again.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorrifen.sdk.models.Country;
import com.dorrifen.sdk.models.Currency;
import com.dorrifen.sdk.models.CurrencySettings;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.VenueInfo;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts as the brand's country writes them. Amounts are in cents: 499000 with "$", 0 decimal
 * places and "." for thousands gives "$4.990".
 */
public class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static String getFormattedLocalizedCurrency(Number cents, Currency currency, CurrencySettings settings) {
        // Starts from the default locale's symbols, so a separator that the settings leave empty
        // keeps the device's own character.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
        // Two decimal places apply only when there are no settings at all. With settings, their
        // decimal place count is used as it is, even 0.
        int decimals = 2;
        if (settings != null) {
            decimals = settings.getDecimalPlaces();
            if (!TextUtils.isEmpty(settings.getDecimalSeparator())) {
                // DecimalFormatSymbols holds a single char, so only the first character of a
                // longer separator string is used.
                symbols.setDecimalSeparator(settings.getDecimalSeparator().charAt(0));
            }
            if (!TextUtils.isEmpty(settings.getThousandsSeparator())) {
                symbols.setGroupingSeparator(settings.getThousandsSeparator().charAt(0));
            }
        }
        // "#,##0" groups by threes and always shows at least one integer digit. Two decimals give
        // "#,##0.00"; 0 decimals add no decimal separator at all.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        String amount = new DecimalFormat(pattern.toString(), symbols)
                .format(cents != null ? cents.doubleValue() / 100.0 : 0);
        // A missing currency or symbol leaves the amount without a prefix. The symbol always goes
        // directly before the number, with no space.
        String symbol = currency != null && currency.getSymbol() != null ? currency.getSymbol() : "";
        return symbol + amount;
    }

    /**
     * In the venue's currency, written as the brand's country writes amounts.
     */
    public static String getFormattedLocalizedCurrency(Number cents, Context context, VenueInfo venueInfo) {
        // Falls back to the brand's currency when the venue info is null or names no currency.
        Currency currency = venueInfo != null && venueInfo.getCurrency() != null ? venueInfo.getCurrency()
                : MenuCoreModule.get().getBrand().getCurrency();
        // The separators and decimal places here always come from MenuCoreModule's country, never
        // from the venue.
        return getFormattedLocalizedCurrency(cents, currency, getCountrySettings());
    }

    /**
     * In the venue's currency, written as the venue's country writes amounts (the brand's country
     * when the venue names none).
     */
    public static String getFormattedLocalizedCurrency(Number cents, Context context, Venue venue) {
        Currency currency = venue != null && venue.getCurrency() != null ? venue.getCurrency()
                : MenuCoreModule.get().getBrand().getCurrency();
        // The venue country's settings win only when the venue, its country and those settings are
        // all present.
        CurrencySettings settings = venue != null && venue.getCountry() != null && venue.getCountry().getCurrencySettings() != null
                ? venue.getCountry().getCurrencySettings() : getCountrySettings();
        return getFormattedLocalizedCurrency(cents, currency, settings);
    }

    /**
     * In the brand's currency.
     */
    public static String getFormattedLocalizedCurrency(Number cents) {
        return getFormattedLocalizedCurrency(cents, MenuCoreModule.get().getBrand().getCurrency(), getCountrySettings());
    }

    /**
     * The amount alone, as typed into an amount field: the country's decimal places and decimal
     * separator, no thousands separator and no symbol (250050 gives "2500,50" with ",").
     */
    public static String getFormattedLocalizedCurrencyWithoutCurrency(Number cents) {
        CurrencySettings settings = getCountrySettings();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
        int decimals = settings != null ? settings.getDecimalPlaces() : 2;
        if (settings != null && !TextUtils.isEmpty(settings.getDecimalSeparator())) {
            symbols.setDecimalSeparator(settings.getDecimalSeparator().charAt(0));
        }
        // The pattern has no grouping, so the thousands separator setting is never read here.
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), symbols).format(cents != null ? cents.doubleValue() / 100.0 : 0);
    }

    /**
     * Returns null when MenuCoreModule has no country, or when the country has no settings.
     * Callers then use two decimal places and the default locale's separators.
     */
    private static CurrencySettings getCountrySettings() {
        Country country = MenuCoreModule.get().getCountry();
        return country != null ? country.getCurrencySettings() : null;
    }

    /**
     * A tip amount rounded to the decimal places the brand's country writes amounts with.
     */
    public static double getFormattedTip(double tip, Currency currency) {
        CurrencySettings settings = getCountrySettings();
        int decimals = settings != null ? settings.getDecimalPlaces() : 2;
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 rounds
        // HALF_UP to 2.68 at two decimals. With 0 decimals, 12.5 becomes 13.0.
        return java.math.BigDecimal.valueOf(tip).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
