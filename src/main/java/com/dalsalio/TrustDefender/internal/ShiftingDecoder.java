package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShiftingDecoder extends BlockDecoderBase {
    public static int checkValue;
    public static int modulus = 2;
    public static int sequence = 63;
    public static int step = 1;

    public static int b0444ффф04440444() {
        return 57;
    }

    @Override
    public String decode(String decoded, char decoderId) {
        try {
            int[] codePoints = new int[decoded.length()];
            BlockCursor blockCursor = new BlockCursor(decoded);
            int count = 0;
            while (true) {
                Method checkMethod = BlockCursor.class
                        .getMethod(InternalMethodNames.resolve("", '\u00f5', '\u0003'));
                Object more;
                try {
                    more = checkMethod.invoke(blockCursor);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (!(Boolean) more) {
                    return new String(codePoints, 0, count);
                }
                Method readMethod = BlockCursor.class
                        .getMethod(InternalMethodNames.resolveShifted("", ' ', '#', '\u0001'));
                Object read;
                try {
                    read = readMethod.invoke(blockCursor);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int codePoint = (Integer) read;
                Method factoryMethod = CodePointRange.class
                        .getMethod(InternalMethodNames.resolveShifted("", '\u00db', '\u00cb',
                        '\u0003'), int.class);
                Object created;
                try {
                    created = factoryMethod.invoke(null, codePoint);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                CodePointRange range = (CodePointRange) created;
                Method offsetMethod = CodePointRange.class
                        .getMethod(InternalMethodNames.resolve("", '\u00b9',
                        '\0'), int.class);
                Object offset;
                try {
                    offset = offsetMethod.invoke(range, codePoint);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int shifted = ((Integer) offset).intValue() + (decoderId + count);
                Method mapMethod = CodePointRange.class
                        .getMethod(InternalMethodNames.resolve("",
                        '\u0085', '\u0005'), int.class);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(range, shifted);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int decodedCodePoint = (Integer) mapped;
                int currentSequence = sequence;
                // Self-check on the static counters; it never changes the output.
                if ((step + currentSequence) * currentSequence % modulus
                        != checkValue) {
                    sequence = 39;
                    checkValue = 60;
                }
                codePoints[count] = decodedCodePoint;
                count++;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
