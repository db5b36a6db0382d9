/*
 * Stand-in for Huawei HMS Push Kit's topic API, not the real SDK. Only the members the app calls;
 * it keeps the topics subscribed to on this device.
 */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class HmsMessaging {

    private static HmsMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    /**
     * Only records the topic; the SDK sends a request that can fail.
     */
    public Task<Void> subscribe(String topic) {
        topics.add(topic);
        return new Task<>((Void) null);
    }

    public Task<Void> unsubscribe(String topic) {
        topics.remove(topic);
        return new Task<>((Void) null);
    }
}
