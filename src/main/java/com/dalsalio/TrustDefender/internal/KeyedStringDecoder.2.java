package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class KeyedStringDecoder extends SingleKeyDecoder {
    public static int stepC = 1;
    public static int checksum;
    public static int modulus2 = 2;
    public static int blockSize = 13;

    // Resolved reflectively by its encoded name.
    public static int b042E042EЮЮЮ042E() {
        return 1;
    }

    // Resolved reflectively by its encoded name.
    public static int bЮ042EЮЮЮ042E() {
        return 36;
    }

    // Resolved reflectively by its encoded name.
    public static int bЮЮ042EЮЮ042E() {
        return 2;
    }

    @Override
    public String decodeWithKey(String input, char key) {
        try {
            int[] resultBuffer = new int[input.length()];
            CharReader reader = new CharReader(input);
            int index = 0;
            if ((blockSize + stepC) * blockSize % ((Integer) KeyedStringDecoder.class.getMethod(SymbolDecoder.decodePair("", '\u00fe', '\u0005'), new Class[0]).invoke(null, new Object[0])).intValue() != checksum) {
                blockSize = ((Integer) KeyedStringDecoder.class.getMethod(SymbolDecoder.decodePair("", '|', '\u0004'), new Class[0]).invoke(null, new Object[0])).intValue();
                checksum = ((Integer) KeyedStringDecoder.class.getMethod(SymbolDecoder.decodePair("", '%', '\u0001'), new Class[0]).invoke(null, new Object[0])).intValue();
            }
            while (((Boolean) CharReader.class.getMethod(SymbolDecoder.decodeTriple("", '\u00c7', '\u00f9', '\u0002'), new Class[0]).invoke(reader, new Object[0])).booleanValue()) {
                int currentChar = ((Integer) CharReader.class.getMethod(SymbolDecoder.decodePair("", '1', '\u0004'), new Class[0]).invoke(reader, new Object[0])).intValue();
                if ((blockSize + ((Integer) KeyedStringDecoder.class.getMethod(SymbolDecoder.decodeTriple("", '\u008a', 'C', '\u0003'), new Class[0]).invoke(null, new Object[0])).intValue()) * blockSize % modulus2 != checksum) {
                    blockSize = ((Integer) KeyedStringDecoder.class.getMethod(SymbolDecoder.decodePair("", '9', '\u0003'), new Class[0]).invoke(null, new Object[0])).intValue();
                    checksum = 92;
                }
                SlotSelector slotSelector = (SlotSelector) SlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u00a9', '\u0001'), Integer.TYPE).invoke(null, Integer.valueOf(currentChar));
                int shift = ((Integer) SlotSelector.class.getMethod(SymbolDecoder.decodePair("", 'C', '\0'), Integer.TYPE).invoke(slotSelector, Integer.valueOf(currentChar))).intValue();
                int shiftedValue = shift + key + key + key + index;
                int decodedChar = ((Integer) SlotSelector.class.getMethod(SymbolDecoder.decodePair("", '\u0016', '\u0001'), Integer.TYPE).invoke(slotSelector, Integer.valueOf(shiftedValue))).intValue();
                resultBuffer[index] = decodedChar;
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
