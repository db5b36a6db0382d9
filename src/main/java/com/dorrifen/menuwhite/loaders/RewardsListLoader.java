/*
 * Keeps one process-wide LiveData holding the customer's reward list: update posts a new list, and
 * every observer of getRewards receives it. get creates the single instance on its first call and
 * returns that same instance afterwards.
 */
package com.dorrifen.menuwhite.loaders;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrifen.sdk.models.Reward;

import java.util.List;

/**
 * The customer's reward list, shared by the screens that show it and refreshed after an order.
 */
public class RewardsListLoader {

    private static RewardsListLoader instance;
    private final MutableLiveData<List<Reward>> rewards = new MutableLiveData<>();

    private RewardsListLoader(Context context) {
    }

    public static RewardsListLoader get(Context context) {
        if (instance == null)
            instance = new RewardsListLoader(context);
        return instance;
    }

    /**
     * The list is exposed as read-only LiveData, so only update can change the value.
     */
    public LiveData<List<Reward>> getRewards() {
        return rewards;
    }

    public void update(List<Reward> rewardList) {
        // postValue may be called from any thread, and the value reaches observers on the main
        // thread. When several posts happen before that, only the last one is delivered.
        rewards.postValue(rewardList);
    }
}
