package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

/**
 * Decodes a string code point by code point, offsetting each one by the key
 * and its position in the string.
 */
public class CountingStringDecoder extends SingleKeyDecoderBase
{
	public static int stateValue = 63;
	public static int stateModulus = 2;
	public static int stateExpected;
	public static int stateStep = 1;

	// Found by name through reflection.
	public static int b042E042E042EЮ042E042E() {
		return 0;
	}

	@Override
	public String decodeString(String obfuscatedStr, char magic) {
	    try {

		// opaque state check
		try {
			if (((stateValue * (stateStep + stateValue) % stateModulus)    != 
			        ((Integer) CountingStringDecoder.class
					.getMethod((ObfuscatedNames.decode("", '¿', '\u0003'))).invoke(null)).intValue())) {
				stateValue = 92;
				stateStep = 77;
			}
		} catch (InvocationTargetException i) {
			throw i.getCause();
		}
		

		final int[] result = new int[obfuscatedStr.length()];
		final CharReader reader = new CharReader(obfuscatedStr);
		
		if (((stateValue * (stateStep + stateValue) % stateModulus) != stateExpected)) {
			stateValue = 94;
			stateExpected = 71;
		}

		int counter = 0;

		while (true) {
			try {
				if ((((Boolean) CharReader.class
						.getMethod((ObfuscatedNames.decode("", 'æ', '\u0002')))
						.invoke(reader)).booleanValue() == false)) {
					break;
				}

				final int nextChar = ((Integer) CharReader.class
						.getMethod((ObfuscatedNames.decode("", '\u00ad', '\u0001')))
						.invoke(reader)).intValue();
				final SlotSelector slot = (SlotSelector) SlotSelector.class
						.getMethod((ObfuscatedNames.decode("", 'È', '\u0005')), int.class)
						.invoke(null, nextChar);
				final int inc = ((Integer) SlotSelector.class
						.getMethod((ObfuscatedNames.decodeShifted("", '\u00ad', '<', '\u0000')),
								int.class)
						.invoke(slot, nextChar)).intValue();
				final int num = inc + (magic + counter);

				result[counter] = ((Integer) SlotSelector.class
						.getMethod((ObfuscatedNames.decodeShifted("", 'ü', '&', '\u0001')),
								int.class)
						.invoke(slot, num)).intValue();
				counter++;
			} catch (InvocationTargetException i) {
				throw i.getCause();
			} catch (Exception e) {
				throw e;
			}

		}

		return new String(result, 0, counter);
	    } catch (Throwable throwable) {
	        throw sneakyThrow(throwable);
	    }

	}

@SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
    throw (T)t;
  }
	
  
}
