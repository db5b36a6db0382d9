/*
 * Stores the last delivery address as Gson JSON in one fixed file under the app's files directory
 * and reads it back. Saving rewrites the whole file, and reading gives null for a missing,
 * unreadable or malformed file. getLastAddress prefers the file over the core module's customer
 * address, so a saved address always wins.
 */
package com.dorrifen.sdk.utils;

import android.content.Context;

import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The delivery address used last, kept in a file of the app's internal storage so that a guest's
 * address survives a restart.
 */
public class LastDeliveryAddressUtil {

    private static final String FILE_NAME = "my_saved_address";

    private LastDeliveryAddressUtil() {
    }

    public static void saveAddressToInternalStorage(Context context, DeliveryAddress deliveryAddress) {
        // Saving and reading build the same path. FileOutputStream without append replaces the
        // earlier contents, so only the newest address is kept.
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // try-with-resources closes the writer, which flushes the UTF-8 text before the method
            // returns.
            writer.write(new Gson().toJson(deliveryAddress));
        } catch (IOException ignored) {
            // Without storage the address lives only in the core module.
        }
    }

    /**
     * Null when no address was saved or the file cannot be read.
     */
    public static DeliveryAddress getLastAddressFromInternalStorage(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file is the usual never-saved case, and opening it would throw.
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Reads with the same default Gson as the save, so the field names match.
            return new Gson().fromJson(reader, DeliveryAddress.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * The saved address, else the customer's current delivery address.
     */
    public static DeliveryAddress getLastAddress(MenuCoreModule coreModule, Context context) {
        DeliveryAddress saved = getLastAddressFromInternalStorage(context);
        // Null from the file, whether nothing was saved or it could not be read, falls back to the
        // core module.
        return saved != null ? saved : coreModule.getCustomerDeliveryAddress();
    }
}
