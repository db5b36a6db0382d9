/*
 * Backs the tab shell. It asks the core module for the brand's announcement and posts it only when
 * its id differs from the one last saved in Preferences. It also posts whether a reward or cash
 * redemption code is active. Every output is posted with postValue, so the core module's callbacks
 * may run off the main thread.
 */
package com.dorrifen.menuwhite.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.common.SingleLiveEvent;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.Preferences;

/**
 * State of the tab shell itself: the brand's announcement, shown once per announcement, and the
 * dot on the rewards tab while a redemption code is active.
 */
public class MainViewModel extends AndroidViewModel {

    private final MenuCoreModule coreModule;

    private final SingleLiveEvent<News> announcement = new SingleLiveEvent<>();
    private final SingleLiveEvent<VolleyError> errorMessage = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> activeRewardIndicator = new SingleLiveEvent<>();

    public final LiveData<News> showAnnouncement = announcement;
    public final LiveData<VolleyError> showErrorMessage = errorMessage;
    public final LiveData<Boolean> showActiveRewardIndicator = activeRewardIndicator;

    public MainViewModel(@NonNull Application application, MenuCoreModule coreModule) {
        super(application);
        this.coreModule = coreModule;
    }

    /**
     * Asks for the brand's current announcement and shows it unless it is the one shown last.
     */
    public void checkAnnouncement() {
        coreModule.getAnnouncement(response -> {
            // A null response or an absent announcement ends here without any event.
            News news = response != null ? response.getAnnouncement() : null;
            if (news == null) {
                return;
            }
            News shown = Preferences.getAnnouncement(getApplication());
            // Compared by id only, so a changed announcement that keeps its id is not shown again.
            if (shown == null || shown.getId() != news.getId()) {
                // Saved before posting, so a later check that finds the same id posts nothing.
                Preferences.saveAnnouncement(getApplication(), news);
                announcement.postValue(news);
            }
        }, errorMessage::postValue);
    }

    public void checkActiveDiscount() {
        // Asked synchronously of the core module each time, then posted.
        activeRewardIndicator.postValue(coreModule.hasActiveRewardOrCashRedemptionCode());
    }
}
