package unnamed;

/**
 * A deferred action. SmsSender runs execute() when a send succeeds or fails, and ScrollView calls
 * onScrollEnd() when the end of its content is reached. Callers override the one they need.
 */
public class Callback {

    public void execute() {
    }

    public void onScrollEnd() {
    }
}
