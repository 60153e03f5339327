/*
 * Declares the callback through which a Mailer hands a delivered Email to its target.
 */
package event;

public interface EventReceiver {
    void onReceiver(Email event);
}
