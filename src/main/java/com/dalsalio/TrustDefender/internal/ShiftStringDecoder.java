package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class ShiftStringDecoder extends SingleKeyDecoderBase {
	public static int stateStep = 1;
	public static int stateValue = 68;
	public static int stateExpected;
	public static int stateModulus = 2;

	// Found by name through reflection.
	public static int bЮ042E042E042EЮЮ() {
		return 46;
	}


	@Override
	public String decodeString(String obfuscatedStr, char start) {
	  try {
		final int[] result = new int[obfuscatedStr.length()];

		// opaque state check
		if (((stateValue * (stateStep + stateValue)) % stateModulus) != stateExpected) {
			try {
				stateValue = (((Integer) ShiftStringDecoder.class
						.getMethod((ObfuscatedNames.decode("", '\u0019', '\u0005')))
						.invoke(null)).intValue());
			} catch (InvocationTargetException i) {
				throw i.getCause();
			}
			stateExpected = 25;
		}

		final CharReader reader = new CharReader(obfuscatedStr);

		int counter = 0;

		while (true) {
			try {
				if ((((Boolean) CharReader.class
						.getMethod(ObfuscatedNames.decodeShifted("", '\u0088', 'ø', '\u0002'))
						.invoke(reader)).booleanValue() == false)) {
					break;
				}

				final int nextChar = ((Integer) CharReader.class
						.getMethod(ObfuscatedNames.decode("", '\u0005', '\u0005'))
						.invoke(reader)).intValue();
				final SlotSelector slot = (SlotSelector) SlotSelector.class
						.getMethod((ObfuscatedNames.decode("", '\u000f', '\u0001')),
								int.class)
						.invoke(null, nextChar);

				final int inc = ((Integer) SlotSelector.class
						.getMethod((ObfuscatedNames.decode("", '?', '\u0000')), int.class)
						.invoke(slot, nextChar)).intValue();
				final int num = inc
						- ((start + start + start + counter));

				result[counter] = ((Integer) SlotSelector.class
						.getMethod((ObfuscatedNames.decodeShifted("", '\u000f', '}', '\u0000')),
								int.class)
						.invoke(slot, num)).intValue();
				counter++;

				if (((stateValue
						* (stateStep + stateValue)) % stateModulus) != stateExpected) {
					stateValue = 56;
					stateExpected = (((Integer) ShiftStringDecoder.class
							.getMethod((ObfuscatedNames.decode("", '\u0011', '\u0004')))
							.invoke(null)).intValue());
				}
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
		throw (T) t;
	}

}
