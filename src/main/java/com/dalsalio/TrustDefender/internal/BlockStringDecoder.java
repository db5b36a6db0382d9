package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BlockStringDecoder extends BlockDecoderBase 
{
	public static int blockOffset = 1;
	public static int blockDivisor = 2;
	public static int blockSeed = 72;
	public static int blockRemainder;

	public static int b043D043D043D043Dнн() {
		return 1;
	}

	public static int b043Dннн043Dн() {
		return 2;
	}

	public static int bнннн043Dн() {
		return 59;
	}

	@Override
	public String decodeBlocks(String shifted, char block) {
		try {
			int[] holder = new int[shifted.length()];
			BlockCursor cursor = new BlockCursor(shifted);
			int pos = 0;
			// cursor and picker methods are resolved by their encoded names
			while (true) {
				Method hasMore = BlockCursor.class.getMethod(NameLookup.lookupAltName("", '7', '\u00e2', '\0'));
				Object more;
				try {
					more = hasMore.invoke(cursor);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (!(Boolean) more) {
					return new String(holder, 0, pos);
				}
				Method read = BlockCursor.class.getMethod(NameLookup.lookupName("", '\u00c5', '\u0005'));
				Object readResult;
				try {
					readResult = read.invoke(cursor);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int c = (Integer) readResult;
				Method pick = SlotPicker.class.getMethod(NameLookup.lookupName("", '\u0099', '\u0002'), int.class);
				Object picked;
				try {
					picked = pick.invoke(null, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				SlotPicker value = (SlotPicker) picked;
				Method toIndex = SlotPicker.class.getMethod(NameLookup.lookupAltName("", '\u00e9', 'n', '\u0003'), int.class);
				Object index;
				try {
					index = toIndex.invoke(value, c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int shiftedValue = ((Integer) index).intValue() + (block + block + pos);
				Method fromIndex = SlotPicker.class.getMethod(NameLookup.lookupName("", '\u0086', '\u0004'), int.class);
				Object decodedResult;
				try {
					decodedResult = fromIndex.invoke(value, shiftedValue);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				int decoded = (Integer) decodedResult;
				int seed = BlockStringDecoder.blockSeed;
				int product = seed * (blockOffset + seed);
				Method divisorMethod = BlockStringDecoder.class.getMethod(NameLookup.lookupName("", 'n', '\u0003'));
				Object divisor;
				try {
					divisor = divisorMethod.invoke(null);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (product % ((Integer) divisor).intValue() != 0) {
					BlockStringDecoder.blockSeed = 8;
					Method offsetMethod = BlockStringDecoder.class.getMethod(NameLookup.lookupName("", 'B', '\u0005'));
					Object offset;
					try {
						offset = offsetMethod.invoke(null);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					blockOffset = (Integer) offset;
				}
				holder[pos] = decoded;
				pos++;
				int loopSeed = BlockStringDecoder.blockSeed;
				Method addendMethod = BlockStringDecoder.class.getMethod(NameLookup.lookupAltName("", 'i', '+', '\u0001'));
				Object addend;
				try {
					addend = addendMethod.invoke(null);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if ((loopSeed + ((Integer) addend).intValue()) * BlockStringDecoder.blockSeed % blockDivisor != blockRemainder) {
					Method reseed = BlockStringDecoder.class.getMethod(NameLookup.lookupName("", '\u000b', '\0'));
					Object result;
					try {
						result = reseed.invoke(null);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					BlockStringDecoder.blockSeed = (Integer) result;
					blockRemainder = 5;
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
