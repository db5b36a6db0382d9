package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class StringDecoder extends DualKeyDecoder {
    public static int stepA = 1;
    public static int stepB = 14;
    public static int lastResult;
    public static int modulus = 2;

    // Resolved reflectively by its encoded name.
    public static int bф04440444ф04440444() {
        return 96;
    }

    @Override
    public String decodeWithKeys(String input, char keyOffset, char keyShift) {
        try {
            int[] resultBuffer = new int[input.length()];
            BlockCursor reader = new BlockCursor(input);
            int index = 0;
            while (((Boolean) BlockCursor.class.getMethod(NameDecoder.decodeTriple("", '\u00c7', '\u00c6', '\u0002'), new Class[0]).invoke(reader, new Object[0])).booleanValue()) {
                int currentChar = ((Integer) BlockCursor.class.getMethod(NameDecoder.decodeTriple("", 'P', '\u0005', '\u0003'), new Class[0]).invoke(reader, new Object[0])).intValue();
                CodePointTable cursor = (CodePointTable) CodePointTable.class.getMethod(NameDecoder.decodePair("", '\u00d7', '\u0002'), Integer.TYPE).invoke(null, Integer.valueOf(currentChar));
                int lookupValue = ((Integer) CodePointTable.class.getMethod(NameDecoder.decodeTriple("", '\u0091', 't', '\u0001'), Integer.TYPE).invoke(cursor, Integer.valueOf(currentChar))).intValue();
                int lookupResult = lookupValue + (keyOffset + index) - keyShift;
                int newChar = ((Integer) CodePointTable.class.getMethod(NameDecoder.decodeTriple("", '\u00a1', 'e', '\u0002'), Integer.TYPE).invoke(cursor, Integer.valueOf(lookupResult))).intValue();
                int i2 = (stepB + stepA) * stepB;
                if (i2 % modulus != lastResult) {
                    if ((stepB * (stepA + stepB)) % modulus != 0) {
                        stepB = 9;
                        lastResult = 77;
                    }
                    stepB = 88;
                    lastResult = ((Integer) StringDecoder.class.getMethod(NameDecoder.decodeTriple("", '\u001e', 'V', '\u0002'), new Class[0]).invoke(null, new Object[0])).intValue();
                }
                resultBuffer[index] = newChar;
                index++;
            }
            return new String(resultBuffer, 0, index);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
