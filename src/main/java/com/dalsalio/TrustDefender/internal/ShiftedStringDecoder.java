package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShiftedStringDecoder extends DecoderBase {
	public static int stateDivisor = 2;
	public static int stateRemainder;
	public static int stateOffset = 1;
	public static int stateSeed = 18;

	public static int b042EЮЮЮ042E042E() {
		return 58;
	}

	@Override
	public String decodeShifted(String encoded, char seed, char section) {
		try {
			int currentSeed = ShiftedStringDecoder.stateSeed;
			if ((stateOffset + currentSeed) * currentSeed % stateDivisor != stateRemainder) {
				Method reseed = ShiftedStringDecoder.class.getMethod(MethodNames.methodName("", '\u0007', '\u0005'));
				Object result;
				try {
					result = reseed.invoke(null);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				ShiftedStringDecoder.stateSeed = (Integer) result;
				stateRemainder = 86;
			}
			int[] holder = new int[encoded.length()];
			CharReader reader = new CharReader(encoded);
			int pos = 0;
			// reader and slot methods are resolved by their encoded names
			while (true) {
				Method hasMore = CharReader.class.getMethod(MethodNames.methodName("", '\\', '\u0002'));
				Object more;
				try {
					more = hasMore.invoke(reader);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (!(Boolean) more) {
					return new String(holder, 0, pos);
				}
				Method read = CharReader.class.getMethod(MethodNames.methodName("", '\u00af', '\u0003'));
				Object readResult;
				try {
					readResult = read.invoke(reader);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int c = (Integer) readResult;
				Method select = SlotSelector.class.getMethod(MethodNames.methodName("", 'j', '\u0001'), int.class);
				Object selected;
				try {
					selected = select.invoke(null, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				SlotSelector value = (SlotSelector) selected;
				Method toIndex = SlotSelector.class.getMethod(MethodNames.alternativeMethodName("", '\u00b3', '\u00fa', '\0'), int.class);
				Object index;
				try {
					index = toIndex.invoke(value, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int shifted = ((Integer) index).intValue() + (seed + pos) - section;
				Method fromIndex = SlotSelector.class.getMethod(MethodNames.methodName("", '\u00f1', '\u0005'), int.class);
				Object decoded;
				try {
					decoded = fromIndex.invoke(value, shifted);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				holder[pos] = (Integer) decoded;
				pos++;
				int loopSeed = ShiftedStringDecoder.stateSeed;
				if ((stateOffset + loopSeed) * loopSeed % stateDivisor != stateRemainder) {
					Method reseed = ShiftedStringDecoder.class.getMethod(MethodNames.methodName("", '\u00d9', '\u0002'));
					Object result;
					try {
						result = reseed.invoke(null);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					ShiftedStringDecoder.stateSeed = (Integer) result;
					stateRemainder = 30;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
