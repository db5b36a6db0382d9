/*
 * Validates and formats payment card input for the card entry fields. findCardType picks a
 * CardType from the first two or three digits. That type then drives the grouping in
 * formatForViewing, the length cap in lengthOfFormattedStringForType, the code length in
 * securityCodeValid and the checks in isValidNumber. formatExpirationDate reshapes expiry text
 * toward MM/yy as it is typed, and isExpDateValid decides whether a finished MM/yy is still
 * current. All methods are static and keep no state.
 */
package com.dorrifen.menuwhite.views.molecules.input.cardvalidation;

import android.text.TextUtils;

import com.dorrifen.sdk.models.PaymentMethod;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CardValidationUtil
{
	public static final int CC_LEN_FOR_TYPE=2;
	
	/**
	 * Prefix patterns matched only against the two or three leading digits that findCardType cuts
	 * off, so each covers a short prefix.
	 */
	static final String REGX_MC_TYPE = "^(?:903|5[1-5])$";
	static final String REGX_VERVE_TYPE = "^(?:506|507|650)$";
	static final String REGX_AMEX_TYPE = "^(?:907|3[47])$";
	static final String REGX_VISA_TYPE = "^(?:901|4[0-9])$";
	static final String REGX_JCB_TYPE = "^(?:21|18|35)$";
	static final String REGX_CARNET_TYPE = "^(?:62)";
	static final String REGX_MAESTRO_TYPE = "^(?:904|5[0678]|63|67)$";
	
	/**
	 * Whole-number patterns, anchored so the cleaned number must match from its first digit to its
	 * last, length included.
	 */
	static final String REGX_MC = "^(?:903[0-9]{13}|5[1-5][0-9]{14})$";
	static final String REGX_MAESTRO = "^(?:904\\d|5[0678]\\d\\d|6304|6390|67\\d\\d)\\d{8,15}$";
	static final String REGX_VERVE = "^((506(0|1))|(507(8|9))|(6500))[0-9]{12,15}$";
	static final String REGX_AMEX = "^(?:907[0-9]{13}|3[47][0-9]{13})$";
	static final String REGX_VISA = "^(?:901[0-9]{13}|4[0-9]{15})$";
	static final String REGX_JCB = "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$";
	static final String REGX_CARNET = "62[0-9]{14}$";
	
	private static String cleanNumber(String userInput)
	{
		// Strips all whitespace, so display text such as "4111 1111" becomes "41111111" before any
		// check.
		return userInput.replaceAll("\\s","");
	}

	public static boolean isValidNumber(String userInput)
	{
		userInput = cleanNumber(userInput);

		CardType type = findCardType(userInput);
		// The pattern test runs before the Luhn check and short-circuits, so validateCardNumber
		// only sees strings that the type's full pattern accepted.
		if(
			type == null ||
			type.fullRegex == null ||
			!Pattern.compile(type.fullRegex).matcher(userInput).matches() ||
			!validateCardNumber(userInput)
		)
		{
			return false;
		}

		return true;
	}

	/**
	 * Use Luhn Algorithm to validate the CCN
	 * @param cardNumber digits of the card number
	 * @return boolean: true / false depending upon CCN Validity
	 */
	private static boolean validateCardNumber(String cardNumber) throws NumberFormatException
	{
		int sum = 0;
		boolean alternate = false;

		// Walks from the rightmost digit and doubles every second one. For "18", 8 is added as is,
		// 1 doubles to 2, the sum is 10 and the number passes.
		for (int i = cardNumber.length() - 1; i >= 0; i--)
		{
			int n = Integer.parseInt(cardNumber.substring(i, i + 1));
			if (alternate)
			{
				n *= 2;
				if (n > 9)
				{
					// A doubled digit above 9 is replaced by the sum of its two decimal digits: 7
					// doubles to 14, which becomes 4 + 1 = 5.
					n = (n % 10) + 1;
				}
			}
			sum += n;
			alternate = !alternate;
		}

		if((sum % 10 == 0)) return true;
		else return false;

	}

	public static CardType findCardType(String creditCardFormatted)
	{
		int checkNum=CC_LEN_FOR_TYPE;
		// Prefixes starting 90 or 50 are compared on three digits, so "9011..." is matched as
		// "901" while "4111..." is matched as "41".
		if(creditCardFormatted.startsWith("90")||creditCardFormatted.startsWith("50"))
			checkNum = 3;

		String userInput= "";
		// Too few digits to judge gives DEFAULT. This is distinct from ERROR, which is returned
		// when enough digits matched no type.
		if(creditCardFormatted.length()<checkNum)
			return CardType.DEFAULT;

		userInput = creditCardFormatted.substring(0,checkNum);
		
		// Types are tried in enum declaration order and the first match wins. Types without a
		// prefix pattern are skipped.
		for (CardType cardType:CardType.values())
		{
			if(cardType.typeRegex == null) continue;
			
			// MAESTRO is always judged on two digits even when three were cut, so "506" is tested
			// as "50".
			if(Pattern.compile(cardType.typeRegex).matcher(userInput.substring(0, cardType.id == PaymentMethod.Type.MAESTRO.getTypeId()? 2: checkNum)).matches())
				return cardType;
		}
		return CardType.ERROR;
	}
	
	public static String formatExpirationDate(String expiryText)
	{
		String ret="";
		try {
			ret = expiryText;
			// Any character other than a digit or slash empties the result, and the zero-length
			// case then returns "".
			if(!TextUtils.isDigitsOnly(expiryText.replaceAll("/",""))) ret = "";
			switch (ret.length()){
				case 0: { break; }
				case 1:{
					// A single digit from 2 to 9 can only be a one-digit month, so "5" becomes
					// "05/". A 0 or 1 waits for a second digit. A lone "/" throws here and the
					// catch trims it to "".
					int i = Integer.parseInt(ret);
					if(i<2)
						ret=ret;
					else
						ret = "0"+ret+"/";
					break;
				}
				case 2:{
					// Two digits get a slash only when they form a month from 01 to 12, so "13"
					// falls back to "1". Text such as "1/" throws in parseInt, and the catch trims
					// it to "1".
					int i = Integer.parseInt(ret);
					if(i<=12 && i>=1)
						ret=ret+"/";
					else ret=ret.substring(0,1);
					break;
				}
				// Without a slash in third place, one is inserted, so "123" becomes "12/3". With
				// no break, that result goes on into the year-digit check below.
				case 3: if(ret.substring(2,3).equalsIgnoreCase("/")) break; else{
					ret = ret.substring(0,2)+"/"+ ret.substring(2,3);
				}
				case 4:{
					// Index 3 holds the first year digit, and it is compared with the tens digit
					// of the current four-digit year (index 2 of the year string). A smaller digit
					// is dropped, leaving "MM/".
					int i = Integer.parseInt(ret.substring(3,4));
					int currentYearTensDigit = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2,3));
					if( i<currentYearTensDigit){
						ret=ret.substring(0,3);
					}else{
						ret=ret;
					}
					break;
				}
				case 5: {
					// Non-lenient parsing rejects months outside 01 to 12, so "13/25" raises
					// ParseException and the catch trims it to "13/2".
					SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
					sdf.setLenient(false);
					Date date = sdf.parse(ret);

					Calendar inputCal = Calendar.getInstance();
					Calendar cal=Calendar.getInstance();
					inputCal.setTime(date);

					if(inputCal.get(Calendar.MONTH) >= cal.get(Calendar.MONTH)){
						if(inputCal.get(Calendar.YEAR) < cal.get(Calendar.YEAR)){
							ret = ret;
						}
					}
					else {
						ret = ret;
					}

					break; }
				default:{
					if(expiryText.length()>5) {
						ret = expiryText.substring(0, 5);
						break;
					} else{ ret = expiryText; break;}
				}
			}
		}catch(ParseException ex) { // Throws on no-parse
            ex.printStackTrace();
            // On either failure the last typed character is removed, undoing the keystroke that
            // broke the format.
            ret = expiryText.substring(0,expiryText.length()-1);
        } catch(NumberFormatException ex) { // Thrown when selecting just '/' on keypad
            ex.printStackTrace();
            ret = expiryText.substring(0,expiryText.length()-1);
        }

		return ret;
	}
	
	public static String formatForViewing(String userInput, CardType type)
	{
		String result = "";

		final String rawInput = userInput;
		userInput = cleanNumber(userInput);

		int length = userInput.length();

		if(length<=4) return userInput;

		List<String> segments = new ArrayList<>();

		// Each gaps entry is the length of a group after the fixed first group of four. Each
		// segments entry is the separator placed before that group.
		int gaps[]={0,0,0};

		if(type== CardType.VERVE||type== CardType.MAESTRO)
			gaps = new int[] {0,0,0,0};

		switch (type)
		{
			case VISA:
			case LUNCH_CHECK:
			case MASTERCARD:
			case CARNET:
			case JCB:
			{
				segments.add(" ");
				gaps[0] = 4;
				segments.add(" ");
				gaps[1] = 4;
				segments.add(" ");
				gaps[2] = 4;
				break;
			}
			case AMEX:
			{
				segments.add(" ");
				// AMEX groups 4-6-5, so "378282246310005" shows as "3782 822463 10005". A 907
				// prefix widens the middle group to seven.
				gaps[0] = rawInput.startsWith("907")? 7 : 6;
				segments.add(" ");
				gaps[1] = 5;
				segments.add("");
				gaps[2] = 0;
				break;
			}
			case VERVE:
			case MAESTRO:
			{
				segments.add(" ");
				gaps[0] = 4;
				segments.add(" ");
				gaps[1] = 4;
				segments.add(" ");
				gaps[2] = 4;
				segments.add(" ");
				gaps[3] = 3;
				break;
			}
			default: {
				// Types without a grouping return the raw input untouched, spaces included.
				return rawInput;
			}
		}

		String segment1 = userInput.substring(0,4);
		int mark1 = 4;
		// Each group end is clamped to the input length. Partial input therefore yields short or
		// empty trailing groups, and digits past the last group are dropped.
		final int end1 = gaps[0] + mark1 > length? length :  gaps[0] + mark1;
		String segment2 = userInput.substring( mark1,end1);
		int mark2 = end1;
		final int end2 = gaps[1] + mark2 > length? length :  gaps[1] + mark2;
		String segment3 = userInput.substring(mark2,end2);
		int mark3 = end2;
		final int end3 = gaps[2] + mark3 > length? length :  gaps[2] + mark3;
		String segment4 =userInput.substring(mark3,end3);
		String segment5 = "";

		if(type== CardType.VERVE||type== CardType.MAESTRO)
		{
			int mark4 = end3;
			final int end4 = gaps[3] + mark4 > length? length :  gaps[3] + mark4;
			segment5 = userInput.substring(mark4,end4);
		}

		result = String.format("%s%s%s%s%s%s%s",segment1,segments.get(0), segment2,segments.get(1), segment3,segments.get(2), segment4);

		if(type== CardType.VERVE||type== CardType.MAESTRO)
			result =String.format("%s%s%s%s%s%s%s%s%s",segment1,segments.get(0), segment2,segments.get(1), segment3,segments.get(2), segment4,segments.get(3), segment5);

		// Trimming removes separators left dangling by empty groups, so six digits formatted as
		// VISA give "4111 11" rather than "4111 11  ".
		return result.trim();
	}

	public static int lengthOfFormattedStringForType(String currentInput, CardType type)
	{
		switch (type)
		{
			case VISA:
			case LUNCH_CHECK:
			case MASTERCARD:
			case CARNET:
			case JCB:
				//19 characters total including spaces with 16 for the card number itself
				return 19;
			case AMEX:
				//17 characters total including spaces with 15 for the card number itself
				return 17 + (currentInput.startsWith("907")? 1 : 0);
			case VERVE:
			case MAESTRO:
				return 19;
			default:
				return 0;
		}
	}
	
	/**
	 * Returns how many security-code digits to expect: four for AMEX and LUNCH_CHECK, three for
	 * every other type and for null.
	 */
	public static int securityCodeValid(CardType type) {
		if (type == null) {
			return 3;
		}
		switch (type) {
		case AMEX:
		case LUNCH_CHECK:
			return 4;
		default:
			return 3;
		}

	}

	public static boolean isExpDateValid(String expDate) {
		try {
			String[] expDateArr = expDate.split("/");
			// Expects MM/yy and prefixes the year with "20" to parse a four-digit year. Input
			// without a slash fails at expDateArr[1] and returns false.
			String expDateStr = String.format(Locale.getDefault(), "%s/%s", expDateArr[0], "20"+expDateArr[1]);
			DateFormat formatter = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
			Date date = formatter.parse(expDateStr);
			Calendar today = Calendar.getInstance();
			Calendar expiryLimit = Calendar.getInstance();
			expiryLimit.setTime(date);
			// The parsed date is the first day of the expiry month, so one month is added to keep
			// the card valid through the whole of that month.
			expiryLimit.add(Calendar.MONTH, 1);
			if (today.before(expiryLimit)) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException | ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

}
