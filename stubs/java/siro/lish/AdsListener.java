package siro.lish;

/**
 * Stand-in for the ad SDK's listener of ad events, named by place.
 */
public interface AdsListener {

    void onLoaded(String place);

    void onDismissed(String place);

    void onError(String place, String message);
}
