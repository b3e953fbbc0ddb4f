package siro.lish;

/**
 * Stand-in for the ad SDK's listener of its start request.
 */
public interface RequestListener {

    void onFinish(int resultCode, String message);
}
