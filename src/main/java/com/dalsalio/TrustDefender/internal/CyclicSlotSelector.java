package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public final class CyclicSlotSelector extends SlotSelector {
    private static final int maxIndex = 127;
    public static int modulus = 2;
    private static final int minIndex = 1;
    private static final int limit = (maxIndex + minIndex);
    public static int currentIndex = 1;
    public static int cursor = 95;
    public static int threshold;
    private static final boolean assertionsOff;

    static {
        try {
            int shifted = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodeTriple("", '\u0086', '\u0095', '\u0001'), new Class[0]).invoke(null, new Object[0])).intValue() + currentIndex;
            int factor = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00a8', '\u0005'), new Class[0]).invoke(null, new Object[0])).intValue();
            int snapshot = cursor;
            if ((currentIndex + snapshot) * snapshot % modulus != threshold) {
                cursor = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '<', '\0'), new Class[0]).invoke(null, new Object[0])).intValue();
                threshold = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodeTriple("", '\u00af', '\u008b', '\u0003'), new Class[0]).invoke(null, new Object[0])).intValue();
            }
            if (shifted * factor % modulus != threshold) {
                cursor = 37;
                threshold = 11;
            }
            assertionsOff = true;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Resolved reflectively by its encoded name.
    public static int b042EЮ042EЮ042EЮ() {
        return 33;
    }

    // Resolved reflectively by its encoded name.
    public static int bЮ042EЮЮ042EЮ() {
        return 2;
    }

    @Override
    public int b042E042E042EЮ042EЮ(int t) {
        try {
            int i2 = t - minIndex;
            int snapshot = cursor;
            int step = currentIndex;
            int mod = modulus;
            if ((snapshot + step) * snapshot % mod == threshold) {
                return i2;
            }
            if ((snapshot * (step + snapshot)) % mod != 0) {
                cursor = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00cc', '\u0005'), new Class[0]).invoke(null, new Object[0])).intValue();
                threshold = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00ab', '\u0004'), new Class[0]).invoke(null, new Object[0])).intValue();
            }
            cursor = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u0018', '\0'), new Class[0]).invoke(null, new Object[0])).intValue();
            threshold = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00f9', '\u0004'), new Class[0]).invoke(null, new Object[0])).intValue();
            return i2;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int b042E042EЮЮ042EЮ() {
        return maxIndex;
    }

    @Override
    public boolean bЮ042E042EЮ042EЮ(int t) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (t < minIndex) {
                return false;
            }
            if ((currentIndex + cursor) * cursor % modulus != threshold) {
                cursor = 35;
                threshold = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", 'J', '\u0004'), new Class[0]).invoke(null, new Object[0])).intValue();
            }
            if (t >= limit) {
                return false;
            }
            return true;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int bЮЮ042EЮ042EЮ(int t) throws IllegalAccessException, NoSuchMethodException {
        try {
            int i2 = t % maxIndex;
            if ((currentIndex + cursor) * cursor % modulus != threshold) {
                cursor = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00d8', '\u0001'), new Class[0]).invoke(null, new Object[0])).intValue();
                threshold = ((Integer) CyclicSlotSelector.class.getMethod(SymbolDecoder.decodePair("", ';', '\u0005'), new Class[0]).invoke(null, new Object[0])).intValue();
            }
            if (i2 < 0) {
                i2 += maxIndex;
                if (cursor * (currentIndex + cursor) % modulus != 0) {
                    cursor = 3;
                    threshold = 68;
                }
            }
            int i3 = i2 + minIndex;
            if (assertionsOff || i3 > 0) {
                return i3;
            }
            throw new AssertionError("");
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
