package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SlotSelector {
	public static int slotOffset;
	public static int slotDivisor;
	public static final SlotSelector defaultSlot;
	public static int slotSeed;
	public static int slotRemainder;
	public static final SlotSelector zeroSlot;
	public static final SlotSelector highBitSlot;

	static {
		try {
			SlotSelector.slotSeed = 66;
			slotOffset = 1;
			slotDivisor = 2;
			defaultSlot = new DefaultSlot();
			SlotSelector zero = new ZeroSlot();
			int seed = SlotSelector.slotSeed;
			if ((slotOffset + seed) * seed % slotDivisor != slotRemainder) {
				Method reseed = SlotSelector.class.getMethod(MethodNames.methodName("", '\u00df', '\u0005'));
				Object result;
				try {
					result = reseed.invoke(null);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				SlotSelector.slotSeed = (Integer) result;
				slotRemainder = 29;
			}
			zeroSlot = zero;
			highBitSlot = new Utf8RangeCodec();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static SlotSelector b042EЮЮ042E042E042E(int codePoint) {
		if (codePoint == 0) {
			return zeroSlot;
		}
		if ((0xf800 & codePoint) != 0) {
			return highBitSlot;
		}
		if ((codePoint & 0x780) != 0) {
			return zeroSlot;
		}
		return defaultSlot;
	}

	public static int bЮЮЮ042E042E042E() {
		return 84;
	}

	public abstract int b042E042E042EЮ042EЮ(int value) throws IllegalAccessException, NoSuchMethodException;

	public abstract int slotCount() throws IllegalAccessException, NoSuchMethodException;

	public abstract boolean bЮ042E042EЮ042EЮ(int value) throws IllegalAccessException, NoSuchMethodException;

	public abstract int bЮЮ042EЮ042EЮ(int value) throws IllegalAccessException, NoSuchMethodException;

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
