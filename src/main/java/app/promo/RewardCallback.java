package app.promo;

/**
 * Told by AdHelper when the user has earned the reward of a rewarded ad.
 */
public interface RewardCallback {
    void onRewardEarned();
}
