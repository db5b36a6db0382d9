package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StepStringDecoder extends StepDecoderBase 
{
	public static int stepDivisor = 2;
	public static int stepSeed = 47;
	public static int stepOffset = 1;

	@Override
	public String decodeSteps(String encoded, char key) {
		try {
			int[] holder = new int[encoded.length()];
			CharReader reader = new CharReader(encoded);
			int pos = 0;
			// reader and slot methods are resolved by their encoded names
			while (true) {
				Method hasMore = CharReader.class.getMethod(MethodNames.alternativeMethodName("", 'n', '\u00b4', '\0'));
				Object more;
				try {
					more = hasMore.invoke(reader);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (!(Boolean) more) {
					return new String(holder, 0, pos);
				}
				Method read = CharReader.class.getMethod(MethodNames.alternativeMethodName("", '\u00a5', '*', '\u0002'));
				Object readResult;
				try {
					readResult = read.invoke(reader);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int c = (Integer) readResult;
				Method select = SlotSelector.class.getMethod(MethodNames.alternativeMethodName("", '*', '\u00ab', '\0'), int.class);
				Object selected;
				try {
					selected = select.invoke(null, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				SlotSelector value = (SlotSelector) selected;
				Method toIndex = SlotSelector.class.getMethod(MethodNames.methodName("", 'D', '\u0001'), int.class);
				Object index;
				try {
					index = toIndex.invoke(value, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int shifted = ((Integer) index).intValue() - (key + key + pos);
				Method fromIndex = SlotSelector.class.getMethod(MethodNames.alternativeMethodName("", '\u00b2', '\u00c6', '\u0001'), int.class);
				Object decoded;
				try {
					decoded = fromIndex.invoke(value, shifted);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				holder[pos] = (Integer) decoded;
				pos++;
				int seed = StepStringDecoder.stepSeed;
				int product = seed * (stepOffset + seed);
				int divisor = StepStringDecoder.stepDivisor;
				if (product % divisor != 0) {
					StepStringDecoder.stepSeed = 82;
					stepOffset = 98;
					if (82 * (82 + 98) % divisor != 0) {
						StepStringDecoder.stepSeed = 21;
						stepOffset = 55;
					}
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
